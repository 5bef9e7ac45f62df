// Stands in for the shop API server https://api.shop.example (the context paths of CommonWebServiceConstants:
// customer-search, category-tree, catalog-search, settings, legal-pages, surrogate-checkout, status and the product
// images) and, as a plain stand-in, for the sign-in service behind oauth2-auth and oauth2-token (a form that accepts
// any non-empty user name and password). TLS on a loopback address (127.0.0.1 unless told) with the key store made by the build.
// Start: see README.md ("Starting the app"), or java -cp <gson jar>:<classes> stubs.StubServer [options]
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the shop's JSON API, sign-in and PNG images over HTTPS, where handle counts each path,
 * then drops the connection while offline and answers 503 in maintenance or 426 for an old
 * User-Agent version before routing. API paths need an unexpired Bearer token and the right
 * method; ShopStore builds the answer, its Refusal becomes that status, other runtime errors 500.
 * Sign-in takes two steps: a POSTed form yields a one-time code in a 302 redirect, and GET with
 * that code returns tokens. A refresh keeps its refresh token and adds an access token. The token
 * maps share the instance lock.
 */
public final class StubServer {

    /** Lifetime of an access token in seconds (expiresIn of the sign-in and refresh answers). */
    static final int EXPIRES_IN = 3600;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpsServer server;
    private final ExecutorService executor;
    private final ShopStore store;
    private volatile boolean maintenance;
    private volatile String minimumVersion;
    private volatile boolean offline;
    private volatile boolean unreadable;
    private final SecureRandom random = new SecureRandom();
    /** One-time sign-in codes to the user name that signed in. */
    private final Map<String, String> codes = new HashMap<>();
    /** Access tokens to the time (ms) they expire. */
    private final Map<String, Long> accessTokens = new HashMap<>();
    /** Refresh tokens to the resource owner id they were issued for. */
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    /** User names to their resource owner id, given out in sign-in order. */
    private final Map<String, Integer> owners = new HashMap<>();
    private final Map<String, Integer> requestCounts = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StubServer(HttpsServer server, ExecutorService executor, ShopStore store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
    }

