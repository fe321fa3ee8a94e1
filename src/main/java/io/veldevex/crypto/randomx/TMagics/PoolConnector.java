package io.veldevex.crypto.randomx.TMagics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoolConnector {
    private static final int port = 1111;
    private static final String hostname = "localhost";
    private volatile PrintWriter out;

    public abstract static class Runnable {
        public abstract void run(String line);
    }

    public void reg() {
        new Thread(()->{
            try (Socket socket = new Socket(hostname, port)) {
                System.out.println("Kết nối tới server tại " + hostname + ":" + port);

                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                // The writer exists only after the connection succeeds. If it fails, send() has no
                // writer to use.
                out = new PrintWriter(socket.getOutputStream(), true);

                // Lines are read until the server closes the stream, which makes readLine return
                // null.
                while (true) {
                    String msg = in.readLine();
                    if(msg!=null) {
                        // Listeners run on this reader thread, one after another, for each line.
                        onRead.forEach(e->{
                            e.run(msg);
                        });
                    } else break;
                }
            } catch (IOException e) {
                System.out.println("Chua The Ket Noi!");
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * This is synchronized because several worker threads may send shares at the same time.
     */
    public synchronized void send(String str) {
        out.println(str);
        System.out.println("To server: " + str);
        System.out.println(" ");
    }


    /**
     * Listeners added here are seen by the reader thread on the next line it reads.
     */
    public List<Runnable> onRead = new CopyOnWriteArrayList<Runnable>();
}
