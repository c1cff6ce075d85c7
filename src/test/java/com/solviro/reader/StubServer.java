package com.solviro.reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the server stand-in (stubs/server/StubServer.java) as its own process on 127.0.0.1:443, once per
 * test JVM, unless one already answers there. The JVM reaches it through the hosts file and trust store
 * that surefire's argLine names.
 */
public final class StubServer {
    private static Process process;

    private StubServer() {
    }

    public static synchronized void start() throws Exception {
        if (process != null || listening()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", System.getProperty("stub.gson"),
                "stubs/server/StubServer.java", "--port", "443",
                "--keystore", System.getProperty("stub.keystore"),
                "--storepass", System.getProperty("stub.storepass"),
                "--data", "stubs/server/data");
        builder.redirectErrorStream(true);
        process = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith("StubServer on")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("the server stand-in did not start");
        }
        Thread log = new Thread(() -> out.lines().forEach(l -> System.out.println("[server] " + l)));
        log.setDaemon(true);
        log.start();
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