    /**
     * Starts the server on address:port (0 picks a free port, see port()) with the PKCS12 key store and the data
     * folder (customers.json, catalog.json, products.json, discounts.json, settings.json, legal.json).
     */
    public static StubServer start(InetAddress address, int port, File keyStore, String password, File dataDir)
            throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, password.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        ShopStore store = new ShopStore(dataDir);
        HttpsServer server = HttpsServer.create(
                new InetSocketAddress(address, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        StubServer stub = new StubServer(server, executor, store);
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    /** The port the server listens on. */
    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** While on, every request is answered 503 (HEAD /status too). */
    public void setMaintenance(boolean maintenance) {
        this.maintenance = maintenance;
    }

    /** Requests whose User-Agent version (after "-Android-") is below this get 426; null turns the check off. */
    public void setMinimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    /** The access token is refused (401) from now on; its refresh token stays valid. */
    public synchronized void expireAccessToken(String token) {
        if (accessTokens.containsKey(token)) {
            accessTokens.put(token, 0L);
        }
    }

    /** The refresh token is refused (400 invalid_grant) from now on, as by a server that no longer knows it. */
    public synchronized void revokeRefreshToken(String token) {
        refreshTokens.remove(token);
    }

    public synchronized void expireAllAccessTokens() {
        accessTokens.replaceAll((token, expiry) -> 0L);
    }

    /** Copies of the orders placed through surrogate-checkout, oldest first. */
    public List<JsonObject> orders() {
        return store.orders();
    }

    /** How many requests came for this path (e.g. "/catalog-search"), whatever their answer. */
    public int requestCount(String path) {
        return requestCounts.getOrDefault(path, 0);
    }

    /** While on, every connection is closed unanswered, as by a network that is down. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** While on, every successful API answer and token refresh is text that is no JSON, with status 200. */
    public void setUnreadable(boolean unreadable) {
        this.unreadable = unreadable;
    }

    /** From now on the catalogue lists these product groups (and no others) with an empty product list. */
    public void withdrawProducts(String... groupIds) {
        store.setWithdrawn(Arrays.asList(groupIds));
    }

    /** The settings' config retryInterval (ms) from now on. */
    public void setRetryInterval(long retryInterval) {
        store.setRetryInterval(retryInterval);
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            requestCounts.merge(path, 1, Integer::sum);
            if (offline) {
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

            if (maintenance) {
                error(exchange, 503, "the shop is in maintenance");
                return;
            }
            if (versionTooOld(exchange.getRequestHeaders().getFirst("User-Agent"))) {
                error(exchange, 426, "this app version is no longer supported, minimum " + minimumVersion);
                return;
            }
            if (path.equals("/status")) {
                if (!method.equals("HEAD") && !method.equals("GET")) {
                    error(exchange, 405, "use HEAD");
                    return;
                }
                send(exchange, 200, null, new byte[0]);
                return;
            }
            if (path.equals("/oauth2-auth")) {
                signIn(exchange, method, query);
                return;
            }
            if (path.equals("/oauth2-token")) {
                tokenRefresh(exchange, method);
                return;
            }
            if (path.startsWith("/images/")) {
                image(exchange, path.substring("/images/".length()));
                return;
            }
            String expectedMethod = path.equals("/surrogate-checkout") ? "POST" : "GET";
            switch (path) {
                case "/customer-search":
                case "/category-tree":
                case "/catalog-search":
                case "/settings":
                case "/legal-pages":
                case "/surrogate-checkout":
                    break;
                default:
                    error(exchange, 404, "no such endpoint " + path);
                    return;
            }
            if (!authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                error(exchange, 401, "unknown or expired access token");
                return;
            }
            if (!method.equals(expectedMethod)) {
                error(exchange, 405, "use " + expectedMethod);
                return;
            }
            JsonObject answer;
            switch (path) {
                case "/customer-search":
                    answer = store.customerSearch(query);
                    break;
                case "/category-tree":
                    answer = store.categoryTree(query);
                    break;
                case "/catalog-search":
                    answer = store.catalogSearch(query);
                    break;
                case "/settings":
                    answer = store.settings(query);
                    break;
                case "/legal-pages":
                    answer = store.legalPages(query, exchange.getRequestHeaders().getFirst("Accept-Language"));
                    break;
                default:
                    answer = store.checkout(query, parseJson(exchange));
                    break;
            }
            answer(exchange, answer);
        } catch (ShopStore.Refusal refusal) {
            error(exchange, refusal.status, refusal.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(exchange, 500, "stub server error: " + e);
        } finally {
            exchange.close();
        }
    }

    private boolean versionTooOld(String userAgent) {
        String minimum = minimumVersion;
        int at = userAgent == null ? -1 : userAgent.indexOf("-Android-");
        if (minimum == null || at < 0) {
            return false;
        }
        String version = userAgent.substring(at + "-Android-".length()).split("\\s")[0];
        return compareVersions(version, minimum) < 0;
    }

    /** Compares dotted versions part by part as numbers ("1.10.1" > "1.9.0"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int difference = Integer.compare(versionPart(left, i), versionPart(right, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        String digits = parts[index].replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    // ---------------------------------------------------------------- sign-in and tokens

    private void signIn(HttpExchange exchange, String method, Map<String, String> query) throws IOException {
        if (method.equals("POST")) {
            Map<String, String> form = parseQuery(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            String user = form.getOrDefault("username", "").trim();
            String password = form.getOrDefault("password", "");
            if (user.isEmpty() || password.isEmpty()) {
                send(exchange, 400, "text/html; charset=utf-8", signInPage("Please enter user name and password."));
                return;
            }
            String code = newToken();
            synchronized (this) {
                codes.put(code, user);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            exchange.getResponseHeaders().set("Location", "https://" + (host == null ? "api.shop.example" : host)
                    + "/oauth2-auth?code=" + URLEncoder.encode(code, StandardCharsets.UTF_8));
            send(exchange, 302, null, new byte[0]);
        } else if (method.equals("GET")) {
            String code = query.get("code");
            if (code == null) {
                send(exchange, 200, "text/html; charset=utf-8", signInPage(null));
                return;
            }
            JsonObject attributes;
            synchronized (this) {
                String user = codes.remove(code);
                if (user == null) {
                    attributes = null;
                } else {
                    attributes = issueTokens(owners.computeIfAbsent(user, name -> owners.size() + 1), null);
                }
            }
            if (attributes == null) {
                error(exchange, 400, "unknown or used sign-in code");
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("type", "oauth2-auth");
            data.add("attributes", attributes);
            JsonArray list = new JsonArray();
            list.add(data);
            JsonObject root = new JsonObject();
            root.add("data", list);
            json(exchange, 200, root);
        } else {
            error(exchange, 405, "use GET or POST");
        }
    }

    private void tokenRefresh(HttpExchange exchange, String method) throws IOException {
        if (!method.equals("POST")) {
            error(exchange, 405, "use POST");
            return;
        }
        JsonElement body = parseJson(exchange);
        String refreshToken = null;
        if (body != null && body.isJsonObject() && body.getAsJsonObject().get("data") instanceof JsonObject) {
            JsonElement attributes = body.getAsJsonObject().getAsJsonObject("data").get("attributes");
            if (attributes instanceof JsonObject) {
                refreshToken = ShopStore.string(attributes.getAsJsonObject(), "refreshToken");
            }
        }
        if (refreshToken == null) {
            error(exchange, 400, "body must be { data: { attributes: { refreshToken } } }");
            return;
        }
        JsonObject attributes;
        synchronized (this) {
            Integer owner = refreshTokens.get(refreshToken);
            attributes = owner == null ? null : issueTokens(owner, refreshToken);
        }
        if (attributes == null) {
            // OAuth 2.0 answers a refresh token that is not valid with 400 invalid_grant (RFC 6749, 5.2).
            JsonObject error = new JsonObject();
            error.addProperty("error", "invalid_grant");
            error.addProperty("error_description", "unknown or revoked refresh token");
            json(exchange, 400, error);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", "oauth2-token");
        data.add("attributes", attributes);
        JsonObject root = new JsonObject();
        root.add("data", data);
        answer(exchange, root);
    }

    /** A new access token (and a new refresh token unless one is given) for the resource owner. */
    private synchronized JsonObject issueTokens(int owner, String refreshToken) {
        String accessToken = newToken();
        accessTokens.put(accessToken, System.currentTimeMillis() + EXPIRES_IN * 1000L);
        if (refreshToken == null) {
            refreshToken = newToken();
            refreshTokens.put(refreshToken, owner);
        }
        JsonObject attributes = new JsonObject();
        attributes.addProperty("accessToken", accessToken);
        attributes.addProperty("refreshToken", refreshToken);
        attributes.addProperty("expiresIn", EXPIRES_IN);
        attributes.addProperty("resourceOwnerId", owner);
        return attributes;
    }

    private synchronized boolean authorized(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return false;
        }
        Long expiry = accessTokens.get(authorization.substring("Bearer ".length()).trim());
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static byte[] signInPage(String message) {
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Sign in</title>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>\n"
                + "<h1>Sign in</h1>\n"
                + (message == null ? "" : "<p class=\"error\">" + message + "</p>\n")
                + "<form method=\"post\" action=\"/oauth2-auth\">\n"
                + "<p><label>User name <input type=\"text\" name=\"username\" autocomplete=\"username\"></label></p>\n"
                + "<p><label>Password <input type=\"password\" name=\"password\" autocomplete=\"current-password\">"
                + "</label></p>\n"
                + "<p><button type=\"submit\">Sign in</button></p>\n"
                + "</form>\n</body></html>\n";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- images

    /** A solid-colour PNG in the colour the data gives the image: 60x80 thumb, 150x200 small, 300x400 large. */
    private void image(HttpExchange exchange, String name) throws IOException {
        String colour = store.imageColour(name);
        if (colour == null) {
            error(exchange, 404, "no such image " + name);
            return;
        }
        byte[] png = images.computeIfAbsent(name, key -> {
            int width = 96;
            int height = 96;
            if (key.contains("-thumb")) {
                width = 60;
                height = 80;
            } else if (key.contains("-small")) {
                width = 150;
                height = 200;
            } else if (key.contains("-large")) {
                width = 300;
                height = 400;
            }
            if (System.getProperty("java.awt.headless") == null) {
                System.setProperty("java.awt.headless", "true");
            }
            BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.decode(colour).getRGB();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    picture.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
        send(exchange, 200, "image/png", png);
    }

    // ---------------------------------------------------------------- HTTP helpers

    private static JsonElement parseJson(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return new JsonParser().parse(body);
        } catch (JsonParseException e) {
            throw new ShopStore.Refusal(400, "the body is not JSON");
        }
    }

    /** Query or form parameters, decoded; a repeated key keeps its last value. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return parameters;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            parameters.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return parameters;
    }

    /** A successful answer: the body as JSON with 200, or text that is no JSON while unreadable is on. */
    private void answer(HttpExchange exchange, JsonObject body) throws IOException {
        if (unreadable) {
            send(exchange, 200, "application/json; charset=utf-8", "unreadable".getBytes(StandardCharsets.UTF_8));
        } else {
            json(exchange, 200, body);
        }
    }

    private static void json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    /** A JSON:API-like error body: { "errors": [ { "status", "detail" } ] }. */
    private static void error(HttpExchange exchange, int status, String detail) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("status", String.valueOf(status));
        error.addProperty("detail", detail);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        json(exchange, status, body);
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }

    // ---------------------------------------------------------------- standalone start

    /**
     * Options: --address (127.0.0.1), --port (443), --keystore (target/stub-tls/server.p12), --password (changeit), --data (stubs/data),
     * --maintenance, --min-version VERSION.
     */
    public static void main(String[] args) throws Exception {
        InetAddress address = InetAddress.getLoopbackAddress();
        int port = 443;
        File keyStore = new File("target/stub-tls/server.p12");
        String password = "changeit";
        File data = new File("stubs/data");
        boolean maintenance = false;
        String minimumVersion = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--address":
                    address = InetAddress.getByName(args[++i]);
                    break;
                case "--port":
                    port = Integer.parseInt(args[++i]);
                    break;
                case "--keystore":
                    keyStore = new File(args[++i]);
                    break;
                case "--password":
                    password = args[++i];
                    break;
                case "--data":
                    data = new File(args[++i]);
                    break;
                case "--maintenance":
                    maintenance = true;
                    break;
                case "--min-version":
                    minimumVersion = args[++i];
                    break;
                default:
                    System.err.println("Unknown option " + args[i] + ". Options: --address IP --port N --keystore FILE --password PW"
                            + " --data DIR --maintenance --min-version VERSION");
                    System.exit(2);
            }
        }
        StubServer stub = start(address, port, keyStore, password, data);
        stub.setMaintenance(maintenance);
        stub.setMinimumVersion(minimumVersion);
        System.out.println("Stub server for https://api.shop.example listening on " + address.getHostAddress() + ":" + stub.port()
                + (maintenance ? " (maintenance)" : "")
                + (minimumVersion == null ? "" : " (minimum app version " + minimumVersion + ")"));
        // The worker threads are daemons: keep the JVM alive until it is stopped.
        Thread.currentThread().join();
    }
}
