// Stand-in for the app's backend server, which can't be had here: a small in-process HTTP server
// on the loopback address that answers the app's API (/v1/...) from the data file
// backend-data.json, and serves solid-colour pictures under /images/. Payments are a billing
// stand-in: they are rejected unless a test turns approval on with setApprovingPayments(true).
package io.belladex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;

public final class BibaBackend {

    /** The port the app is configured to call (http://127.0.0.1:18089/). */
    public static final int DEFAULT_PORT = 18089;

    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final Pattern IMAGE_PATH = Pattern.compile("/images/[A-Za-z0-9._-]+\\.png");
    private static final int IMAGE_SIZE = 64;

    private static final Map<Integer, BibaBackend> RUNNING = new HashMap<>();
    /** The data of stopped servers: one started again on the same port goes on with it. */
    private static final Map<Integer, BackendState> STOPPED = new HashMap<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer server;
    private final ExecutorService executor;
    private final int port;
    private final String baseUrl;
    private BackendState state;

    /**
     * Starts a server on 127.0.0.1:port and loads the data file; if one is already running on
     * that port, returns it as it is.
     */
    public static synchronized BibaBackend start(int port) {
        BibaBackend running = RUNNING.get(port);
        if (running != null) {
            return running;
        }
        BibaBackend backend = new BibaBackend(port);
        RUNNING.put(backend.port, backend);
        return backend;
    }

    private BibaBackend(int requestedPort) {
        try {
            server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + requestedPort, e);
        }
        port = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + port;
        BackendState kept = STOPPED.remove(port);
        state = kept != null ? kept : new BackendState(baseUrl);

        executor = Executors.newCachedThreadPool(new DaemonThreadFactory());
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        startDispatcherAsDaemon();
    }

    /**
     * HttpServer's dispatcher thread takes its daemon flag from the thread that calls start(),
     * so start it from a daemon thread; that way a running server never keeps the JVM alive.
     */
    private void startDispatcherAsDaemon() {
        Thread starter = new Thread(server::start, "biba-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Reloads the data file and forgets tokens, orders and payments; approval goes back off. */
    public synchronized void reset() {
        state = new BackendState(baseUrl);
    }

    /** Billing stand-in: whether payments are approved (true) or rejected (false, the default). */
    public synchronized void setApprovingPayments(boolean approving) {
        state.setApprovingPayments(approving);
    }

    public void stop() {
        synchronized (BibaBackend.class) {
            RUNNING.remove(port, this);
            STOPPED.put(port, state);
        }
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server by hand: port args[0], or 18089; stops with the process. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BibaBackend backend = start(port);
        System.out.println("Beer In BA backend stand-in listening on " + backend.baseUrl + "/");
        // The server's threads are daemons, so keep the main thread waiting.
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            if (path.startsWith("/images/")) {
                serveImage(exchange, method, path);
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = readBody(exchange.getRequestBody());
            String json;
            synchronized (this) {
                JsonElement result = route(method, path, query, body);
                json = result == null ? null : gson.toJson(result);
            }
            sendJson(exchange, 200, json);
        } catch (ApiError e) {
            sendError(exchange, e.getStatus(), e.getCode(), e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(exchange, 500, "internal_error", "Error interno del servidor: " + e);
        } finally {
            exchange.close();
        }
    }

    /** Answers one API call; null means 200 with an empty body. */
    private JsonElement route(String method, String path, Map<String, String> query, String body) {
        switch (path) {
            case "/v1/authenticate":
                expect(method, "POST");
                return state.authenticate(jsonBody(body));
            case "/v1/users/register":
                expect(method, "POST");
                return state.register(jsonBody(body));
            case "/v1/forgot_password":
                expect(method, "POST");
                return state.forgotPassword(jsonBody(body));
            case "/v1/ranking/beer/ranking_request":
                expect(method, "GET");
                return state.rankingRequest(query.get("email"));
            case "/v1/ranking/beer/rate":
                expect(method, "POST");
                return state.rate(jsonBody(body));
            case "/v1/faqs":
                expect(method, "GET");
                return state.faqs();
            case "/v1/event_info":
                expect(method, "GET");
                state.requireToken(query.get("token"));
                return state.eventInfo();
            case "/v1/breweries":
                expect(method, "GET");
                state.requireToken(query.get("token"));
                return state.breweries();
            case "/v1/conferences":
                expect(method, "GET");
                state.requireToken(query.get("token"));
                return state.conferences();
            case "/v1/foodtrucks":
                expect(method, "GET");
                state.requireToken(query.get("token"));
                return state.foodtrucks();
            case "/v1/bands":
                expect(method, "GET");
                state.requireToken(query.get("token"));
                return state.bands();
            case "/v1/users/alcohol":
                expect(method, "GET");
                return state.alcohol(query.get("email"), query.get("weight"));
            case "/v1/wrapped_tickets":
                expect(method, "GET");
                state.requireToken(query.get("token"));
                return state.ticketSale();
            case "/v1/buy_tickets":
                expect(method, "POST");
                state.requireToken(query.get("token"));
                return state.buyTickets(jsonBody(body));
            case "/v1/payment":
                expect(method, "POST");
                state.requireToken(query.get("token"));
                return state.payTickets(jsonBody(body));
            case "/v1/users/balance":
                expect(method, "GET");
                state.requireToken(query.get("token"));
                return state.balance(query.get("email"));
            case "/v1/coin_transfer": {
                expect(method, "POST");
                String email = state.requireToken(query.get("token"));
                return state.transferCoins(email, jsonBody(body));
            }
            case "/v1/coins_payment": {
                expect(method, "POST");
                String email = state.requireToken(query.get("token"));
                return state.payCoins(email, jsonBody(body));
            }
            default:
                throw notFound(path);
        }
    }

    private void serveImage(HttpExchange exchange, String method, String path) throws IOException {
        expect(method, "GET");
        if (!IMAGE_PATH.matcher(path).matches()) {
            throw notFound(path);
        }
        String name = path.substring("/images/".length(), path.length() - ".png".length());
        byte[] png = PngImage.forName(name, IMAGE_SIZE);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    private static void expect(String method, String expected) {
        if (!expected.equals(method)) {
            throw new ApiError(405, "method_not_allowed",
                    "Método " + method + " no permitido; se espera " + expected + ".");
        }
    }

    private static ApiError notFound(String path) {
        return new ApiError(404, "not_found", "No existe el recurso " + path + ".");
    }

    /** The request body as a JSON object; an empty body counts as {}. */
    private static JsonObject jsonBody(String body) {
        if (body.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = new JsonParser().parse(body);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException e) {
            // answered below
        }
        throw new ApiError(400, "invalid_json", "El cuerpo del pedido debe ser un objeto JSON.");
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Query parameters, URL-decoded; for a repeated name the first value wins. */
    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return values;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            name = urlDecode(name);
            if (!values.containsKey(name)) {
                values.put(name, urlDecode(value));
            }
        }
        return values;
    }

    private static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "invalid_query", "Parámetros de consulta mal codificados.");
        }
    }

    private void sendError(HttpExchange exchange, int status, String code, String message)
            throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", status);
        error.addProperty("error", code);
        error.addProperty("message", message);
        sendJson(exchange, status, gson.toJson(error));
    }

    /** Sends the JSON text, or an empty body when json is null. */
    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", JSON_TYPE);
        if (json == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        private int count;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "biba-backend-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    }
}
