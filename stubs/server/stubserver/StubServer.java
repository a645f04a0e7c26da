/*
 * Stand-in for the app's backend (README, "Stand-in server"): a small working replacement on the
 * JDK's own HTTPS server, with its own certificate (stubs/server/stub.p12, for 127.0.0.1 and
 * localhost, which the tests trust). One port serves every service that the app names; the host is ignored and
 * a path is matched case-insensitively by its last two segments (service and method). Replies take
 * the wire form that the app's callers parse: a JSON string literal wrapping the reply object, whose
 * inner JSON needs no escapes. The endpoints live in one Area class per part of the app.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** The server's key and certificate, and the password of that store. */
    public static final String KEYSTORE = "stubs/server/stub.p12";
    private static final char[] KEYSTORE_PASSWORD = "kangbei".toCharArray();

    /**
     * One endpoint: computes the reply object (usually Area.reply/ok/fail) from the request; a
     * String reply is a web page (the app's :8083 pages), sent as HTML as it is.
     */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    /** Keys of the routes whose data is an object or a list (Area.onObject). */
    private final Set<String> objectData = new HashSet<>();
    private final Store store;
    private final HttpsServer http;
    private final AtomicInteger busy = new AtomicInteger();
    private volatile long lastDone = System.currentTimeMillis();

    public StubServer(int port, Store store) throws IOException {
        this.store = store;
        Area[] areas = {new HomeApi(), new GoodsApi(), new OrderApi(), new MemberApi(), new WalletApi(),
                new DoctorApi(), new ShopApi(), new MallApi()};
        for (Area area : areas) {
            area.attach(this);
        }
        http = HttpsServer.create(new InetSocketAddress(port), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls()));
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on port (0 = any free port) with the seed data loaded. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new Store());
    }

    /** A TLS context that serves with the certificate of KEYSTORE. */
    public static SSLContext tls() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(factory.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    /** True when no request is being served and none has ended for ms milliseconds. */
    public boolean quiet(long ms) {
        return busy.get() == 0 && System.currentTimeMillis() - lastDone >= ms;
    }

    void route(String path, Handler handler, boolean object) {
        if (routes.put(key(path), handler) != null) {
            throw new IllegalStateException("endpoint registered twice: " + path);
        }
        if (object) {
            objectData.add(key(path));
        }
    }

    /** The last two path segments, lower-cased: "/Services/MemberCenter.svc/X?" -> "membercenter.svc/x". */
    static String key(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        int last = p.lastIndexOf('/');
        int before = last > 0 ? p.lastIndexOf('/', last - 1) : -1;
        return p.substring(before + 1);
    }

    private void serve(HttpExchange ex) throws IOException {
        busy.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            if (path.toLowerCase(Locale.ROOT).startsWith("/img/")) {
                byte[] upload = store.file(path);
                send(ex, 200, "image/png", upload != null ? upload : image(path));
                return;
            }
            Req req = new Req(ex, store);
            Handler handler = routes.get(key(path));
            int code = 200;
            Object reply;
            if (handler == null) {
                code = 404;
                reply = Area.fail("没有这个接口");
                System.out.println("[stub server] no endpoint for " + path);
            } else {
                try {
                    synchronized (store) {
                        reply = handler.handle(req);
                    }
                } catch (Area.Failed failed) {
                    reply = Area.fail(failed.getMessage());
                } catch (Req.Denied denied) {
                    // Callers test msg "非法访问" and read data in the kind the endpoint answers: the
                    // text where that is text, null where it is an object or a list (Gson too);
                    // http/HttpResponseHandler logs out on "token验证失败" in the body.
                    reply = Area.obj("status", "0", "msg", "非法访问", "data", objectData.contains(key(path)) ? null : denied.getMessage(),
                            "info", denied.sent ? "token验证失败" : null);
                } catch (Exception e) {
                    e.printStackTrace();
                    code = 500;
                    reply = Area.fail("服务器错误：" + e);
                }
            }
            if (reply instanceof String) {
                send(ex, code, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String inner = json(reply, req.base);
            String body = "\"" + inner.replace("\"", "\\\"") + "\"";
            send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            lastDone = System.currentTimeMillis();
            busy.decrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A solid placeholder picture for the seed data's /img/ names, its colour taken from the name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 256f, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * JSON text that needs no escapes: quotes, backslashes and control characters are dropped from
     * strings (the callers delete every backslash before parsing), and a string starting with
     * "/img/" becomes an address on this server.
     */
    static String json(Object value, String base) {
        StringBuilder sb = new StringBuilder();
        write(sb, value, base);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v, String base) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                text(sb, String.valueOf(e.getKey()), base);
                sb.append(':');
                write(sb, e.getValue(), base);
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) v) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, o, base);
            }
            sb.append(']');
        } else if (v instanceof Double || v instanceof Float) {
            sb.append(BigDecimal.valueOf(((Number) v).doubleValue()).setScale(2, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString());
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            text(sb, v.toString(), base);
        }
    }

    private static void text(StringBuilder sb, String s, String base) {
        if (s.startsWith("/img/")) {
            s = base + s;
        }
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '"' && c != '\\' && c >= ' ') {
                sb.append(c);
            }
        }
        sb.append('"');
    }

    /** Starts the server on the port given (default 8082) and keeps it running. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        StubServer server = start(port);
        System.out.println("[stub server] serving on https://127.0.0.1:" + server.port()
                + " (point the app at it with -Dkangbei.server=127.0.0.1:" + server.port() + ")");
        Thread.currentThread().join();
    }
}
