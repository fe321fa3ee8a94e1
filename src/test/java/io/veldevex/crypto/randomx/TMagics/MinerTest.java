package io.veldevex.crypto.randomx.TMagics;

import io.veldevex.crypto.randomx.RandomXCache;
import io.veldevex.crypto.randomx.RandomXUtils;
import io.veldevex.crypto.randomx.RandomXVM;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HexFormat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MinerTest {
    private static final String BLOB = "0909c4dbc0be06aac5a69ec4356b865e37a022de85def8780b368179ea47251ae96bdf0aa5dd3300000000aaf6894b2b2d193814d88a1db57e6b65925652e1fea9387b448c94008824b15404";
    private static final String SEED = "2eb3bfa433a3442c2f63a414f9ba79fd17cf3400e8637bf23a2bb64a11e67cde";
    private static final String OTHER_SEED = "11".repeat(32);

    @Test
    void minerSendsShareOfTheNewestJobWhoseHashIsTheBlobsWithItsNonceAndSeed() throws Exception {
        try (ServerSocket pool = new ServerSocket(1111, 1, InetAddress.getLoopbackAddress())) {
            PoolConnector poolConnector = new PoolConnector();
            poolConnector.reg();
            Miner miner = new Miner(poolConnector);
            miner.threads = 1;
            poolConnector.onRead.add(new PoolConnector.Runnable() {
                @Override
                public void run(String line) {
                    miner.request(line);
                }
            });
            try (Socket socket = pool.accept()) {
                PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
                // Job 6 has a target no hash meets; job 7 comes before any share and brings a new seed.
                out.println(BLOB + ",job-6,00000000,4," + OTHER_SEED);
                out.println(BLOB + ",job-7,ffffff0f,5," + SEED);
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                socket.setSoTimeout(300000);
                String[] share = in.readLine().split(",");
                assertEquals(4, share.length);
                assertEquals("job-7", share[1]);
                assertEquals("5", share[2]);

                byte[] blob = HexFormat.of().parseHex(BLOB);
                System.arraycopy(HexFormat.of().parseHex(share[3]), 0, blob, 39, 4);
                RandomXCache cache = new RandomXCache(RandomXUtils.getFlagsSet());
                cache.init(HexFormat.of().parseHex(SEED));
                RandomXVM vm = new RandomXVM(RandomXUtils.getFlagsSet(), cache, null);
                byte[] hash = vm.calculateHash(blob);
                assertEquals(HexFormat.of().formatHex(hash), share[0]);
                // Target ffffff0f is 0x0fffffff little-endian: about one hash in 16 meets it, not nonce 0's.
                int value = ByteBuffer.wrap(hash, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                assertTrue(Integer.compareUnsigned(value, 0x0fffffff) <= 0);

                // With no other job waiting, the miner goes on with this one after its first share.
                assertEquals("job-7", in.readLine().split(",")[1]);
            }
        }
    }
}
