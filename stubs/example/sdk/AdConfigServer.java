/*
 * Stand-in for the ad-configuration server behind https://sdk.example: a plain HTTP server on
 * loopback that answers each of the client's five paths from the request it gets. Point the client
 * at it with the system property hn.adServer set to url().
 */
package example.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdConfigServer {
    private final HttpServer server;
    private final Map<String, Integer> received = new ConcurrentHashMap<>();

    public AdConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject request = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/api/sdkInit":
                JsonElement app = request.get("pkg");
                answer.addProperty("code", app == null ? 1 : 0);
                answer.add("app", app);
                JsonArray services = new JsonArray();
                for (String service : new String[]{"sdkAdTrigger", "adStat", "report", "customevent"}) {
                    services.add(service);
                }
                answer.add("services", services);
                break;
            case "/api/sdkAdTrigger":
                JsonObject trigger = request.getAsJsonObject("req");
                JsonObject group = new JsonObject();
                group.add("key", trigger.get("r1"));
                JsonArray items = new JsonArray();
                for (JsonElement id : trigger.getAsJsonArray("r2")) {
                    JsonObject item = new JsonObject();
                    item.add("id", id);
                    item.addProperty("name", "item " + id.getAsString());
                    items.add(item);
                }
                group.add("items", items);
                JsonArray groups = new JsonArray();
                groups.add(group);
                answer.add("groups", groups);
                break;
            case "/api/adStat":
            case "/":
            case "/api/customevent":
                answer.addProperty("code", 0);
                answer.addProperty("received", received.merge(path, 1, Integer::sum));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
