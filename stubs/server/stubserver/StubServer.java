// Stand-in for the app's backend (the auth server and the cloud API), which can't be reached here.
// Test-scope code only: it answers the endpoints of com.zalreza.livedata.rest.service.NetworkService
// from its own data file (system property stubserver.data, default stubs/server/data.json); every
// answer is computed from that file and the request (token checks, filtering, paging, sums).
//
// Statuses: 400 {"error":"invalid_grant",...} for a failed /token or /codemobile, and 400 for a
// non-numeric take/skip; 401 for an api/* call without a valid "authorization: Bearer <token>" (a
// second-factor user's token is valid only after /codemobile); 404 for an unknown route or method,
// an unknown id/code, and a subscription-guid header that is missing or not one of the user's
// subscriptions; 403 for ThirdPartyClient/Provider/{id} when the user has no permission (the list
// endpoints and item/{id} then answer HasPermission=false, Generics an empty list).
// Tokens live in memory only (expire after expires_in seconds); the data file is read once at start.
package stubserver;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StubServer {
    private static final ObjectMapper JSON = new ObjectMapper()
            .setNodeFactory(new JsonNodeFactory(true))
            .enable(JsonGenerator.Feature.WRITE_BIGDECIMAL_AS_PLAIN)
            .enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS);
    /** The only date form the app's mapper reads: no zone, no fraction. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final int EXPIRES_IN = 86399;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An issued token. verified=false: second factor still pending, good only for /codemobile. */
    private record Session(JsonNode user, boolean verified, Instant expires) {}

    /** Ends a request with a status and a JSON body. */
    private static final class HttpError extends RuntimeException {
        final int status;
        final JsonNode body;
        private static final long serialVersionUID = 1L;
        HttpError(int status, JsonNode body) { super(null, null, false, false); this.status = status; this.body = body; }
    }

    private final JsonNode data;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private StubServer(JsonNode data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with the data file named by -Dstubserver.data. */
    public static StubServer start(int port) throws IOException {
        return start(port, Path.of(System.getProperty("stubserver.data", "stubs/server/data.json")));
    }

    public static StubServer start(int port, Path dataFile) throws IOException {
        return new StubServer(load(dataFile), port);
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT/" */
    public String url() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("StubServer listening on " + server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- data file

    private static JsonNode load(Path file) throws IOException {
        JsonNode root = JSON.readTree(file.toFile());
        check(root, "");
        for (JsonNode sub : root.path("subscriptions")) {
            List<String> poses = new ArrayList<>();
            sub.path("Poses").forEach(p -> poses.add(p.path("POSCode").asText()));
            for (String list : List.of("Products", "Clients", "Providers"))
                for (JsonNode row : sub.path(list))
                    for (String key : List.of("Stock", "Reserved", "Balances"))
                        row.path(key).fieldNames().forEachRemaining(pos -> {
                            if (!poses.contains(pos)) throw new IllegalStateException(file + ": unknown POS " + pos + " in " + row);
                        });
        }
        return root;
    }

    /** Every *Date value in the file must be in the app's date pattern. */
    private static void check(JsonNode node, String name) {
        if (node.isTextual() && name.endsWith("Date")) LocalDateTime.parse(node.asText(), DATE);
        node.fields().forEachRemaining(e -> check(e.getValue(), e.getKey()));
        if (node.isArray()) node.forEach(n -> check(n, name));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) {
        int status = 200;
        JsonNode body;
        try {
            body = route(ex);
        } catch (HttpError e) {
            status = e.status;
            body = e.body;
        } catch (RuntimeException | IOException e) {
            status = 500;
            body = message("Stub server error: " + e);
        }
        try {
            byte[] bytes = JSON.writeValueAsBytes(body);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            if (status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            ex.close();
        }
    }

    private JsonNode route(HttpExchange ex) throws IOException {
        // Empty segments are dropped, so "api//item/Generics/X" and "api/item/Generics/X" are the same.
        List<String> seg = new ArrayList<>();
        for (String s : ex.getRequestURI().getRawPath().split("/"))
            if (!s.isEmpty()) seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        String method = ex.getRequestMethod();
        int n = seg.size();
        String s0 = n > 0 ? seg.get(0).toLowerCase(Locale.ROOT) : "";
        String s1 = n > 1 ? seg.get(1).toLowerCase(Locale.ROOT) : "";

        if (method.equals("POST") && n == 1 && s0.equals("token")) return token(form(ex));
        if (method.equals("POST") && n == 1 && s0.equals("codemobile")) return codeMobile(form(ex));
        if (!method.equals("GET") || !s0.equals("api")) throw notFound();

        String kind = null, arg = null;
        if (n == 2 && List.of("subscriptions", "posessync", "items", "thirdpartyclients", "thirdpartyproviders").contains(s1))
            kind = s1;
        else if (n == 3 && List.of("item", "thirdpartyclient", "thirdpartyprovider").contains(s1) && seg.get(2).matches("\\d{1,9}"))
            { kind = s1; arg = seg.get(2); }
        else if (n == 4 && s1.equals("item") && seg.get(2).equalsIgnoreCase("generics"))
            { kind = "generics"; arg = seg.get(3); }
        if (kind == null) throw notFound();

        JsonNode user = authenticate(ex.getRequestHeaders().getFirst("authorization"));
        if (kind.equals("subscriptions")) return subscriptions(user);
        JsonNode sub = subscription(user, ex.getRequestHeaders().getFirst("subscription-guid"));
        boolean perm = user.path("HasPermission").asBoolean();
        Map<String, String> q = decode(ex.getRequestURI().getRawQuery());
        return switch (kind) {
            case "posessync" -> poses(sub);
            case "items" -> page(sub.path("Products"), q, perm, this::identity);
            case "thirdpartyclients" -> page(sub.path("Clients"), q, perm, this::partyRow);
            case "thirdpartyproviders" -> page(sub.path("Providers"), q, perm, this::partyRow);
            case "thirdpartyclient" -> party(sub, byId(sub.path("Clients"), arg), perm, 1);
            case "thirdpartyprovider" -> party(sub, byId(sub.path("Providers"), arg), perm, 2);
            case "item" -> product(sub, byId(sub.path("Products"), arg), perm);
            default -> equivalents(sub, arg, perm);
        };
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** application/x-www-form-urlencoded (body or query string); names are case-insensitive. */
    private static Map<String, String> decode(String raw) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw != null)
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        return map;
    }

    private static ObjectNode message(String text) { return JSON.createObjectNode().put("Message", text); }

    private static HttpError notFound() { return new HttpError(404, message("No HTTP resource was found that matches the request URI.")); }

    private static HttpError invalidGrant(String description) {
        return new HttpError(400, JSON.createObjectNode().put("error", "invalid_grant").put("error_description", description));
    }

    // ---------------------------------------------------------------- auth

    /** POST /token: grant_type=password, userName, password. */
    private JsonNode token(Map<String, String> f) {
        if (!"password".equals(f.get("grant_type"))) throw invalidGrant("The grant type must be password.");
        for (JsonNode u : data.path("users"))
            if (u.path("UserName").asText().equalsIgnoreCase(f.getOrDefault("userName", ""))
                    && u.path("Password").asText().equals(f.get("password"))) {
                boolean secondFactor = !u.path("SecondFactorCode").asText("").isEmpty();
                return issue(u, !secondFactor, secondFactor);
            }
        throw invalidGrant("The user name or password is incorrect.");
    }

    /** POST /codemobile: grant_type, Code, Token (bare token from /token of a second-factor user). */
    private JsonNode codeMobile(Map<String, String> f) {
        if (!"password".equals(f.get("grant_type"))) throw invalidGrant("The grant type must be password.");
        String token = f.getOrDefault("Token", "").replaceFirst("(?i)^bearer ", "");
        Session s = sessions.get(token);
        if (s == null || s.verified() || s.expires().isBefore(Instant.now())) throw invalidGrant("The token is unknown or expired.");
        if (!s.user().path("SecondFactorCode").asText().equals(f.get("Code"))) throw invalidGrant("The code is incorrect.");
        sessions.remove(token);
        return issue(s.user(), true, false);
    }

    private JsonNode issue(JsonNode user, boolean verified, boolean codeNeeded) {
        byte[] bytes = new byte[32];
        RANDOM.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        sessions.put(token, new Session(user, verified, Instant.now().plusSeconds(EXPIRES_IN)));
        return JSON.createObjectNode().put("access_token", token).put("token_type", "bearer")
                .put("expires_in", EXPIRES_IN).put("CodeAuthentification", codeNeeded);
    }

    /** "Bearer <token>" of a live, verified session, else 401. */
    private JsonNode authenticate(String header) {
        Session s = header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? sessions.get(header.substring(7).trim()) : null;
        if (s == null || !s.verified() || s.expires().isBefore(Instant.now()))
            throw new HttpError(401, message("Authorization has been denied for this request."));
        return s.user();
    }

    private List<JsonNode> companies(JsonNode user) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode c : data.path("companies"))
            for (JsonNode id : user.path("Companies")) if (id.asInt() == c.path("Id").asInt()) out.add(c);
        return out;
    }

    /** The user's subscription with this GUID; 404 when missing or not the user's. */
    private JsonNode subscription(JsonNode user, String guid) {
        for (JsonNode c : companies(user))
            for (JsonNode g : c.path("Subscriptions"))
                if (g.asText().equals(guid) && data.path("subscriptions").has(guid)) return data.path("subscriptions").path(guid);
        throw new HttpError(404, message("Unknown subscription: " + guid));
    }

    // ---------------------------------------------------------------- endpoints

    private JsonNode subscriptions(JsonNode user) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode c : companies(user)) {
            ObjectNode company = out.addObject();
            for (String k : List.of("Id", "Code", "CompanyName", "PharmaceuticalField", "IsAdmin")) company.set(k, c.get(k));
            ArrayNode subs = company.putArray("Subscriptions");
            for (JsonNode g : c.path("Subscriptions")) {
                JsonNode s = data.path("subscriptions").path(g.asText());
                subs.addObject().put("GUID", g.asText()).put("Label", s.path("Label").asText())
                        .put("EndDate", s.path("EndDate").asText()).put("UseBatch", s.path("UseBatch").asBoolean())
                        .put("SyncQuantum", s.path("SyncQuantum").asDouble());
            }
        }
        return out;
    }

    private ArrayNode poses(JsonNode sub) {
        ArrayNode out = JSON.createArrayNode();
        for (JsonNode p : sub.path("Poses"))
            out.addObject().put("PosId", p.path("PosId").asInt()).put("Label", p.path("Label").asText())
                    .put("POSCode", p.path("POSCode").asText()).put("LastUpdateDate", lastUpdate(p))
                    .put("LicenceID", p.path("LicenceID").asText(null)).put("CollectionID", p.path("CollectionID").asText(null));
        return out;
    }

    private static String lastUpdate(JsonNode pos) {
        return pos.has("LastUpdateMinutesAgo")
                ? LocalDateTime.now().minusMinutes(pos.path("LastUpdateMinutesAgo").asLong()).format(DATE)
                : pos.path("LastUpdateDate").asText();
    }

    /** {totalCount, items:{HasPermission, Data}}: rows whose Code, Label or Reference contain query; then skip/take. */
    private ObjectNode page(JsonNode rows, Map<String, String> q, boolean perm, Function<JsonNode, JsonNode> view) {
        String text = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
        int skip = intParam(q, "skip", 0), take = intParam(q, "take", 20);
        List<JsonNode> matches = new ArrayList<>();
        if (perm)
            for (JsonNode r : rows)
                if (text.isEmpty() || List.of("Code", "Label", "Reference").stream()
                        .anyMatch(k -> r.path(k).asText().toLowerCase(Locale.ROOT).contains(text))) matches.add(r);
        ObjectNode out = JSON.createObjectNode().put("totalCount", matches.size());
        ObjectNode items = out.putObject("items").put("HasPermission", perm);
        ArrayNode page = items.putArray("Data");
        matches.stream().skip(skip).limit(take).map(view).forEach(page::add);
        return out;
    }

    private static int intParam(Map<String, String> q, String name, int dflt) {
        String v = q.get(name);
        if (v == null || v.isEmpty()) return dflt;
        if (!v.matches("\\d{1,9}")) throw new HttpError(400, message("The value '" + v + "' is not valid for " + name + "."));
        return Integer.parseInt(v);
    }

    private static JsonNode byId(JsonNode rows, String id) {
        for (JsonNode r : rows) if (r.path("Id").asText().equals(String.valueOf(Integer.parseInt(id)))) return r;
        throw notFound();
    }

    private ObjectNode identity(JsonNode row) {
        return JSON.createObjectNode().put("Id", row.path("Id").asInt()).put("Code", row.path("Code").asText())
                .put("Label", row.path("Label").asText()).put("Reference", row.path("Reference").asText(null));
    }

    private JsonNode partyRow(JsonNode c) { return identity(c).put("Balance", sum(c.path("Balances"))); }

    private static BigDecimal sum(JsonNode numbers) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonNode v : numbers) total = total.add(v.decimalValue());
        return total;
    }

    /** GetClientModel: one PosClientModel per POS in Balances (POS order of the subscription). Type 1 = client, 2 = provider. */
    private JsonNode party(JsonNode sub, JsonNode c, boolean perm, int type) {
        if (!perm) throw new HttpError(403, message("No permission for clients and providers."));
        ObjectNode out = JSON.createObjectNode().put("Code", c.path("Code").asText()).put("Label", c.path("Label").asText())
                .put("Reference", c.path("Reference").asText(null)).put("TotalBalance", sum(c.path("Balances"))).put("Type", type);
        ArrayNode list = out.putArray("Poses");
        for (JsonNode p : sub.path("Poses")) {
            JsonNode balance = c.path("Balances").get(p.path("POSCode").asText());
            if (balance != null)
                list.addObject().put("Code", p.path("POSCode").asText()).put("Label", p.path("Label").asText())
                        .put("Balance", balance.decimalValue()).put("MaxBalance", c.path("MaxBalance").decimalValue());
        }
        return out;
    }

    /** GetProductModel: one ItemPosModel per POS of the subscription; quantities add up from batches to warehouses to POS. */
    private JsonNode product(JsonNode sub, JsonNode p, boolean perm) {
        ObjectNode out = JSON.createObjectNode().put("HasPermission", perm);
        ObjectNode item = identity(p);
        out.set("Item", item);
        ArrayNode poses = out.putArray("Poses");
        if (!perm) return out;
        item.put("DCI", p.path("DCI").asText(null)).put("LastPurchasePrice", p.path("LastPurchasePrice").decimalValue())
                .put("Dose", p.path("Dose").asText(null)).put("Presentation", p.path("Presentation").asText(null));
        String firstWarehouse = sub.path("Warehouses").fieldNames().next();
        for (JsonNode pos : sub.path("Poses")) {
            String code = pos.path("POSCode").asText();
            ObjectNode row = poses.addObject();
            ArrayNode warehouses = row.putArray("Warehouses");
            BigDecimal quantity = BigDecimal.ZERO;
            JsonNode stock = p.path("Stock").path(code);
            if (stock.isNumber()) stock = JSON.createObjectNode().set(firstWarehouse, stock);
            for (Map.Entry<String, JsonNode> e : stock.properties()) {
                ObjectNode w = warehouses.addObject().put("Code", e.getKey())
                        .put("Label", sub.path("Warehouses").path(e.getKey()).asText(e.getKey()));
                boolean batches = e.getValue().isArray();
                BigDecimal q = BigDecimal.ZERO;
                if (!batches) q = e.getValue().decimalValue();
                else for (JsonNode b : e.getValue()) q = q.add(b.path("Quantity").decimalValue());
                w.put("Quantity", q).put("UseBatch", batches).put("IsComputed", batches);
                w.set("Batches", batches ? e.getValue() : null);
                quantity = quantity.add(q);
            }
            ArrayNode prices = row.putArray("Prices");
            sub.path("Tariffs").fields().forEachRemaining(t -> prices.addObject().put("Tariff", t.getKey()).put("Price",
                    p.path("Price").decimalValue().multiply(t.getValue().decimalValue()).setScale(2, RoundingMode.HALF_UP)));
            BigDecimal lpp = p.path("LastPurchasePrice").decimalValue();
            row.put("PMP", p.has("PMP") ? p.path("PMP").decimalValue() : lpp).put("Quantity", quantity)
                    .put("ReservedQuantity", p.path("Reserved").path(code).decimalValue()).put("LastPurchasePrice", lpp)
                    .put("PosId", pos.path("PosId").asInt()).put("POSCode", code).put("Label", pos.path("Label").asText())
                    .put("LicenseID", pos.path("LicenceID").asText(null)).put("CollectionID", pos.path("CollectionID").asText(null))
                    .put("LastUpdateDate", lastUpdate(pos));
        }
        return out;
    }

    /** EquivalentsModel list: the other products of the subscription with the same (non-empty) DCI. */
    private JsonNode equivalents(JsonNode sub, String code, boolean perm) {
        JsonNode product = null;
        for (JsonNode p : sub.path("Products")) if (p.path("Code").asText().equalsIgnoreCase(code)) product = p;
        if (product == null) throw notFound();
        ArrayNode out = JSON.createArrayNode();
        String dci = product.path("DCI").asText("");
        if (perm && !dci.isEmpty())
            for (JsonNode p : sub.path("Products"))
                if (p != product && p.path("DCI").asText("").equalsIgnoreCase(dci))
                    out.addObject().put("Id", p.path("Id").asInt()).put("Name", p.path("Label").asText())
                            .put("Code", p.path("Code").asText()).put("Reference", p.path("Reference").asText(null));
        return out;
    }
}
