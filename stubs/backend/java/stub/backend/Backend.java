// Stand-in for the app's backend: serves every path the app calls over http (port 80) and https
// (port 443), routed by path whatever the host. This file holds the server, the request parsing and
// the two answer shapes; Accounts and Catalog do the work.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The address the stand-in gives for the files it serves itself (pictures, head images). */
    static final String BASE = "http://api.service.example";

    /** One path's work: answers a Reply, any other object (sent as JSON), or null for 404. */
    interface Route {
        Object serve(Call call) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static boolean started;

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    /** Starts the http and https servers in this JVM; returns once both listen. */
    public static synchronized void start() throws Exception {
        if (started) return;
        Catalog catalog = Catalog.load();
        Accounts accounts = new Accounts(catalog);
        accounts.addRoutes(ROUTES);
        catalog.addRoutes(ROUTES, accounts);
        ROUTES.put("/stub/img/*", Backend::picture);
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer secure;
        try {
            secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        } catch (Exception e) {
            plain.stop(0);
            throw e;
        }
        plain.createContext("/", Backend::handle);
        secure.createContext("/", Backend::handle);
        // started from a daemon thread, their threads are daemons: they do not keep a test's JVM alive
        Thread starter = new Thread(() -> {
            plain.start();
            secure.start();
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        started = true;
        System.out.println("backend stand-in listening on http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore", "target/backend.p12"))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        return ssl;
    }

    /** Answers one request; synchronized, as the http and https servers share the customers. */
    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Reply reply;
        try {
            Call call = new Call(exchange);
            String key = path.toLowerCase(Locale.ROOT);
            Route route = ROUTES.get(key);
            route = route != null ? route : ROUTES.get(key.substring(0, key.lastIndexOf('/') + 1) + "*");
            Object answer = route == null ? null : route.serve(call);
            reply = answer == null ? Reply.text(404, "404 Not Found")
                    : answer instanceof Reply ? (Reply) answer : Reply.json(answer);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "500 " + e);
        }
        System.out.println(exchange.getRequestMethod() + " " + path + " -> " + reply.status());
        exchange.getResponseHeaders().set("Content-Type", reply.type());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body());
        }
    }

    /** A small square PNG for every picture name of the catalog, its colour taken from the name. */
    private static Object picture(Call call) throws IOException {
        String name = call.path().substring("/stub/img/".length());
        if (!name.matches("[\\w-]+\\.png")) return null;
        int[] pixels = new int[48 * 48];
        Arrays.fill(pixels, name.hashCode() & 0xFFFFFF);
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 48, 48, pixels, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- the two answer shapes ----

    // old: {"State":1,"Message":"成功","Object":...} or {"State":0,"Message":...};
    // new: {"statusCode":200,"message":"成功","data":...} or {"statusCode":code,"message":...}.
    // A null Object or data is left out.

    static Map<String, Object> old(Object object) {
        return map("State", 1, "Message", "成功", "Object", object);
    }

    static Map<String, Object> oldError(String message) {
        return map("State", 0, "Message", message);
    }

    static Map<String, Object> ok(Object data) {
        return map("statusCode", 200, "message", "成功", "data", data);
    }

    static Map<String, Object> fail(int code, String message) {
        return map("statusCode", code, "message", message);
    }

    /** An ordered map of the given keys and values. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The number in text; fallback when text is null; null when it is not a whole number. */
    static Integer number(String text, Integer fallback) {
        if (text == null || text.isEmpty()) return fallback;
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    record Reply(int status, String type, byte[] body) {
        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(UTF_8));
        }

        static Reply json(Object answer) {
            return new Reply(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
        }
    }

    /** A file sent in a multipart request. */
    record Part(String fileName, String type, byte[] bytes) {
    }

    /** One request: its parameters from the query, a form body or a multipart body, and its cookies. */
    static final class Call {
        final HttpExchange exchange;
        private final Map<String, List<String>> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            form(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (boundary.find()) {
                    multipart(new String(body, ISO_8859_1), boundary.group(1));
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, UTF_8));
            }
        }

        String path() {
            return exchange.getRequestURI().getPath();
        }

        /** The parameter's last value, or null. */
        String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(values.size() - 1);
        }

        List<String> all(String name) {
            return params.getOrDefault(name, List.of());
        }

        String cookie(String name) {
            for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
                for (String cookie : header.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(name)) return pair[1];
                }
            }
            return null;
        }

        void setCookie(String name, String value) {
            exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/; HttpOnly");
        }

        private void add(String name, String value) {
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        private void form(String encoded) {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                add(URLDecoder.decode(nameValue[0], UTF_8), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], UTF_8) : "");
            }
        }

        /** Splits the body (read as ISO-8859-1, one char per byte) at the boundary: text fields and files. */
        private void multipart(String body, String boundary) {
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = find(head, "[; ]name=\"([^\"]*)\"");
                String fileName = find(head, "filename=\"([^\"]*)\"");
                byte[] bytes = content.getBytes(ISO_8859_1);
                if (name == null) continue;
                if (fileName == null) {
                    add(name, new String(bytes, UTF_8));
                } else {
                    files.put(name, new Part(fileName, find(head, "(?i)content-type:\\s*([^\r\n;]+)"), bytes));
                }
            }
        }

        private static String find(String text, String regex) {
            Matcher matcher = Pattern.compile(regex).matcher(text);
            return matcher.find() ? matcher.group(1) : null;
        }
    }
}
