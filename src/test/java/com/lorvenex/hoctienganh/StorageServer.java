/*
 * Wraps a JDK HttpServer: before() starts it on a localhost port and publishes that port, while
 * after() and stop() shut it down with no delay.
 */
package com.lorvenex.hoctienganh;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The local storage server of the tests and of the start command: serves the placeholder files
 * under stubs/storage over HTTP on a free port of this machine, and points the storage
 * replacement's base URL (the "storage.url" setting) at it. Used as a JUnit rule: it runs
 * around each test.
 */
public final class StorageServer extends ExternalResource {
    private HttpServer server;

    @Override
    protected void before() throws IOException {
        server = start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Stops serving before the test ends: every download is refused from then on. */
    void stop() {
        server.stop(0);
    }

    private static HttpServer start() throws IOException {
        // The storage.dir property overrides the root, and a relative root is resolved against the
        // working directory.
        final Path root = Paths.get(System.getProperty("storage.dir", "stubs/storage")).toAbsolutePath().normalize();
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // substring(1) drops the leading slash. After normalize, a path that leaves root,
                // such as /../x, fails startsWith and gets a 404.
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (file.startsWith(root) && Files.isRegularFile(file)) {
                    exchange.sendResponseHeaders(200, Files.size(file));
                    try (OutputStream out = exchange.getResponseBody()) {
                        Files.copy(file, out);
                    }
                } else {
                    // A length of -1 sends the status with no body.
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        // Set after start(), so the URL carries the port actually bound.
        System.setProperty("storage.url", "http://localhost:" + server.getAddress().getPort());
        return server;
    }
}
