// Stand-in for the app's backend (the real servers cannot be had): a small working HTTP server,
// on the JDK's com.sun.net.httpserver, that answers the endpoints of the app's Retrofit services
// (commonbusiness.net2 and the live and plug-in APIs) from state kept in memory, seeded from
// seed.json next to this file. Each area of endpoints is one class (UserArea, VideoArea, ...)
// registered in AREAS below; another helper adds an area by writing a class that implements
// Area and listing it there. Start: ReplacementServer.start(port) (0 picks a free port), or main
// with the port as argument. The app is pointed at it through the API domain
// (ApiClientFactory: the system property "api.domain" or the engineer mode's data_domain).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    /** The areas of endpoints, each registering its paths. */
    private static final Area[] AREAS = {
            new UserArea(), new VideoArea(), new WalletArea(), new ConfigArea(), new LiveKitArea(),
            new PluginArea(), new MediaArea(), new PushArea(), new FundsArea(), new SocialArea(),
            new PlayerArea(), new MineArea(), new UgcArea(),
    };

    /** Answers one call: a JSON value, or {@link Call#raw} bytes. */
    public interface Endpoint {
        Object answer(Call call) throws Exception;
    }

    /** A group of endpoints (one per area of the app). */
    public interface Area {
        void register(ReplacementServer server);
    }

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private Store store;
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();

    private ReplacementServer() {
    }

    /**
     * Starts a server on 127.0.0.1 at port (0: any free port), with the seed data loaded.
     */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.store = new Store(server.url());
        for (Area area : AREAS) {
            area.register(server);
        }
        server.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "replacement-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("replacement server on " + server.url());
    }

    /** Registers the endpoint of a path ("user/login/phone", "api/live/list"). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/": the value to give the app as its API domain. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The number of calls of a path ("user/follow") answered so far. */
    public int requestCount(String path) {
        Integer count = requests.get(path);
        return count == null ? 0 : count;
    }

    /** Drops every change and loads the seed data again. */
    public void reset() {
        store = new Store(url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        requests.merge(path, 1, Integer::sum);
        int status = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            Call call = new Call(exchange, path, store);
            Endpoint endpoint = endpoints.get(path);
            for (int cut = path.lastIndexOf('/'); endpoint == null && cut > 0; cut = path.lastIndexOf('/', cut - 1)) {
                endpoint = endpoints.get(path.substring(0, cut) + "/*");
            }
            if (endpoint == null) {
                status = 404;
                body = ("{\"code\":404,\"msg\":\"no endpoint " + path + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (store) {
                    answer = endpoint.answer(call);
                }
                if (answer instanceof Call.Raw) {
                    body = ((Call.Raw) answer).bytes;
                    type = ((Call.Raw) answer).type;
                } else {
                    JsonElement json = answer instanceof JsonElement ? (JsonElement) answer : gson.toJsonTree(answer);
                    if (json.isJsonObject() && !json.getAsJsonObject().has("time")) {
                        json.getAsJsonObject().addProperty("time", System.currentTimeMillis() / 1000);
                    }
                    body = json.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("code", 500);
            error.addProperty("msg", String.valueOf(e));
            body = error.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
