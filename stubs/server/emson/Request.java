// Stand-in for the app's backend: one request as the endpoints see it.
package emson;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class Request {
    public final Server server;
    public final State state;
    public final String method;
    /** Path below the base, e.g. "/appIRidr/loginByCode.do". */
    public final String path;
    /** Body text as sent (JSON requests); "" for multipart. */
    public final String rawBody;
    /** Parsed JSON body; empty when the body is not JSON. */
    public final JsonObject json;
    /** Multipart (or form) parts by name, in order; empty for JSON requests. */
    public final Map<String, Part> parts;
    /** Query parameters (GET). */
    public final Map<String, String> query;
    /** Token from the body key "token", else the header access_token. */
    public final String token;
    /** Rider owning the token; null when the token is unknown or logged out. */
    public final State.Rider rider;
    private final String host;

    Request(Server server, State state, String method, String path, String rawBody, JsonObject json,
            Map<String, Part> parts, Map<String, String> query, String token, State.Rider rider, String host) {
        this.server = server;
        this.state = state;
        this.method = method;
        this.path = path;
        this.rawBody = rawBody;
        this.json = json;
        this.parts = parts;
        this.query = query;
        this.token = token;
        this.rider = rider;
        this.host = host;
    }

    /** Value of a body key, form field or query parameter as text; "" when absent or null. */
    public String str(String key) {
        JsonElement e = json.get(key);
        if (e != null && !e.isJsonNull()) {
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        Part p = parts.get(key);
        if (p != null && !p.isFile()) {
            return p.text();
        }
        String v = query.get(key);
        return v == null ? "" : v;
    }

    public boolean has(String key) {
        return json.has(key) || parts.containsKey(key) || query.containsKey(key);
    }

    /** Number in a key ("1" or 1), or def when absent or not a number. */
    public int num(String key, int def) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A file part, or null. */
    public Part file(String name) {
        Part p = parts.get(name);
        return p != null && p.isFile() ? p : null;
    }

    /** Base URL as the client reached it, e.g. "http://127.0.0.1:8080/emson". */
    public String base() {
        return host == null || host.isEmpty() ? server.baseUrl() : "http://" + host + Server.BASE;
    }

    public static final class Part {
        public final String name;
        /** null for a plain field. */
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        public Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public boolean isFile() {
            return fileName != null;
        }

        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }
}
