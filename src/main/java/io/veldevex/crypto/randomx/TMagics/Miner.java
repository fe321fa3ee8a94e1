package io.veldevex.crypto.randomx.TMagics;

import io.veldevex.crypto.randomx.RandomXCache;
import io.veldevex.crypto.randomx.RandomXFlag;
import io.veldevex.crypto.randomx.RandomXTemplate;
import io.veldevex.crypto.randomx.RandomXUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class Miner {
    private static final Set<RandomXFlag> flags = RandomXUtils.getFlagsSet();
    public LinkedList<RandomXTemplate> randomXTemplates = new LinkedList<RandomXTemplate>();

    public Miner(PoolConnector poolConnector) {
        this.poolConnector = poolConnector;
    }
    private final Map<RandomXTemplate, LinkedList<String>> queue = new HashMap<RandomXTemplate, LinkedList<String>>();
    private final ConcurrentLinkedDeque<String> rqueue = new ConcurrentLinkedDeque<String>();
    public PoolConnector poolConnector;
    public int threads = 4;

    public void request(String line) {
        // The seed hash is taken from the fifth comma field, up to the first quote, so job lines
        // must keep that field order.
        String seedHash = line.split(",")[4].split("\"")[0];

        rqueue.add(line);
        // Templates are built for the first job, using that job's seed. The poller re-keys them
        // when a later job carries another seed.
        if(randomXTemplates.isEmpty()) init(seedHash);
        // Lines are handed round-robin to the templates, and templateIndex wraps back to 0 after
        // the last one.
        queue.get(randomXTemplates.get(templateIndex)).addLast(line);
        templateIndex++;
        if(templateIndex >= randomXTemplates.size()) templateIndex = 0;
    }

    public int templateIndex = 0;
    private String seedHash;
    private final AtomicBoolean isEmpty = new AtomicBoolean(false);

    public void init(String seedHash) {
        this.seedHash = seedHash;
        for (int i = 0;i < threads;i++) {
            RandomXCache randomXCache = new RandomXCache(RandomXUtils.getFlagsSet());
            randomXCache.init(hexStringToByteArray(seedHash));
            RandomXTemplate randomXTemplate = RandomXTemplate.builder()
                    .cache(randomXCache)
                    .miningMode(true)
                    .flags(flags)
                    .build();
            randomXTemplate.init();

            // addFirst stores the templates in reverse creation order, and worker j uses whichever
            // one sits at index j.
            randomXTemplates.addFirst(randomXTemplate);
            queue.put(randomXTemplate, new LinkedList<String>());
        }

        // This poller checks every 100 ms and starts the oldest queued job only when no job is
        // running.
        new Thread(()->{
            while(true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                // Workers read this flag to decide whether a newer job is waiting.
                isEmpty.set(rqueue.isEmpty());
                if(!isRunning.get()) {
                    if(!rqueue.isEmpty()) {
                        String line = rqueue.getFirst();
                        rqueue.remove(line);
                        isEmpty.set(rqueue.isEmpty());
                        String blob = line.split(",")[0];
                        String jobId = line.split(",")[1];
                        String target = line.split(",")[2];
                        String id = line.split(",")[3];
                        String jobSeedHash = line.split(",")[4].split("\"")[0];
                        if(!jobSeedHash.equals(this.seedHash)) {
                            this.seedHash = jobSeedHash;
                            byte[] key = hexStringToByteArray(jobSeedHash);
                            randomXTemplates.forEach(t -> t.changeKey(key));
                        }
                        submit(blob, jobId, target, id);
                    }
                }
            }
        }).start();
    }

    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    public void submit(String blob, String jobId, String tg, String id) {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // With 4 threads, n is 500 nonces per block.
        int n = 2000 / threads;
        isRunning.set(true);
        AtomicInteger hashRate = new AtomicInteger(0);

        System.out.println("Calculating for: " + jobId);

        for (int j = 0;j < threads;j++) {
            int finalJ = j;

            new Thread(()->{
                long start = System.currentTimeMillis();
                int nonceOffset = 39;
                // Worker j starts at n*j, for example 0, 500, 1000 and 1500.
                int nonce = n * finalJ;
                byte[] blobBytes = hexStringToByteArray(blob);
                int target = Integer.reverseBytes(ByteBuffer.wrap(hexStringToByteArray(tg)).getInt());
                RandomXTemplate randomXTemplate = randomXTemplates.get(finalJ);

                while (isRunning.get()) {
                    hashRate.getAndIncrement();
                    ByteBuffer.wrap(blobBytes, nonceOffset, 4)
                            .order(ByteOrder.LITTLE_ENDIAN)
                            .putInt(nonce);

                    // Tính toán hash của blob với nonce hiện tại
                    byte[] hash = randomXTemplate.calculateHash(blobBytes);
                    // A null hash is skipped without moving the nonce, so the same nonce is tried
                    // again.
                    if(hash == null) continue;


                    if (meetsTarget(hash, target)) {
                        // The nonce is sent as the hex of its little-endian bytes, matching the
                        // blob layout. For example, nonce 1 becomes 01000000.
                        String nc = String.format("%08x", Integer.reverseBytes(nonce));
                        String rs = byteArrayToHexString(hash);
                        double r = (System.currentTimeMillis() - start) / 1000.0;

                        System.out.println(" ----------------------- ");
                        System.out.println("<!> Found nonce (" + finalJ + "): " + nc + " (" + nonce + ")");
                        System.out.println("<!> Hash: " + rs);
                        System.out.println("<!> JobID: " + jobId);
                        System.out.println("<!> Cost Time: " + r + "s");
                        System.out.println("<!> HashRate: " + (hashRate.get() / r) + "h/s");
                        System.out.println(" ----------------------- ");
                        // The reply line is hash, job id, request id and nonce, separated by
                        // commas.
                        poolConnector.send(rs + "," + jobId + "," + id + "," + nc);
                        // Search goes on after a hit, and timing restarts for the next share.
                        start = System.currentTimeMillis();
                    }
                    nonce++;

                    // Workers stop once another job is waiting, and this ends every worker through
                    // the shared flag.
                    if(!isEmpty.get()) {
                        isRunning.set(false);
                        break;
                    }
                    // At the end of each block the worker jumps past the other workers' blocks.
                    // With n=500, worker 0 goes from 0 to 499, then jumps from 500 to 2000.
                    if(nonce % n == 0) {
                        nonce+=(n * (threads - 1));
                    }
                }
            }).start();
        }
    }

    /**
     * This is an unsigned comparison of hash bytes 28 to 31, read little-endian, against the
     * target.
     */
    private static boolean meetsTarget(byte[] hash, int target) {
        // So sánh 4 byte cuối của hash với target
        return Integer.compareUnsigned(ByteBuffer.wrap(hash, 28, 4)
                .order(ByteOrder.LITTLE_ENDIAN)
                .getInt(), target) <= 0;
    }

    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    | Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }
}
