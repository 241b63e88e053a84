// Stand-in for the product's licence server, which can't be had: it answers the ping and refuses every licence request; it never makes or accepts a key.
package licenseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Loopback only. GET /ping answers 200; POST /check, /register, /unregister and /unregister-all
 * (form fields email, key, device_id) answer 417 with a message naming the support contact.
 */
public class LicenseServer {
    static final String REFUSAL = "This device is not registered. Please contact support@readerapp.example for a licence.";

    private final HttpServer server;

    private LicenseServer(HttpServer server) {
        this.server = server;
    }

    public static LicenseServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ping", exchange -> answer(exchange, 200, "pong"));
        for (String path : new String[] {"/check", "/register", "/unregister", "/unregister-all"}) {
            server.createContext(path, exchange -> answer(exchange, 417, REFUSAL));
        }
        server.start();
        return new LicenseServer(server);
    }

    private static void answer(HttpExchange exchange, int status, String message) throws IOException {
        exchange.getRequestBody().readAllBytes();
        byte[] body = message.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(8089);
        System.out.println("Licence server stand-in on http://127.0.0.1:8089");
    }
}
