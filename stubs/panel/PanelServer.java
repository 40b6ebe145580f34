/*
 * Loads one answer per action from panel.properties, then serves /player_api.php on a random
 * loopback port. It always replies with status 200: "[]" for an unknown action, and the auth 0
 * refusal for wrong credentials.
 */
package panel;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the IPTV provider's panel, which can't be had here: a small HTTP server on
 * 127.0.0.1 that answers player_api.php for one account, with the lists in stubs/panel/panel.properties
 * (one answer an action). A wrong user name or password gets the panel's refusal, {"user_info":{"auth":0}}.
 */
public final class PanelServer {
    private final HttpServer server;

    public PanelServer(final String username, final String password) throws IOException {
        final Properties answers = new Properties();
        try (Reader reader = new FileReader("stubs/panel/panel.properties", StandardCharsets.UTF_8)) {
            answers.load(reader);
        }
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.server.createContext("/player_api.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                query.put(pair.replaceAll("=.*", ""), pair.replaceFirst("[^=]*=?", ""));
            }
            boolean known = username.equals(query.get("username")) && password.equals(query.get("password"));
            String answer = known ? answers.getProperty(String.valueOf(query.get("action")), "[]") : "{\"user_info\":{\"auth\":0}}";
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        this.server.start();
    }

    /** The address to save as the login's server_url. */
    public String getUrl() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }
}
