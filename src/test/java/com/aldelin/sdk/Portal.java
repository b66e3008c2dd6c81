/*
 * Launches the portal server as a child JVM, publishes its address in the ixmsdk.baseUrl property
 * and kills it at shutdown. code reads the tab-separated outbox the server appends to. The
 * property also works as the started flag, so every call after the first returns at once.
 */
package com.aldelin.sdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Starts the stand-in portal (stubs/portal) once for the test run, on a free port on 127.0.0.1,
 * and points the SDK at it; reads the codes it sends from its outbox.
 */
public final class Portal {

    public static final String SOURCE_ID = "host-app";
    public static final String SECRET_KEY = "host-secret";
    public static final String CERT_KEY = "test-cert-key";
    static final File OUTBOX = new File("target/outbox.txt");

    public static synchronized void start() throws IOException {
        if (System.getProperty("ixmsdk.baseUrl") != null) {
            return;
        }
        // Clears codes left by an earlier run, so code only sees this run's.
        OUTBOX.delete();
        final Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dfile.encoding=UTF-8", "-cp", "target/classes", "portal.PortalServer", "--port", "0",
                "--source", SOURCE_ID + ":" + SECRET_KEY, "--outbox", OUTBOX.getPath(), "--cert-key", CERT_KEY)
                .redirectErrorStream(true).start();
        final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        // The server's first output line carries its address; everything from its first "http" on
        // becomes the base url.
        String line = out.readLine();
        System.setProperty("ixmsdk.baseUrl", line.substring(line.indexOf("http")));
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Keeps reading the rest of the output, so the child never blocks on a full pipe.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                }
            } catch (IOException ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /** The last code sent to this mobile or e-mail, or null. */
    public static String code(String to) throws IOException {
        if (!OUTBOX.exists()) {
            return null;
        }
        String code = null;
        List<String> lines = Files.readAllLines(OUTBOX.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] fields = line.split("\t");
            // A later line for the same address overwrites an earlier match, so the newest code
            // wins.
            if (fields[0].equals(to)) {
                code = fields[1];
            }
        }
        return code;
    }
}
