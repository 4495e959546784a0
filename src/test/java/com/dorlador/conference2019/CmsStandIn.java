package com.dorlador.conference2019;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the CMS stand-in (stubs/cms/cms.py) once per JVM, points the JVM's HTTP proxy at it (so the
 * app's fixed http://cms.example/... config request reaches it) and stops it when the JVM exits.
 * The address is kept in a System property, so test class loaders that each load this class share one server.
 */
public final class CmsStandIn {

    private static final String PROPERTY = "cms.standin.url";

    private CmsStandIn() {
    }

    /** The stand-in's address, e.g. http://127.0.0.1:41234, starting it on first use. */
    public static String url() {
        // Locking the system Properties object lets test class loaders that each hold their own
        // copy of this class agree on one server, so only one is ever started.
        synchronized (System.getProperties()) {
            String url = System.getProperty(PROPERTY);
            if (url == null) {
                url = start();
                System.setProperty(PROPERTY, url);
            }
            return url;
        }
    }

    public static int port() {
        return Integer.parseInt(url().substring(url().lastIndexOf(':') + 1));
    }

    /** The requests the app sent to /device, /user, /web ... so far, as a JSON array. */
    public static String received() {
        return get("/_received");
    }

    /** Empties the list behind {@link #received()}. */
    public static void clearReceived() {
        get("/_received?clear=1");
    }

    /** GETs a path from the stand-in directly (not through the proxy) and returns the body. */
    public static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url() + path).openConnection(Proxy.NO_PROXY);
            // A 4xx or 5xx status still returns the body, read from the error stream. An empty
            // error stream gives "".
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("CMS stand-in request failed: " + path, e);
        }
    }

    private static String start() {
        File script = findScript();
        try {
            // Port 0 lets the system pick a free port, which the script reports on its first
            // output line. Its error output goes straight to the test output.
            Process process = new ProcessBuilder("python3", script.getPath(), "--port", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // At JVM exit the server is asked to stop and given 5 seconds, then killed. An
            // interrupted wait also kills it.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                process.destroy();
                try {
                    if (!process.waitFor(5, TimeUnit.SECONDS)) {
                        process.destroyForcibly();
                    }
                } catch (InterruptedException e) {
                    process.destroyForcibly();
                }
            }));
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line = out.readLine(); // printed once the port is bound and the data is built
            // Only the first line is checked. If output ends or the line lacks "listening on N",
            // the process is killed and startup fails.
            Matcher m = Pattern.compile("listening on (\\d+)").matcher(line == null ? "" : line);
            if (!m.find()) {
                process.destroyForcibly();
                throw new IllegalStateException("CMS stand-in did not start, it printed: " + line);
            }
            // Output after the first line is read and thrown away so the child never blocks on a
            // full pipe. As a daemon thread it does not hold the JVM open.
            Thread drain = new Thread(() -> {
                try {
                    while (out.readLine() != null) {
                        // keep the pipe from filling up
                    }
                } catch (IOException ignored) {
                }
            }, "cms-stand-in-output");
            drain.setDaemon(true);
            drain.start();
            String port = m.group(1);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
            return "http://127.0.0.1:" + port;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot run python3 " + script, e);
        }
    }

    /** stubs/cms/cms.py from the working directory or one of its parents. */
    private static File findScript() {
        // Walks from the working directory up to the root, whose null parent ends the loop.
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File script = new File(dir, "stubs/cms/cms.py");
            if (script.isFile()) {
                return script;
            }
        }
        throw new IllegalStateException("stubs/cms/cms.py not found from " + System.getProperty("user.dir"));
    }
}
