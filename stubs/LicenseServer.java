/*
 * Stand-in for the vendor's licence server: an HTTP server that refuses every licence key. It
 * prints the serial it was asked about and answers with a text that never holds the token the
 * MIDlet looks for. The MIDlet reaches it through the JVM's proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> on the java command that runs MicroEmulator).
 *
 * Run: java stubs/LicenseServer.java [port]
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class LicenseServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String serial = "";
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("serial=")) {
                        serial = pair.substring("serial=".length());
                    }
                }
            }
            System.out.println("licence asked for serial " + serial + ": refused");
            byte[] body = ("Invalid license " + serial).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("licence server stand-in listening on port " + port);
    }
}
