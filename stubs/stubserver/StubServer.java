/*
 * Stand-in for the app's backend: one small in-memory HTTP and HTTPS server that answers the URLs the app
 * calls, with real state. The app's host names point at this machine through a hosts file
 * (-Djdk.net.hosts.file), and its certificate is trusted through -Djavax.net.ssl.trustStore (tools/gen-r.sh
 * makes both). Each part of the app registers its endpoints from a Routes class of its own.
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** A request as the routes see it: its form, query and multipart fields, headers and raw body. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final HttpExchange exchange;
        public byte[] body;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The account the request's token header belongs to, or null. */
        public String account() {
            String token = header("token");
            return token == null ? null : TOKENS.get(token);
        }
    }

    /** One endpoint: answers a request with an object that is sent as JSON, or with raw bytes. */
    public interface Route {
        Object handle(Request request) throws IOException;
    }

    /** An endpoint that needs login: it gets the account the request's token belongs to. */
    public interface AccountRoute {
        Object handle(Request request, String account) throws IOException;
    }

    private static final Gson GSON = new Gson();
    /** token → account (the username the account registered with). */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    /** path → the scheme ("http" or "https") it was last asked for over. */
    public static final Map<String, String> SCHEMES = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;

    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        UserRoutes.register();
        FeedbackRoutes.register();
        ForumRoutes.register();
        ProfileRoutes.register();
        InetAddress address = InetAddress.getByName("api.example");
        HttpHandler handler = StubServer::serve;
        http = HttpServer.create(new InetSocketAddress(address, 80), 50);
        http.createContext("/", handler);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(address, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            http = null;
            https = null;
        }
    }

    /** Forgets every account, token and record, as a fresh server would. */
    public static void reset() {
        TOKENS.clear();
        SCHEMES.clear();
        UserRoutes.reset();
        FeedbackRoutes.reset();
        ForumRoutes.reset();
        ProfileRoutes.reset();
    }

    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Registers an endpoint that needs login: without a token the server knows, it answers 401. */
    public static void accountRoute(String path, AccountRoute route) {
        route(path, request -> {
            String account = request.account();
            return account == null ? reply(401, "please log in", null) : route.handle(request, account);
        });
    }

    public static String newToken(String account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, account);
        return token;
    }

    /** The JSON envelope the app reads: {code, msg, result}. */
    public static Map<String, Object> reply(int code, String msg, Object result) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        if (result != null) {
            map.put("result", result);
        }
        return map;
    }

    public static Map<String, Object> ok(Object result) {
        return reply(200, "success", result);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            SCHEMES.put(request.path, exchange instanceof HttpsExchange ? "https" : "http");
            readParams(request);
            Route route = ROUTES.get(request.path);
            byte[] out;
            int status = 200;
            String type = "application/json;charset=utf-8";
            if (route == null) {
                status = 404;
                out = GSON.toJson(reply(404, "no such path: " + request.path, null)).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = route.handle(request);
                if (answer instanceof byte[]) {
                    out = (byte[]) answer;
                    type = "application/octet-stream";
                } else {
                    out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } catch (RuntimeException e) {
            byte[] out = GSON.toJson(reply(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
    }

    private static void readParams(Request request) throws IOException {
        String query = request.exchange.getRequestURI().getRawQuery();
        parseForm(query, request.params);
        request.body = readAll(request.exchange.getRequestBody());
        String type = request.header("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(request, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (request.body.length > 0) {
            parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(Request request, String boundary) {
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            if (attribute(head, "filename") != null) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "target/stub-server.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
