// Stand-in for the app's web server, for tests and local runs: answers POST /api/<Name> from the
// in-memory Store and serves the uploaded files under /uploads/.
package jobportal.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every call is POST /api/Name with a form body (UTF-8), Name being the Config constant's name;
 * the reply is a JSON object with "status" (boolean), "message" and string values. Files are
 * GET /uploads/{candidate,employer,offerletter}/name, read from the class-path folder /files/.
 */
public final class BackendServer {
    private final Store store = new Store();
    private final Map<String, Call> calls = new LinkedHashMap<>();
    private final HttpServer server;
    private final ExecutorService pool;
    private volatile CountDownLatch held;
    private final AtomicInteger answering = new AtomicInteger();

    private BackendServer(int port) throws IOException {
        new AccountCalls(store).register(calls);
        new JobCalls(store).register(calls);
        new FairCalls(store).register(calls);
        new ProfileCalls(store).register(calls);
        new SearchCalls(store).register(calls);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 at the port (0 picks a free one). */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    /** E.g. "http://127.0.0.1:8080/": the app's BASE_URL is this plus "api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The call names this server answers, in registration order. */
    public java.util.Set<String> callNames() {
        return calls.keySet();
    }

    /** Drops every change made since start (or the last reset) and reloads the seed. */
    public void reset() {
        store.reset();
    }

    /** Holds every API reply (the call itself is run) until release(), as a slow network would. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        CountDownLatch h = held;
        held = null;
        if (h != null) h.countDown();
    }

    /** Whether any API reply is still being computed, held or sent. */
    public boolean answering() {
        return answering.get() > 0;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if (path.startsWith("/uploads/") && "GET".equals(ex.getRequestMethod())) {
                file(ex, path.substring(9));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, Calls.fail("Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        answering.incrementAndGet();
        try {
            answer(ex, name);
        } finally {
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange ex, String name) throws IOException {
        Call call = calls.get(name);
        if (call == null) {
            json(ex, 404, Calls.fail("Unknown call " + name));
            return;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            json(ex, 405, Calls.fail("Use POST"));
            return;
        }
        Map<String, String> form = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), form);
        try (InputStream in = ex.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), form);
        }
        Map<String, Object> reply;
        synchronized (store) {
            reply = call.run(new Call.Params(form));
        }
        CountDownLatch h = held;
        if (h != null) {
            try {
                h.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        json(ex, 200, reply);
    }

    private static void parse(String body, Map<String, String> into) {
        if (body == null || body.isEmpty()) return;
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange ex, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String folder = slash < 0 ? "" : rest.substring(0, slash), name = slash < 0 ? "" : rest.substring(slash + 1);
        InputStream in = null;
        if (folder.matches("candidate|employer|offerletter") && name.matches("[A-Za-z0-9._-]+") && !name.startsWith(".")) {
            in = BackendServer.class.getResourceAsStream("/files/" + folder + "/" + name);
        }
        if (in == null) {
            send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream i = in) {
            send(ex, 200, type(name), i.readAllBytes());
        }
    }

    private static String type(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private static void json(HttpExchange ex, int code, Map<String, Object> reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Runs until killed: java -cp <classes>:stubs/backend jobportal.backend.BackendServer [port] */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("Backend stand-in listening at " + server.baseUrl() + " (calls: POST " + server.baseUrl() + "api/<Name>)");
    }
}
