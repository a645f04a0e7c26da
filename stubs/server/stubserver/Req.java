/*
 * Part of the stand-in server (see StubServer): one request as the endpoints read it. Query string,
 * form body and JSON body (object, or array of rows) are merged into one map whose keys are read
 * case-insensitively; every plain value is kept as its text.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Req {

    /** Thrown by member() for a missing or unknown token; the server answers as for an expired login. */
    public static class Denied extends RuntimeException {
        final boolean sent;

        Denied(boolean sent) {
            super(sent ? "token验证失败" : "非法访问");
            this.sent = sent;
        }
    }

    public final String path;
    /** "https://host:port" as the caller addressed this server. */
    public final String base;
    private final Map<String, Object> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<Map<String, Object>> rows = new ArrayList<>();
    private final Store store;

    @SuppressWarnings("unchecked")
    Req(HttpExchange ex, Store store) throws IOException {
        this.store = store;
        path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        base = "https://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        form(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody()).trim();
        try {
            JsonElement json = body.startsWith("{") || body.startsWith("[") || body.startsWith("\"")
                    ? JsonParser.parseString(body) : null;
            if (json != null && json.isJsonPrimitive()) {
                json = JsonParser.parseString(json.getAsString());
            }
            Object value = json == null ? null : plain(json, true);
            if (value instanceof Map) {
                params.putAll((Map<String, Object>) value);
            } else if (value instanceof List) {
                for (Object row : (List<Object>) value) {
                    if (row instanceof Map) {
                        rows.add((Map<String, Object>) row);
                    }
                }
                if (!rows.isEmpty()) {
                    params.putAll(rows.get(0));
                }
            } else if (json == null) {
                form(body);
            }
        } catch (RuntimeException e) {
            System.out.println("[stub server] unreadable body for " + path + ": " + body);
        }
    }

    /** Gson tree to plain Java: Map (case-insensitive keys), List, and String (text) or Double/Boolean. */
    static Object plain(JsonElement e, boolean text) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), plain(entry.getValue(), text));
            }
            return map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                list.add(plain(item, text));
            }
            return list;
        }
        if (text || e.getAsJsonPrimitive().isString()) {
            return e.getAsString();
        }
        return e.getAsJsonPrimitive().isBoolean() ? (Object) e.getAsBoolean() : (Object) e.getAsDouble();
    }

    private void form(String raw) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** All request values (keys case-insensitive); for a JSON array body, those of its first row. */
    public Map<String, Object> params() {
        return params;
    }

    /** The rows of a JSON array body (empty otherwise). */
    public List<Map<String, Object>> rows() {
        return Collections.unmodifiableList(rows);
    }

    public boolean has(String key) {
        return params.get(key) != null;
    }

    /** The value's text, or null when absent or JSON null. */
    public String str(String key) {
        Object v = params.get(key);
        return v == null ? null : v.toString();
    }

    /** The value's text, or def when absent or empty. */
    public String str(String key, String def) {
        String s = str(key);
        return s == null || s.trim().isEmpty() ? def : s.trim();
    }

    public double num(String key) {
        return Area.num(params.get(key));
    }

    public int integer(String key, int def) {
        String s = str(key, null);
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The member whose login token the request carries under "Token"; see member(String). */
    public Member member() {
        return member("Token");
    }

    /** The member of the token under tokenKey; a missing or unknown token throws Denied. */
    public Member member(String tokenKey) {
        String token = str(tokenKey, null);
        Member m = token == null ? null : store.byToken(token);
        if (m == null) {
            throw new Denied(token != null);
        }
        return m;
    }
}
