/*
 * A stand-in for the mining pool that TMagics.Main connects to; it is not a pool. Run it as
 * `java stubs/PoolStandIn.java < stubs/jobs.txt`. It serves one miner on localhost:1111, prints
 * every line the miner sends, answers the login, then sends the job lines of its standard input
 * (blob,jobId,target,id,seedHash) and answers each share (hash,jobId,id,nonce) with OK when the
 * hash meets that job's target, else with an error.
 */

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PoolStandIn {
    public static void main(String[] args) throws Exception {
        Map<String, Long> targets = new ConcurrentHashMap<>();
        try (ServerSocket server = new ServerSocket(1111, 1, InetAddress.getLoopbackAddress());
             Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            for (String line; (line = in.readLine()) != null; ) {
                System.out.println("From miner: " + line);
                if (line.contains("\"method\":\"login\"")) {
                    out.println(ok("1"));
                    new Thread(() -> sendJobs(out, targets)).start();
                    continue;
                }
                String[] share = line.split(",");
                Long target = targets.get(share[1]);
                if (target != null && Integer.toUnsignedLong(littleEndian(share[0].substring(56, 64))) <= target) {
                    out.println(ok(share[2]));
                } else {
                    out.println("{\"id\":" + share[2] + ",\"jsonrpc\":\"2.0\",\"error\":{\"code\":-1,\"message\":\"Low difficulty share\"}}");
                }
            }
        }
    }

    private static String ok(String id) {
        return "{\"id\":" + id + ",\"jsonrpc\":\"2.0\",\"error\":null,\"result\":{\"status\":\"OK\"}}";
    }

    private static void sendJobs(PrintWriter out, Map<String, Long> targets) {
        try {
            BufferedReader jobs = new BufferedReader(new InputStreamReader(System.in));
            for (String job; (job = jobs.readLine()) != null; ) {
                String[] fields = job.split(",");
                targets.put(fields[1], Integer.toUnsignedLong(littleEndian(fields[2])));
                out.println(job);
                System.out.println("To miner: " + job);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Eight hex digits, read as four little-endian bytes.
    private static int littleEndian(String hex) {
        return ByteBuffer.allocate(4).putInt(Integer.parseUnsignedInt(hex, 16)).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
    }
}
