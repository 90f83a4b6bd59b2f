// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 under /emson.
package emson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)}, or from the command line (port in args[0], default 8080).
 * Requests are handled one at a time, under this object's lock.
 */
public final class Server {
    public static final String BASE = "/emson";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Router router = new Router();
    private State state = State.load();

    private Server(int port) throws IOException {
        // One line per endpoint group.
        AccountRoutes.register(router);
        UploadRoutes.register(router);
        OnboardRoutes.register(router);
        PageRoutes.register(router);
        TeamRoutes.register(router);
        TeamScoreRoutes.register(router);
        PersonRoutes.register(router);
        HallRoutes.register(router);
        BackgroundRoutes.register(router);
        WalletRoutes.register(router);
        HomeRoutes.register(router);
        OrderRoutes.register(router);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "emson");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext(BASE, this::exchange);
    }

    /** Starts a server; port 0 picks a free port. */
    public static Server start(int port) {
        try {
            Server s = new Server(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8080/emson" (no trailing slash), what the app's IP setting holds. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Drops every change and reloads the seed. */
    public synchronized void reset() {
        state = State.load();
    }

    public synchronized State state() {
        return state;
    }

    /** Last SMS code sent to phone, or null when none was sent. */
    public synchronized String lastSmsCode(String phone) {
        return state.smsSent.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Server s = start(port);
        System.out.println("Backend stand-in listening at " + s.baseUrl());
        System.out.println("Set the app's server to " + s.baseUrl().substring("http://".length(), s.baseUrl().length() - BASE.length()));
        Thread.currentThread().join();
    }

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        Reply reply;
        try {
            reply = dispatch(ex, method, path);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.fail("99", "服务器错误: " + e);
        }
        System.out.println("[emson] " + method + " " + path + " -> "
                + (reply.code != null ? reply.code + " " + reply.message : String.valueOf(reply.status)));
        send(ex, reply);
    }

    private Reply dispatch(HttpExchange ex, String method, String path) throws Exception {
        Router.Route route = router.find(path);
        if (route == null) {
            return envelopeWithStatus(404, Reply.fail("04", "没有这个接口: " + path));
        }
        if (!route.method.equals(method)) {
            return envelopeWithStatus(405, Reply.fail("04", "请求方式错误: " + method));
        }
        byte[] bytes = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String raw = "";
        JsonObject json = new JsonObject();
        Map<String, Request.Part> parts = Collections.emptyMap();
        if (type.startsWith("multipart/form-data")) {
            parts = Multipart.parse(bytes, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parts = Multipart.parseForm(new String(bytes, StandardCharsets.UTF_8));
        } else if (bytes.length > 0) {
            raw = new String(bytes, StandardCharsets.UTF_8);
            try {
                JsonElement e = JsonParser.parseString(raw);
                if (!e.isJsonObject()) {
                    return Reply.fail("请求格式错误");
                }
                json = e.getAsJsonObject();
            } catch (RuntimeException e) {
                return Reply.fail("请求格式错误");
            }
        }
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());

        synchronized (this) {
            if (json.has("fkey") && !signatureOk(raw, json)) {
                return Reply.fail(Reply.BAD_SIGN, "签名校验失败");
            }
            String token = "";
            JsonElement t = json.get("token");
            if (t != null && t.isJsonPrimitive()) {
                token = t.getAsString();
            } else if (parts.containsKey("token") && !parts.get("token").isFile()) {
                token = parts.get("token").text();
            }
            if (token.isEmpty()) {
                String header = ex.getRequestHeaders().getFirst("access_token");
                token = header == null ? "" : header;
            }
            State.Rider rider = state.riderByToken(token);
            if (route.needsToken && rider == null) {
                return Reply.fail(Reply.NO_LOGIN, "登录已失效，请重新登录");
            }
            Request q = new Request(this, state, method, path, raw, json, parts, query, token, rider,
                    ex.getRequestHeaders().getFirst("Host"));
            return route.handler.handle(q);
        }
    }

    /**
     * The app signs fkey = md5(input + yyyyMMdd + api key), input being the body without its
     * trailing fkey (its JSON keeps insertion order). Today, yesterday and tomorrow are accepted
     * so a call made around midnight still passes.
     */
    private static boolean signatureOk(String raw, JsonObject json) {
        String body = raw.trim();
        int at = body.lastIndexOf("\"fkey\":\"");
        if (at < 1 || !body.endsWith("\"}")) {
            return false;
        }
        String fkey = body.substring(at + 8, body.length() - 2);
        if (!fkey.equals(json.get("fkey").getAsString())) {
            return false;
        }
        char before = body.charAt(at - 1);
        String input;
        if (before == ',') {
            input = body.substring(0, at - 1) + "}";
        } else if (before == '{') {
            input = "{}";
        } else {
            return false;
        }
        String key = System.getProperty("emson.apiKey", "<API_KEY>");
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        for (int d = -1; d <= 1; d++) {
            String date = day.format(new Date(now + d * 86400000L));
            if (md5(input + date + key).equalsIgnoreCase(fkey)) {
                return true;
            }
        }
        return false;
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply envelopeWithStatus(int status, Reply r) {
        return Reply.raw(status, "application/json;charset=UTF-8", envelope(r));
    }

    private static byte[] envelope(Reply r) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", r.code);
        o.addProperty("message", r.message);
        if (r.data != null) {
            o.add("data", GSON.toJsonTree(r.data));
        }
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, Reply r) throws IOException {
        byte[] body;
        int status;
        String type;
        if (r.code != null) {
            body = envelope(r);
            status = 200;
            type = "application/json;charset=UTF-8";
        } else {
            body = r.body;
            status = r.status;
            type = r.contentType;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> m = new LinkedHashMap<>();
        if (rawQuery == null) {
            return m;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(Multipart.decode(pair.substring(0, eq)), Multipart.decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                m.put(Multipart.decode(pair), "");
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
