/*
 * Starts the local HTTPS and HTTP server that the app's requests reach, at most once per test JVM.
 * start first checks whether something already accepts connections on port 443 of the bound
 * address. If not, it compiles the server's sources with the in-process Java compiler, launches
 * them in a child JVM and blocks until that process prints its readiness line. The child is
 * destroyed when the test JVM exits, and its later output is echoed with a prefix.
 */
package com.solviro.reader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.tools.ToolProvider;

/**
 * Starts the server stand-in (stubs/server/*.java, compiled into target/stub-server) as its own process
 * on the stub.ip address (127.0.0.1 unless set), port 443 (and plain HTTP on 80), once per test JVM, unless one already answers
 * there. The JVM reaches it through the hosts file and trust store that surefire's argLine names.
 */
public final class StubServer {
    /**
     * Set right after launch. Once it is non-null, later calls return at once.
     */
    private static Process process;

    private StubServer() {
    }

    public static synchronized void start() throws Exception {
        String ip = System.getProperty("stub.ip", "127.0.0.1");
        if (process != null || listening(ip)) {
            return;
        }
        String gson = System.getProperty("stub.gson");
        File classes = new File("target/stub-server");
        classes.mkdirs();
        // The path from stub.gson goes on the classpath both for compiling and for running the
        // server.
        List<String> args = new ArrayList<>(Arrays.asList("-d", classes.getPath(), "-cp", gson));
        for (File f : new File("stubs/server").listFiles((dir, name) -> name.endsWith(".java"))) {
            args.add(f.getPath());
        }
        // A non-zero result means a compile error; the compiler prints its diagnostics to standard
        // error.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IllegalStateException("the server stand-in does not compile");
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", classes.getPath() + File.pathSeparator + gson,
                "StubServer", "--bind", ip, "--port", "443", "--http-port", "80",
                "--keystore", System.getProperty("stub.keystore"),
                "--storepass", System.getProperty("stub.storepass"),
                "--data", "stubs/server/data");
        builder.redirectErrorStream(true);
        process = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        String line;
        // Lines before the one that starts with StubServer on are echoed. Reaching end of stream
        // first means the child exited before it was ready.
        while ((line = out.readLine()) != null && !line.startsWith("StubServer on")) {
            System.out.println(line);
        }
        if (line == null) {
            throw new IllegalStateException("the server stand-in did not start");
        }
        // A daemon thread keeps draining the merged output, so the child does not stall on a full
        // pipe and the test JVM can still exit.
        Thread log = new Thread(() -> out.lines().forEach(l -> System.out.println("[server] " + l)));
        log.setDaemon(true);
        log.start();
    }

    private static boolean listening(String ip) {
        try (Socket socket = new Socket()) {
            // Only port 443 is probed, with a 300 ms timeout. Any failure to connect counts as not
            // listening.
            socket.connect(new InetSocketAddress(ip, 443), 300);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
