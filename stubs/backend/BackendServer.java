/*
 * Stand-in for the app's own server, which can't be had: a small HTTP server (JDK com.sun.net.httpserver) on
 * 127.0.0.1. Every answer is computed from the request and the in-memory state per user token.
 *
 * Start:  new BackendServer().start(); ... server.url() ("http://127.0.0.1:<free port>"); server.stop();
 *         or from a shell: java -cp <classes and gson> backend.BackendServer [port]   (prints the URL, runs until killed)
 * The app reaches it through its host map setting (com.norvarel.qukan.app.HostMap): a run or test puts
 * framework.core.model.AppConfig.put(HostMap.KEY, server.hostMap()) ("*.example=<url>": every fixed host and the
 * API host https://backend.example then go to this server). Tests of RetrofitClient services: backend.TestBackend.get()
 * (src/test) in @Before starts one server per test sandbox, sets the API host as the app's start does and puts the map.
 *
 * Adding endpoints: one file per part, stubs/backend/<Part>Endpoints.java, and one line for it in groups() below.
 *
 *     final class TimerEndpoints implements BackendServer.Endpoints {
 *         public void register(BackendServer server) {
 *             server.get("/v1/readtimer/info", true, req -> {            // true: needs a known token, else code 10100
 *                 Map<String, Object> data = new HashMap<>();
 *                 data.put("coins", req.user.coins);
 *                 return data;                                          // -> {"code":0,"message":"success","current_time":..,"data":..}
 *             });
 *             server.post("/v1/readtimer/report", true, req -> {
 *                 long seconds = req.longParam("time", 0);               // query, form or decrypted qdata field
 *                 if (seconds <= 0) throw new BackendServer.ApiError(-1, "bad time");  // -> {"code":-1,"message":"bad time",..}
 *                 ...
 *             });
 *             server.raw("GET", "/app/pack.zip", req -> new BackendServer.Raw(200, "application/zip", bytes)); // no envelope
 *         }
 *     }
 *
 * Request: method, path (no query), query and form (decoded; a `qdata` form field is decrypted and its fields put into
 * form), body (request text; an encrypted JSON body is decrypted), header(name), param(name) (query, then form),
 * user (the User of the `token` query/form field or `Token` header; null when not known), server.
 * Users: signIn(account) finds or creates the user of an account and gives it a new token (the old one stops
 * working); signOut(token); user(token). User holds token, memberId, account, nickname, coins (pay with addCoins),
 * createdAt and a free `state` map for each part's per-user values. data(name) reads a data file
 * stubs/backend/<name> (a class path resource).
 * lastRequest(path) gives the newest request served on a path (the server keeps the last 100).
 * The server's clock is now() (days: today()): the system clock moved on by clockOffset, as a run moves it on days.
 * sentSms holds the texts of the SMS the server sends, for the phone's side to deliver (the start command does).
 * With printRequests set (main, the start command), each request served is printed: [backend] METHOD path {params}.
 * Paths are matched exactly, without a trailing slash; one handler per method and path. A path "*.png" (any
 * extension) takes the requests for files with that extension that no exact path takes.
 * Requests are handled one at a time, on the server's thread, so handlers need no locking.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    /** The endpoint groups, one per part. */
    private static Endpoints[] groups() {
        return new Endpoints[]{
                new AppEndpoints(),
                new TimerEndpoints(),
                new PersonEndpoints(),
                new FeedEndpoints(),
                new TrackerEndpoints(),
                new PushEndpoints(),
                new PatchEndpoints(),
                new CommonEndpoints(),
                new H5Endpoints(),
                new LoginEndpoints(),
                new UiEndpoints(),
                new AdEndpoints(),
                new ShellEndpoints(),
        };
    }

    /** The app's package: with SECRET it makes the key of `qdata` (the same as stub com.sylelix.innosecure.InnoSecureUtils). */
    static final String APP_PACKAGE = "com.norvarel.seafood";
    private static final String SECRET = "seafood-innosecure-standin";
    public static final int CODE_TOKEN_INVALID = 10100;
    public static long clockOffset;
    public static boolean printRequests = Boolean.getBoolean("backend.printRequests");

    public interface Endpoints {
        void register(BackendServer server);
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public interface RawHandler {
        Raw handle(Request request) throws Exception;
    }

    /** Thrown by a handler: the answer is the envelope with this code and message. */
    public static final class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer without the envelope (files, text). */
    public static final class Raw {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final class User {
        public String token;
        public final String memberId;
        public final String account;
        public String nickname;
        public long coins;
        public long totalCoins;
        public final long createdAt = now();
        public final Map<String, Object> state = new HashMap<>();

        User(String memberId, String account) {
            this.memberId = memberId;
            this.account = account;
            this.nickname = "user" + memberId;
        }

        /** Pays coins: the balance grows, and so do the all-time total and today's count. */
        public void addCoins(long amount) {
            coins += amount;
            totalCoins += amount;
            state.merge("coins_" + today(), amount, (a, b) -> (Long) a + (Long) b);
        }

        public long coinsToday() {
            return (Long) state.getOrDefault("coins_" + today(), 0L);
        }
    }

    public static final class Request {
        public final BackendServer server;
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final String body;
        public final User user;
        private final HttpExchange exchange;

        Request(BackendServer server, HttpExchange exchange, String body) throws Exception {
            this.server = server;
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getRawPath();
            this.path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            this.query = decodeForm(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(decodeForm(body));
                String qdata = form.remove("qdata");
                if (qdata != null) {
                    // The client sends the form fields as a JSON object of still URL-encoded names and values.
                    Map<String, String> fields = GSON.fromJson(decrypt(qdata), new TypeToken<Map<String, String>>() {
                    }.getType());
                    for (Map.Entry<String, String> e : fields.entrySet()) {
                        form.put(urlDecode(e.getKey()), urlDecode(e.getValue()));
                    }
                }
                this.body = body;
            } else if (type != null && type.startsWith("application/json") && !body.isEmpty()
                    && !body.startsWith("{") && !body.startsWith("[")) {
                this.body = decrypt(body);
            } else {
                this.body = body;
            }
            String token = param("token");
            if (token == null || token.isEmpty()) {
                token = header("Token");
            }
            this.user = server.user(token);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter, else a form field; null when neither is sent. */
        public String param(String name) {
            String v = query.get(name);
            return v != null ? v : form.get(name);
        }

        public long longParam(String name, long defaultValue) {
            String v = param(name);
            return v == null || v.isEmpty() ? defaultValue : Long.parseLong(v);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Object> routes = new HashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, User> usersByAccount = new ConcurrentHashMap<>();
    /** The last requests served, newest first (an access log). */
    private final Deque<Request> log = new ArrayDeque<>();
    public final Queue<String> sentSms = new ConcurrentLinkedQueue<>();
    private HttpServer http;

    public BackendServer() {
        for (Endpoints group : groups()) {
            group.register(this);
        }
    }

    public void get(String path, boolean needsToken, Handler handler) {
        route("GET", path, new Object[]{needsToken, handler});
    }

    public void post(String path, boolean needsToken, Handler handler) {
        route("POST", path, new Object[]{needsToken, handler});
    }

    public void raw(String method, String path, RawHandler handler) {
        route(method, path, handler);
    }

    private void route(String method, String path, Object target) {
        if (routes.put(method + " " + path, target) != null) {
            throw new IllegalStateException("two handlers for " + method + " " + path);
        }
    }

    public synchronized User signIn(String account) {
        User user = usersByAccount.get(account);
        if (user == null) {
            user = new User(String.valueOf(1000 + usersByAccount.size() + 1), account);
            usersByAccount.put(account, user);
        } else {
            usersByToken.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(user.token, user);
        return user;
    }

    public void signOut(String token) {
        if (token != null) {
            usersByToken.remove(token);
        }
    }

    public int userCount() {
        return usersByAccount.size();
    }

    /** Days since the epoch, by the server clock (UTC). */
    public static long today() {
        return now() / 86400000L;
    }

    /** The server clock in milliseconds. */
    public static long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public User user(String token) {
        return token == null ? null : usersByToken.get(token);
    }

    /** The newest request served on this path, or null. */
    public Request lastRequest(String path) {
        synchronized (log) {
            for (Request request : log) {
                if (request.path.equals(path)) {
                    return request;
                }
            }
        }
        return null;
    }

    /** The text of the data file stubs/backend/<name>. */
    public String data(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("no data file backend/" + name);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    public synchronized BackendServer start() throws IOException {
        return start(0);
    }

    public synchronized BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The host map setting that sends the app's hosts (all *.example) here. */
    public String hostMap() {
        return "*.example=" + url();
    }

    /** The base URL, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            Request request = new Request(this, exchange, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            synchronized (log) {
                log.addFirst(request);
                if (log.size() > 100) {
                    log.removeLast();
                }
            }
            if (printRequests) {
                Map<String, String> params = new LinkedHashMap<>(request.query);
                params.putAll(request.form);
                System.out.println("[backend] " + request.method + " " + request.path + " " + params
                        + (request.form.isEmpty() && !request.body.isEmpty() ? " " + request.body : ""));
            }
            Object target = routes.get(request.method + " " + request.path);
            int dot = request.path.lastIndexOf('.');
            if (target == null && dot > request.path.lastIndexOf('/')) {
                target = routes.get(request.method + " *" + request.path.substring(dot));
            }
            if (target == null) {
                status = 404;
                out = envelope(404, "no such endpoint: " + request.method + " " + request.path, null);
            } else if (target instanceof RawHandler) {
                Raw raw = ((RawHandler) target).handle(request);
                status = raw.status;
                type = raw.contentType;
                out = raw.body;
            } else {
                Object[] route = (Object[]) target;
                if ((Boolean) route[0] && request.user == null) {
                    out = envelope(CODE_TOKEN_INVALID, "token invalid, please sign in again", null);
                } else {
                    try {
                        out = envelope(0, "success", ((Handler) route[1]).handle(request));
                    } catch (ApiError e) {
                        out = envelope(e.code, e.getMessage(), null);
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            out = envelope(500, String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The envelope BaseResponseBean reads; current_time is the server clock in milliseconds. */
    private static byte[] envelope(int code, String message, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        map.put("current_time", now());
        map.put("data", data);
        return GSON.toJson(map).getBytes(StandardCharsets.UTF_8);
    }

    /** Base64 text -> AES/CBC (16-byte IV, then the cipher text) -> UTF-8 text, as InnoSecureUtils.secureSo makes it. */
    static String decrypt(String base64) throws Exception {
        byte[] all = Base64.getDecoder().decode(base64);
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest((SECRET + APP_PACKAGE).getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    private static Map<String, String> decodeForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            map.put(urlDecode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : urlDecode(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String urlDecode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        printRequests = true;
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend replacement at " + server.url() + " (host map: " + server.hostMap() + ")");
    }
}
