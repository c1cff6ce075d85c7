/*
 * Stand-in of the app's backend (stubs/server), for the tests and the start command.
 *
 * The real server can't be had, so this small program answers the app's HTTPS calls on this machine
 * from its own data files (stubs/server/data). The app's URLs stay as written
 * (https://apk1.<brand>/2/..., https://search.<brand>/apk/..., https://img.<brand>/...): the JVM that
 * runs the app maps those host names to 127.0.0.1 and trusts this server's certificate.
 *
 * Run (Java 17 single-file source launch, gson on the class path):
 *   java -cp gson-2.10.1.jar stubs/server/StubServer.java --port 443 \
 *        --keystore target/stub-server.p12 --storepass <pw> --data stubs/server/data
 *
 * Requests are routed on the first label of the Host header (apk1, search, barrage, review, img) and
 * the path; each endpoint is one handler method, registered in routes(). Every request is logged to
 * stdout.
 */

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: builds the reply of a request. */
    interface Handler {
        Reply handle(Request req) throws IOException;
    }

    /** A route: host label, method and path pattern ("{name}" segments are captured). */
    static final class Route {
        final String host;
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String host, String method, String path, Handler handler) {
            this.host = host;
            this.method = method;
            this.segments = path.split("/", -1);
            this.handler = handler;
        }

        /** The captured path parameters, or null when the request doesn't match. */
        Map<String, String> match(String host, String method, String path) {
            if (!this.host.equals(host) || !this.method.equals(method)) {
                return null;
            }
            String[] parts = path.split("/", -1);
            if (parts.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String seg = segments[i];
                if (seg.startsWith("{") && seg.endsWith("}")) {
                    vars.put(seg.substring(1, seg.length() - 1), decode(parts[i]));
                } else if (!seg.equals(parts[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** What a handler sees of a request. */
    static final class Request {
        final HttpExchange exchange;
        final String method;
        /** First label of the Host header: apk1, search, barrage, review, img. */
        final String host;
        /** The rest of the Host header: the brand domain, e.g. solviro.example. */
        final String brand;
        final String path;
        final Map<String, String> query;
        Map<String, String> vars = new HashMap<>();

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            String hostHeader = exchange.getRequestHeaders().getFirst("Host");
            if (hostHeader == null) {
                hostHeader = "";
            }
            int colon = hostHeader.lastIndexOf(':');
            if (colon > 0 && hostHeader.indexOf(']') < colon) {
                hostHeader = hostHeader.substring(0, colon);
            }
            int dot = hostHeader.indexOf('.');
            this.host = dot > 0 ? hostHeader.substring(0, dot).toLowerCase() : hostHeader.toLowerCase();
            this.brand = dot > 0 ? hostHeader.substring(dot + 1).toLowerCase() : "";
            this.path = exchange.getRequestURI().getRawPath();
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
        }

        /** A query parameter, or def when absent. */
        String param(String name, String def) {
            String v = query.get(name);
            return v == null ? def : v;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** https://<label>.<brand><path>: a URL on another host of the same brand. */
        String url(String label, String path) {
            return "https://" + label + "." + brand + (path.startsWith("/") ? "" : "/") + path;
        }
    }

    /** A reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json;charset=utf-8",
                    GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        /** The app's failure shape: result false with a message. */
        static Reply fail(int status, String message) {
            JsonObject js = new JsonObject();
            js.addProperty("result", false);
            js.addProperty("message", message);
            return json(status, js);
        }
    }

    static final Gson GSON = new Gson();

    private final Path dataDir;
    private final List<Route> routes = new ArrayList<>();
    /** Handlers that take every GET of a host (the image host serves files). */
    private final Map<String, Handler> hostFiles = new LinkedHashMap<>();

    StubServer(Path dataDir) {
        this.dataDir = dataDir;
        routes();
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        get("apk1", "/2/version", this::version);

        hostFiles.put("img", this::image);
    }

    private void get(String host, String path, Handler handler) {
        routes.add(new Route(host, "GET", path, handler));
    }

    private void post(String host, String path, Handler handler) {
        routes.add(new Route(host, "POST", path, handler));
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * GET apk1 /2/version: the latest release (data/version.json). WelcomeActivity caches the raw reply
     * and shows openAd.adimg on the next start; HomeActivity.openUpdateDialog compares versionCode and
     * lowestVersionCode with its own and shows message (lines split on ';') with apkUrl to download.
     * adimg is a path on the image host, apkUrl a path on the web host (apk1).
     */
    private Reply version(Request req) throws IOException {
        JsonObject release = readJson("version");
        JsonObject js = new JsonObject();
        js.addProperty("result", true);
        js.addProperty("versionCode", release.get("versionCode").getAsInt());
        js.addProperty("lowestVersionCode", release.get("lowestVersionCode").getAsInt());
        js.addProperty("apkUrl", absolute(req, "apk1", string(release, "apkUrl")));
        js.addProperty("message", string(release, "message"));
        JsonObject openAd = new JsonObject();
        JsonObject ad = release.getAsJsonObject("openAd");
        openAd.addProperty("adimg", absolute(req, "img", ad == null ? "" : string(ad, "adimg")));
        js.add("openAd", openAd);
        return Reply.json(js);
    }

    /** GET img /<path>: a file under data/img. */
    private Reply image(Request req) throws IOException {
        Path root = dataDir.resolve("img").normalize();
        Path file = root.resolve(decode(req.path).replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return Reply.fail(404, "not found");
        }
        String type = Files.probeContentType(file);
        return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    // ---------------------------------------------------------------- data

    /** data/<name>.json as an object. */
    JsonObject readJson(String name) throws IOException {
        try (Reader r = Files.newBufferedReader(dataDir.resolve(name + ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    static String string(JsonObject js, String key) {
        JsonElement e = js.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An empty value stays empty; a path becomes a URL on the given host of the request's brand. */
    static String absolute(Request req, String label, String value) {
        if (value.isEmpty() || value.startsWith("http")) {
            return value;
        }
        return req.url(label, value);
    }

    // ---------------------------------------------------------------- dispatch

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        Request req = null;
        try {
            req = new Request(exchange);
            reply = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail(500, String.valueOf(e));
        }
        System.out.println(LocalTime.now().withNano(0) + " " + exchange.getRequestMethod() + " "
                + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI() + " -> " + reply.status
                + (req != null && req.header("v") != null ? " (v=" + req.header("v") + ")" : ""));
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request req) throws IOException {
        for (Route r : routes) {
            Map<String, String> vars = r.match(req.host, req.method, req.path);
            if (vars != null) {
                req.vars = vars;
                return r.handler.handle(req);
            }
        }
        Handler files = hostFiles.get(req.host);
        if (files != null && "GET".equals(req.method)) {
            return files.handle(req);
        }
        return Reply.fail(404, "no such endpoint: " + req.method + " " + req.host + " " + req.path);
    }

    // ---------------------------------------------------------------- helpers

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** a=1&b=2 (query string or form body) as a map; the first value of a name wins. */
    static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(key, value);
        }
        return map;
    }

    public static void main(String[] args) throws Exception {
        int port = 443;
        String keystore = null;
        String storepass = null;
        String data = "stubs/server/data";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[i + 1]); break;
                case "--keystore": keystore = args[i + 1]; break;
                case "--storepass": storepass = args[i + 1]; break;
                case "--data": data = args[i + 1]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (keystore == null || storepass == null) {
            System.err.println("usage: StubServer [--port 443] --keystore <file.p12> --storepass <pw> [--data stubs/server/data]");
            System.exit(2);
        }

        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(keystore))) {
            ks.load(in, storepass.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, storepass.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        StubServer stub = new StubServer(Paths.get(data));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", stub::dispatch);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer on https://127.0.0.1:" + port + " data=" + Paths.get(data).toAbsolutePath());
    }
}
