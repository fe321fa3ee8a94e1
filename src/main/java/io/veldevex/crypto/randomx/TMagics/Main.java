package io.veldevex.crypto.randomx.TMagics;

public class Main {
    public static void main(String[] args) {
        PoolConnector poolConnector = new PoolConnector();
        poolConnector.reg();
        try {
            // This gives the reader thread time to open the socket, because send() needs the
            // writer that thread creates.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Miner miner = new Miner(poolConnector);
        poolConnector.onRead.add(new PoolConnector.Runnable() {
            @Override
            public void run(String line) {
                System.out.println("To client: " + line);
                System.out.println(" ");
                // The plain OK status reply is not a job, so it is not passed to the miner.
                if (line.contains("\"jsonrpc\":\"2.0\",\"error\":null,\"result\":{\"status\":\"OK\"}}")) {
                    return;
                }
                // Replies carrying error code -1 are dropped instead of being parsed as jobs.
                if (line.contains("\"code\":-1")) {
                    return;
                }
                miner.request(line);
            }
        });
        // The login request is sent after the listener is added, so its reply is handled.
        poolConnector.send("{\"id\":1,\"jsonrpc\":\"2.0\",\"method\":\"login\",\"params\":{\"login\":\"solo:WALLET_ADDRESS\",\"pass\":\"x\",\"agent\":\"XMRig/6.22.2 (Windows NT 10.0; Win64; x64) libuv/1.49.2 msvc/2019\",\"algo\":[\"rx/0\",\"cn/1\",\"cn/2\",\"cn/r\",\"cn/fast\",\"cn/half\",\"cn/xao\",\"cn/rto\",\"cn/rwz\",\"cn/zls\",\"cn/double\",\"cn/ccx\",\"cn-lite/0\",\"cn-lite/1\",\"cn-heavy/0\",\"cn-heavy/tube\",\"cn-heavy/xhv\",\"cn-pico\",\"cn-pico/tlo\",\"cn/upx2\",\"cn/0\",\"rx/wow\",\"rx/arq\",\"rx/graft\",\"rx/sfx\",\"rx/yada\",\"argon2/chukwa\",\"argon2/chukwav2\",\"argon2/ninja\",\"ghostrider\"]}}");

        try {
            // This keeps the main thread alive, since all work runs on background threads.
            Thread.sleep(Long.MAX_VALUE);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
