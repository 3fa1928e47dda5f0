// Stand-in for the Twitter REST API on this machine (the real one can't be reached here), for
// TwitterAPI through twitter4j. It answers the two calls TwitterAPI makes: the application-only
// token exchange (POST /oauth2/token), which issues a bearer token for the consumer key and secret
// it is sent, and GET /statuses/show/{id}.json, which answers with the file {id}.json of the
// tweets folder, or 404 for an id it doesn't hold. twitter4j is pointed at it by its own settings:
// twitter4j.restBaseURL=http://127.0.0.1:PORT/ and twitter4j.oauth2.tokenURL=http://127.0.0.1:PORT/oauth2/token
// Start: java -cp target/classes twitterstub.TwitterApiServer <tweets folder> <port>
package twitterstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class TwitterApiServer {

    public static HttpServer start(int port, final File tweets) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final Set<String> tokens = ConcurrentHashMap.newKeySet();
        server.createContext("/oauth2/token", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String body = new String(readAll(exchange), StandardCharsets.UTF_8);
                String credentials = auth != null && auth.startsWith("Basic ")
                        ? new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8) : "";
                int colon = credentials.indexOf(':');
                if (!body.contains("grant_type=client_credentials") || colon < 1 || colon == credentials.length() - 1) {
                    send(exchange, 403, "{\"errors\":[{\"code\":99,\"message\":\"Unable to verify your credentials\"}]}");
                    return;
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                send(exchange, 200, "{\"token_type\":\"bearer\",\"access_token\":\"" + token + "\"}");
            }
        });
        server.createContext("/statuses/show/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim())) {
                    send(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
                    return;
                }
                String id = exchange.getRequestURI().getPath().substring("/statuses/show/".length()).replace(".json", "");
                File tweet = new File(tweets, id + ".json");
                if (!id.matches("\\d+") || !tweet.isFile()) {
                    send(exchange, 404, "{\"errors\":[{\"code\":144,\"message\":\"No status found with that ID.\"}]}");
                    return;
                }
                send(exchange, 200, new String(Files.readAllBytes(tweet.toPath()), StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[1]), new File(args[0]));
        System.out.println("Twitter API stand-in listening on http://127.0.0.1:" + args[1] + "/");
    }
}
