/*
 * Replaces the app's backend hosts with one in-memory HTTP server on 127.0.0.1: the main REST API
 * (ApiService2, ApiConfig.BASE_API), the pay API (com.velratia.pay.network.ApiService, ApiClient's
 * base URL), text translation and TTS (ApiConfig.AI_GPT_BASE_API), the version check
 * (CheckUpdateRepository), the H5 documents (DocUtils) and every download link it hands out
 * (recordings, exports, diaries, shares, firmware). The websockets run beside it (Sockets).
 * Any base path works: a path not known as given is tried again without its first segment, so
 * ".../api2/app/account/emailLogin" and "/app/account/emailLogin" reach the same route.
 * Answers use the envelope the callers read: {"code":200,"msg":..,"message":..,"data":..};
 * a missing or unknown "token" header gives code 401, sent with HTTP status 401 so that callers
 * that read the status and callers that read the code both hear it.
 */
package stubserver;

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
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A route answers with the envelope's data, or with a Raw body. */
    interface Route {
        Object handle(Call c) throws Exception;
    }

    /** A business error: sent as HTTP 200 with this code and message in the envelope. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body sent as it is, without the envelope (downloads, pages, audio, plain text). */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final String baseUrl;
    final Accounts accounts;
    final Recordings recordings;
    final Pay pay;
    final Services services;
    final Sockets sockets;

    private StubServer(int port, int wsPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        accounts = new Accounts(this);
        recordings = new Recordings(this);
        pay = new Pay(this);
        services = new Services(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
        sockets = new Sockets(this, wsPort);
        sockets.startAndWait();
    }

    /** Starts on the given port of 127.0.0.1 (0 = a free one); the websockets take a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, 0);
    }

    private static StubServer shared;

    /**
     * One server for the whole test run, named in the app's settings (the system properties that
     * BuildConfig, CheckUpdateRepository and DocUtils read) before the app first reads them.
     */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
            System.setProperty("vadiutor.api", shared.baseUrl() + "api2/");
            System.setProperty("vadiutor.update.api", shared.baseUrl() + "api/");
            System.setProperty("vadiutor.docs.api", shared.baseUrl() + "api2/");
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : port + 1;
        StubServer s = new StubServer(port, wsPort);
        System.out.println("Stub server: " + s.baseUrl() + "  websockets: " + s.wsUrl());
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        sockets.stopQuietly();
    }

    /** e.g. http://127.0.0.1:8080/ — the REST, pay, GPT, update and document base. */
    public String baseUrl() {
        return baseUrl;
    }

    /** e.g. ws://127.0.0.1:8081/ — AI chat at ws/aichat, translation at ws/v1/translation. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + sockets.getPort() + "/";
    }

    // ---- Java API for tests (no HTTP backdoor) ----

    /** The last verification code "sent" to this e-mail address or phone number, or null. */
    public synchronized String lastCodeSentTo(String address) {
        return accounts.outbox.get(address);
    }

    /** Marks an order paid, as the payment provider's callback would; only tests call this. */
    public synchronized void markOrderPaid(String orderNo) {
        pay.markPaid(orderNo);
    }

    /** Publishes a firmware image for a device type; bind answers then offer it to older pens. */
    public synchronized void publishFirmware(String deviceType, String version, byte[] image) {
        services.firmware.put(deviceType, new Services.Firmware(version, image));
    }

    /** Publishes an app release; the version check reports it to older clients. */
    public synchronized void publishRelease(int versionCode, String version, int upgradeType) {
        services.release = new Services.Release(versionCode, version, upgradeType);
    }

    // ---- routing ----

    void route(String path, Route r) {
        routes.put(path, r);
    }

    void routePrefix(String prefix, Route r) {
        prefixRoutes.put(prefix, r);
    }

    private Route find(Call c) {
        String p = c.path;
        while (true) {
            String key = p.startsWith("/") ? p.substring(1) : p;
            Route r = routes.get(key);
            if (r != null) {
                c.route = key;
                return r;
            }
            for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                if (key.startsWith(e.getKey())) {
                    c.route = key;
                    return e.getValue();
                }
            }
            int slash = key.indexOf('/');
            if (slash < 0) return null;
            p = key.substring(slash);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Call c = new Call(this, ex);
            Route r = find(c);
            Object result;
            int code = 200;
            String msg = "success";
            if (r == null) {
                send(ex, 404, "text/plain", ("No route " + c.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            try {
                synchronized (this) {
                    result = r.handle(c);
                }
            } catch (ApiError e) {
                result = null;
                code = e.code;
                msg = e.getMessage();
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, 200, raw.type, raw.bytes);
                return;
            }
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("code", code);
            env.put("msg", msg);
            env.put("message", msg);
            env.put("data", result);
            send(ex, code == 401 ? 401 : 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static ApiError fail(int code, String msg) {
        return new ApiError(code, msg);
    }

    /** One request: path, query, headers, body (JSON or multipart) and the caller's account. */
    static class Call {
        final StubServer server;
        final String method;
        final String path;
        final Map<String, String> query = new HashMap<>();
        final HttpExchange ex;
        final byte[] body;
        String route;
        private JsonObject json;

        Call(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
            body = readAll(ex.getRequestBody());
        }

        static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        JsonObject json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement e = s.isEmpty() ? null : JsonParser.parseString(s);
                json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            }
            return json;
        }

        /** The first of these JSON body fields that is present, as text, or null. */
        String str(String... names) {
            for (String n : names) {
                JsonElement e = json().get(n);
                if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return null;
        }

        long num(String name, long def) {
            String s = str(name);
            if (s == null || s.isEmpty()) return def;
            return (long) Double.parseDouble(s);
        }

        String q(String name) {
            return query.get(name);
        }

        long qNum(String name, long def) {
            String s = query.get(name);
            return s == null || s.isEmpty() ? def : Long.parseLong(s);
        }

        /** The signed-in account named by the "token" header; code 401 otherwise. */
        Accounts.Account user() {
            Accounts.Account a = server.accounts.byToken(header("token"));
            if (a == null) throw fail(401, "Token invalid, please log in again");
            return a;
        }

        Map<String, Multipart.Part> multipart() {
            return Multipart.parse(header("Content-Type"), body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
