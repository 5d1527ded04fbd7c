/*
 * Stand-in for the cloud's picture store: the pictures the cloud keeps (taken at alarms and for
 * video messages, or sent to it: avatars and device covers), each a file given by its file://
 * address; and, for callers that load only http addresses, a web server on the loopback address
 * (the JDK's built-in com.sun.net.httpserver on a free port, started on first use) that serves
 * each kept picture, and nothing else, at http://127.0.0.1:<port>/pictures/<name>.
 */
package com.mm.easy4IpApi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Easy4IpPictures {
    private static final Map<String, File> KEPT = new ConcurrentHashMap<>();
    private static HttpServer server;

    private Easy4IpPictures() {
    }

    /** Keeps the picture file: its file:// address. */
    static String keep(File file) {
        KEPT.put(file.getName(), file);
        return "file://" + file.getAbsolutePath();
    }

    /** Keeps a picture sent to the cloud (its bytes) as a file: its file:// address. */
    static String keep(String prefix, byte[] picture) {
        try {
            File file = File.createTempFile(prefix, ".jpg");
            file.deleteOnExit();
            Files.write(file.toPath(), picture);
            return keep(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The http address of a kept picture given by its file:// address; any other address as it is. */
    static synchronized String http(String url) {
        File file = KEPT.get(url.substring(url.lastIndexOf('/') + 1));
        if (file == null || !url.equals("file://" + file.getAbsolutePath())) {
            return url;
        }
        if (server == null) {
            server = start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/pictures/" + file.getName();
    }

    /** Starts the server from a daemon thread, so its dispatcher thread (which inherits that) never keeps the JVM up. */
    private static HttpServer start() {
        HttpServer[] started = new HttpServer[1];
        IOException[] failed = new IOException[1];
        Thread t = new Thread(() -> {
            try {
                started[0] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                started[0].createContext("/pictures/", Easy4IpPictures::serve);
                started[0].start();
            } catch (IOException e) {
                failed[0] = e;
            }
        }, "Easy4Ip-pictures");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (started[0] == null) {
            throw new IllegalStateException("picture server not started", failed[0]);
        }
        return started[0];
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = KEPT.get(path.substring(path.lastIndexOf('/') + 1));
        byte[] body = file == null || !file.isFile() ? null : Files.readAllBytes(file.toPath());
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
