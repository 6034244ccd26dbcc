package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's servers (API, web, analytics, engagement, partner miles) and the third-party web APIs it
 * calls (Google directions and places, Uber estimates, TripAdvisor, weather): one HTTP server on 127.0.0.1 that
 * answers every endpoint from the data file stubs/backend/data.json. Requests arrive as /HOST/PATH (see StubNetwork).
 */
public final class StubBackend {
    public static final String API_HOST = "api.vendor.example";
    public static final String API_BASE = "/api_gdpr/web/v4";
    public static final String ANALYTICS_PATH = "/api_analytics/web/v1/analytics";
    public static final String DATA_FILE = "stubs/backend/data.json";
    public static final String SETTINGS_FILE = "stubs/c_game.properties";

    private final File dataFile;
    private final File settingsFile;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    StubState state;
    Properties settings;
    private StubApi api;
    private StubServices services;

    /** Uses the data and settings files of the project in the working directory (Maven runs in the project root). */
    public StubBackend() {
        this(new File(System.getProperty("stub.backend.data", DATA_FILE)),
                new File(System.getenv("C_GAME_SETTINGS") != null ? System.getenv("C_GAME_SETTINGS") : SETTINGS_FILE));
    }

    public StubBackend(File dataFile, File settingsFile) {
        this.dataFile = dataFile;
        this.settingsFile = settingsFile;
    }

    /** Starts on a free port of 127.0.0.1, loads the data afresh, publishes the port for StubNetwork and installs it. */
    public synchronized StubBackend start() throws IOException {
        if (server != null) return this;
        settings = new Properties();
        try (InputStream in = new FileInputStream(settingsFile)) {
            settings.load(in);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8).replace("@SERVER@", baseUrl);
        state = new StubState(JsonParser.parseString(text).getAsJsonObject(), baseUrl);
        api = new StubApi(this);
        services = new StubServices(this);
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        // Started from a daemon thread, so the server's dispatcher thread is a daemon too and never keeps a JVM alive.
        Thread starter = new Thread(server::start, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
        System.setProperty(StubNetwork.PORT_PROPERTY, String.valueOf(port()));
        StubNetwork.install();
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        int port = port();
        server.stop(0);
        executor.shutdownNow();
        server = null;
        if (String.valueOf(port).equals(System.getProperty(StubNetwork.PORT_PROPERTY))) {
            System.clearProperty(StubNetwork.PORT_PROPERTY);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT */
    public String baseUrl() {
        return baseUrl;
    }

    /** The app's API base as the server sees it: http://127.0.0.1:PORT/api.vendor.example/api_gdpr/web/v4 */
    public String apiUrl() {
        return baseUrl + "/" + API_HOST + API_BASE;
    }

    // ---- hooks for tests ----

    /** Marks a user as having paid (product unlock, deals packs, offers and partner-miles redemption then succeed). */
    public void setPaid(String email, boolean paid) {
        state.user(email).addProperty("paid", paid);
    }

    public void setPaid(String email) {
        setPaid(email, true);
    }

    /** Redemptions made by the user for one offer. */
    public int redemptionCount(String email, int offerId) {
        return state.redemptionCount(state.user(email).get("id").getAsInt(), offerId);
    }

    /** All redemptions made so far. */
    public int redemptionCount() {
        return state.redemptions.size();
    }

    /** Opens a session for a user without the login call; returns its token (for tests that preset the app's prefs). */
    public String openSession(String email) {
        return state.openSession(state.user(email).get("id").getAsInt()).token;
    }

    /** Analytics sessions received so far (one per POST). */
    public int analyticsCount() {
        return state.analytics.size();
    }

    /** The data as now held (changes made through the API included). */
    public JsonObject data() {
        return state.data;
    }

    public String setting(String name) {
        return settings.getProperty(name);
    }

    // ---- transport ----

    private void exchange(HttpExchange exchange) throws IOException {
        StubResponse response;
        try {
            String rawPath = exchange.getRequestURI().getRawPath();
            String path = java.net.URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
            String host = "";
            String rest = path;
            int slash = path.indexOf('/', 1);
            String first = slash < 0 ? path.substring(1) : path.substring(1, slash);
            if (first.contains(".")) {
                host = first.toLowerCase(Locale.ROOT);
                rest = slash < 0 ? "/" : path.substring(slash);
            }
            byte[] body = StubRequest.readAll(exchange.getRequestBody());
            StubRequest request = new StubRequest(exchange.getRequestMethod(), host, rest,
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
            response = route(request);
        } catch (StubResponse.Failure failure) {
            response = StubResponse.error(failure.status, failure.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            response = StubResponse.error(500, "Stub backend error: " + e);
        }
        send(exchange, response);
    }

    /** Answers one request (also usable without the socket, e.g. to build the offline package). */
    public StubResponse route(StubRequest request) {
        String host = request.host;
        if (host.isEmpty()) {
            return services.local(request);
        }
        if (host.equals(API_HOST)) {
            requireBasic(request);
            if (request.path.startsWith(API_BASE + "/") || request.path.equals(API_BASE)) {
                return api.handle(request, request.path.substring(API_BASE.length()));
            }
            if (request.path.equals(ANALYTICS_PATH)) {
                return api.analytics(request);
            }
            throw new StubResponse.Failure(404, "No such API path: " + request.path);
        }
        return services.handle(request);
    }

    private void requireBasic(StubRequest request) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (settings.getProperty("getU") + ":" + settings.getProperty("getUP")).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(request.header("Authorization"))) {
            throw new StubResponse.Failure(401, "Unauthorized");
        }
    }

    private void send(HttpExchange exchange, StubResponse response) throws IOException {
        byte[] body = response.body;
        if (response.status == 401) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"stub\"");
        }
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (response.compressible && accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip")) {
            body = gzip(body);
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
        }
        exchange.getResponseHeaders().add("Content-Type", response.contentType);
        exchange.getResponseHeaders().add("Cache-Control", "no-cache");
        response.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        exchange.sendResponseHeaders(response.status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    static byte[] gzip(byte[] data) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
                zip.write(data);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
