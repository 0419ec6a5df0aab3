// Stand-in for the app's REST backend (the real one can't be had here): HTTP server and endpoints.
package com.brivaren.lite.backend;

import com.brivaren.lite.backend.DataStore.Account;
import com.brivaren.lite.backend.DataStore.Order;
import com.brivaren.lite.backend.DataStore.Sale;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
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
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small HTTP server answering the app's API from an in-memory store. Every answer
 * is HTTP 200 with the envelope {"status","code","title","message","data"}; errors carry
 * status "error", their code and an empty data object.
 */
public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The device sends local times without a zone; they are taken as Nigerian time. */
    private static final TimeZone LAGOS = TimeZone.getTimeZone("Africa/Lagos");
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");
    private static final String[] LINE_KINDS = {"b", "c", "o"};

    private final DataStore db = new DataStore();
    private final HttpServer http;
    private final ExecutorService executor;

    /** An application error, answered with an error envelope (still HTTP 200). */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        final String title;

        ApiError(int code, String title, String message) {
            super(message);
            this.code = code;
            this.title = title;
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final AtomicInteger n = new AtomicInteger();
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start the backend stand-in on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app puts in front of every path, e.g. http://127.0.0.1:8080/api/. */
    public String apiEndpoint() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last OTP sent to this phone (any form Core.phoneNigeria accepts), or null. */
    public String otpFor(String phone) {
        synchronized (db) {
            Account a = db.accountByPhone(normalisePhone(phone));
            return a == null ? null : a.otp;
        }
    }

    public static void main(String[] args) {
        final BackendServer server = start(Integer.getInteger("backend.port", 8080));
        System.out.println("Backend stand-in listening on " + server.apiEndpoint());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
            server.stop();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        String answer;
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String token = ex.getRequestHeaders().getFirst("token");
            synchronized (db) {
                answer = respond(method, path, query, raw, token == null ? null : token.trim());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = GSON.toJson(envelope("error", 500, "Server Error", String.valueOf(e), new JsonObject()));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String respond(String method, String path, Map<String, String> query, String raw, String token) {
        try {
            if (!path.startsWith("/api/")) throw new ApiError(404, "Not found", "No such endpoint: " + path);
            String p = path.substring("/api/".length());
            while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            JsonObject body;
            try {
                JsonElement parsed = raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw);
                if (!parsed.isJsonObject()) throw new ApiError(400, "Bad request", "The request body must be a JSON object.");
                body = parsed.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new ApiError(400, "Bad request", "The request body is not valid JSON.");
            }
            JsonElement data = route(method, p, query, body, token);
            return GSON.toJson(envelope("success", 200, "OK", "OK", data));
        } catch (ApiError e) {
            return GSON.toJson(envelope("error", e.code, e.title, e.getMessage(), new JsonObject()));
        }
    }

    private static JsonObject envelope(String status, int code, String title, String message, JsonElement data) {
        JsonObject env = new JsonObject();
        env.addProperty("status", status);
        env.addProperty("code", code);
        env.addProperty("title", title);
        env.addProperty("message", message);
        env.add("data", data);
        return env;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- routing

    private JsonElement route(String m, String p, Map<String, String> q, JsonObject b, String token) throws ApiError {
        String id;
        // These need no session token: the look-ups ignore it, store/register/lite takes the registration one.
        if (p.equals("store/register")) { allow(m, "POST"); return register(b); }
        if (p.equals("store/validate/otp")) { allow(m, "POST"); return validateOtp(b); }
        if (p.equals("store/register/lite")) { allow(m, "PUT"); return completeRegistration(b, token); }
        if (p.equals("util/states")) { allow(m, "GET"); return states(q); }
        if (p.equals("util/states/lga")) { allow(m, "GET"); return lgas(q); }
        if (p.equals("user/auth")) { allow(m, "POST"); return login(b); }
        if (p.equals("product/categories")) { allow(m, "GET"); return db.categories; }
        if (p.equals("product/dictionary")) { allow(m, "GET"); return page(new ArrayList<>(db.products.values()), q); }
        if (p.equals("product/dictionary/add")) { allow(m, "POST"); return addProduct(b); }
        // The rest need the session token that user/auth answers.
        if ((id = tail(p, "branch/get/")) != null) { allow(m, "POST", "GET"); return branches(auth(token), id); }
        if ((id = tail(p, "sales/query/")) != null) { allow(m, "GET"); return salesQuery(auth(token), id, q); }
        if (p.equals("sales/add/lite")) { allow(m, "POST"); return pushSale(auth(token), b); }
        if ((id = tail(p, "sales/transaction/")) != null) { allow(m, "GET"); return saleDetail(auth(token), id); }
        if ((id = tail(p, "sales/returns/process/")) != null) { allow(m, "POST"); return returnSale(auth(token), id, b); }
        if (p.equals("supplychain/stock/query")) { allow(m, "GET"); auth(token); return page(new ArrayList<>(db.stock.values()), q); }
        if ((id = tail(p, "supplychain/query/")) != null) { allow(m, "GET"); return orderHistory(auth(token), id, q); }
        if ((id = tail(p, "supplychain/transaction/")) != null) { allow(m, "GET"); return orderItems(auth(token), id); }
        if (p.equals("supplychain/add")) { allow(m, "POST"); return placeOrder(auth(token), b); }
        if (p.equals("supplychain/coupon/verify")) { allow(m, "POST"); auth(token); return verifyCoupon(b); }
        if (p.equals("reward/config")) { allow(m, "GET"); auth(token); return db.rewards; }
        if (p.equals("user/app/version")) { allow(m, "POST"); return appVersion(auth(token), b); }
        if ((id = tail(p, "user/update/")) != null) { allow(m, "POST"); return updateEmail(auth(token), id, b); }
        throw new ApiError(404, "Not found", "No such endpoint: " + p);
    }

    /** The last path segment after prefix, or null when the path is not prefix + one segment. */
    private static String tail(String path, String prefix) {
        if (!path.startsWith(prefix)) return null;
        String rest = path.substring(prefix.length());
        return rest.isEmpty() || rest.contains("/") ? null : rest;
    }

    private static void allow(String method, String... allowed) throws ApiError {
        for (String a : allowed) if (a.equals(method)) return;
        throw new ApiError(405, "Method not allowed", method + " is not allowed here.");
    }

    private Account auth(String token) throws ApiError {
        Account a = db.accountBySessionToken(token);
        if (a == null) throw new ApiError(401, "Unauthorized", "Invalid or expired token");
        return a;
    }

    // ---------------------------------------------------------------- sign-up

    /** store/register: creates (or resumes) a pending user and sends it an OTP. */
    private JsonElement register(JsonObject b) throws ApiError {
        String phone = normalisePhone(str(b, "phone"));
        String pin = text(b, "password");
        String first = text(b, "first_name").trim();
        String last = text(b, "last_name").trim();
        if (!phone.matches("\\+\\d{8,15}")) throw new ApiError(422, "Invalid phone", "Enter a valid phone number.");
        if (pin.isEmpty()) throw new ApiError(422, "Invalid PIN", "Choose a PIN.");
        if (first.length() < 2 || last.isEmpty()) {
            throw new ApiError(422, "Invalid name", "Enter your first name (at least 2 letters) and last name.");
        }
        Account a = db.accountByPhone(phone);
        if (a != null && a.storeId != 0) {
            throw new ApiError(409, "Account exists", "This phone number is already registered. Please log in.");
        }
        if (a == null) {
            a = new Account();
            a.id = db.nextUserId++;
            a.phone = phone;
            a.createdAt = now(LAGOS);
            db.accounts.put(a.id, a);
        }
        // A retried sign-up takes the details typed this time.
        a.firstName = first;
        a.lastName = last;
        a.email = text(b, "email").trim();
        a.pin = pin;

        JsonObject out = new JsonObject();
        out.addProperty("id", a.id);
        out.addProperty("first_name", a.firstName);
        out.addProperty("last_name", a.lastName);
        out.addProperty("phone", a.phone);
        out.addProperty("email", a.email);
        out.addProperty("created_at", a.createdAt);
        out.addProperty("activated", a.verified);
        out.addProperty("banned", 0);
        if (a.verified) {
            // OTP already passed, store not yet set up: the app goes straight to step 3.
            out.addProperty("token", a.registrationToken);
        } else {
            a.otp = db.newOtp();
            System.out.println("OTP for " + a.phone + " : " + a.otp);
        }
        return out;
    }

    /** store/validate/otp: checks the OTP and issues the registration token. */
    private JsonElement validateOtp(JsonObject b) throws ApiError {
        Long id = lng(b, "id");
        Account a = id == null ? null : db.accounts.get(id);
        if (a == null) throw new ApiError(404, "Not found", "No sign-up with this id. Please start again.");
        if (a.storeId != 0) throw new ApiError(409, "Account exists", "This account is already set up. Please log in.");
        String otp = text(b, "otp").trim();
        if (a.otp == null || !a.otp.equals(otp)) {
            throw new ApiError(422, "Invalid OTP", "The code you entered is wrong or has expired");
        }
        a.verified = true;
        if (a.registrationToken == null) a.registrationToken = db.newToken();
        JsonObject out = new JsonObject();
        out.addProperty("id", a.id);
        out.addProperty("token", a.registrationToken);
        return out;
    }

    /** store/register/lite: creates the store and its first branch for the user holding the registration token. */
    private JsonElement completeRegistration(JsonObject b, String token) throws ApiError {
        Account a = db.accountByRegistrationToken(token);
        if (a == null) throw new ApiError(401, "Unauthorized", "Invalid or expired token");
        Long userId = lng(b, "user_id");
        if (userId != null && userId != a.id) {
            throw new ApiError(403, "Forbidden", "The token does not belong to this user.");
        }
        if (a.storeId == 0) {
            String business = text(b, "business_name").trim();
            String branchName = text(b, "name").trim();
            if (business.length() < 2) throw new ApiError(422, "Invalid business name", "The business name needs at least 2 characters.");
            if (branchName.length() < 2) throw new ApiError(422, "Invalid store name", "The store name needs at least 2 characters.");
            String now = now(LAGOS);
            JsonObject store = new JsonObject();
            store.addProperty("id", db.nextStoreId++);
            store.addProperty("user_id", a.id);
            store.addProperty("business_name", business);
            store.addProperty("gender", "F".equalsIgnoreCase(text(b, "gender").trim()) ? "F" : "M");
            store.addProperty("pcn_license", 0);
            store.addProperty("active", "1");
            store.addProperty("created_at", now);
            store.addProperty("updated_at", now);
            long storeId = store.get("id").getAsLong();
            db.stores.put(storeId, store);

            JsonObject branch = new JsonObject();
            branch.addProperty("id", db.nextBranchId++);
            branch.addProperty("store_id", storeId);
            branch.addProperty("name", branchName);
            branch.addProperty("country", str(b, "country") == null ? db.country : str(b, "country"));
            for (String key : new String[]{"state", "lga", "area", "address"}) branch.addProperty(key, text(b, key).trim());
            branch.addProperty("contact_phone", normalisePhone(str(b, "contact_phone")));
            branch.addProperty("staff_count", 1);
            branch.addProperty("active", 1);
            branch.addProperty("created_at", now);
            branch.addProperty("updated_at", now);
            db.branches.put(branch.get("id").getAsLong(), branch);
            a.storeId = storeId;
        }
        JsonObject out = new JsonObject();
        out.add("store", db.stores.get(a.storeId));
        out.add("branch", db.branchesOf(a.storeId).get(0));
        return out;
    }

    // ---------------------------------------------------------------- look-ups

    /** util/states: {"<state>": "<state>", ...} */
    private JsonElement states(Map<String, String> q) throws ApiError {
        checkCountry(q);
        JsonObject out = new JsonObject();
        for (String state : db.lgasByState.keySet()) out.addProperty(state, state);
        return out;
    }

    /** util/states/lga: {"<lga>": "<lga>", ...} */
    private JsonElement lgas(Map<String, String> q) throws ApiError {
        checkCountry(q);
        String state = q.get("state") == null ? "" : q.get("state").trim();
        List<String> lgas = db.lgasByState.get(state);
        for (Map.Entry<String, List<String>> e : db.lgasByState.entrySet()) {
            if (lgas == null && e.getKey().equalsIgnoreCase(state)) lgas = e.getValue();
        }
        if (lgas == null) throw new ApiError(404, "Not found", "Unknown state: " + state);
        JsonObject out = new JsonObject();
        for (String lga : lgas) out.addProperty(lga, lga);
        return out;
    }

    private void checkCountry(Map<String, String> q) throws ApiError {
        String country = q.get("country");
        if (country != null && !country.trim().equalsIgnoreCase(db.country)) {
            throw new ApiError(404, "Not found", "Unknown country: " + country);
        }
    }

    // ---------------------------------------------------------------- login and user

    /** user/auth: phone + PIN; answers the user with its session token and its store as store_id. */
    private JsonElement login(JsonObject b) throws ApiError {
        Account a = db.accountByPhone(normalisePhone(str(b, "phone")));
        if (a == null || a.pin == null || !a.pin.equals(str(b, "password"))) {
            throw new ApiError(401, "Login failed", "Phone number or PIN is incorrect");
        }
        if (a.storeId == 0) {
            throw new ApiError(403, "Incomplete registration",
                    "Please finish signing up (verify the OTP and set up your store) before logging in.");
        }
        if (a.sessionToken == null) a.sessionToken = db.newToken();
        return userJson(a);
    }

    private JsonObject userJson(Account a) {
        JsonObject first = db.branchesOf(a.storeId).get(0);
        JsonObject u = new JsonObject();
        u.addProperty("user_id", a.id);
        u.addProperty("token", a.sessionToken);
        u.addProperty("first_name", a.firstName);
        u.addProperty("last_name", a.lastName);
        u.addProperty("phone", a.phone);
        u.addProperty("email", a.email);
        u.addProperty("group_name", "Store Owner");
        u.addProperty("group_id", 1);
        u.add("branch_access_id", null);
        u.addProperty("permissions", "[]");
        u.add("state", first.get("state"));
        u.add("city", first.get("area"));
        u.add("address", first.get("address"));
        u.addProperty("created_at", a.createdAt);
        u.add("store_id", db.stores.get(a.storeId).deepCopy());
        return u;
    }

    /** branch/get/{id}: the branches of the caller's store, ascending by id. */
    private JsonElement branches(Account me, String storeIdText) throws ApiError {
        Long storeId = parseId(storeIdText);
        if (storeId == null || storeId != me.storeId) throw new ApiError(404, "Not found", "No such store for this user.");
        JsonArray out = new JsonArray();
        for (JsonObject branch : db.branchesOf(storeId)) out.add(branch);
        return out;
    }

    /** user/app/version: remembers the device model and app version. */
    private JsonElement appVersion(Account me, JsonObject b) throws ApiError {
        Long userId = lng(b, "user_id");
        if (userId != null && userId != me.id) throw new ApiError(403, "Forbidden", "The token does not belong to this user.");
        me.deviceModel = str(b, "device_model");
        me.appVersion = str(b, "app_version");
        return new JsonObject();
    }

    /** user/update/{id}: sets the caller's email; answers the updated user. */
    private JsonElement updateEmail(Account me, String userIdText, JsonObject b) throws ApiError {
        Long userId = parseId(userIdText);
        if (userId == null || userId != me.id) throw new ApiError(403, "Forbidden", "You can only change your own details.");
        String email = text(b, "email").trim();
        if (email.isEmpty()) throw new ApiError(422, "Invalid email", "Enter an email address.");
        me.email = email;
        return userJson(me);
    }

    // ---------------------------------------------------------------- products

    /** product/dictionary/add: adds a product to the shared dictionary under the next id. */
    private JsonElement addProduct(JsonObject b) throws ApiError {
        String name = text(b, "name").trim();
        if (name.isEmpty()) throw new ApiError(422, "Invalid product", "The product name is required.");
        Long categoryId = lng(b, "category_id");
        String category = str(b, "category");
        for (JsonElement c : db.categories) {
            JsonObject cat = c.getAsJsonObject();
            if (categoryId == null && category != null && cat.get("name").getAsString().equalsIgnoreCase(category)) {
                categoryId = cat.get("id").getAsLong();
            }
            if (category == null && categoryId != null && cat.get("id").getAsLong() == categoryId) {
                category = cat.get("name").getAsString();
            }
        }
        long id = db.products.isEmpty() ? 1 : db.products.lastKey() + 1;
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("name", name);
        p.addProperty("category", category);
        p.addProperty("category_id", categoryId == null ? 0 : categoryId);
        p.addProperty("strength", str(b, "strength"));
        p.addProperty("dosage", str(b, "dosage"));
        p.addProperty("route", str(b, "route"));
        p.addProperty("nafdac", str(b, "nafdac"));
        p.addProperty("barcode", text(b, "barcode"));
        for (String key : new String[]{"batch_id", "application_number", "package_description", "labeler_name"}) {
            p.add(key, null);
        }
        p.addProperty("user_id", str(b, "user_id"));
        p.addProperty("enabled", "1");
        p.add("alias", null);
        p.add("image", null);
        p.addProperty("created_at", now(LAGOS));
        db.products.put(id, p);
        JsonObject extras = new JsonObject();
        for (String key : new String[]{"active_ingredient", "active_numerator_strength", "storage"}) {
            extras.addProperty(key, str(b, key));
        }
        db.productExtras.put(id, extras);
        return p;
    }

    // ---------------------------------------------------------------- sales

    /** sales/add/lite: records a sale once per reference; a repeated push answers the same id. */
    private JsonElement pushSale(Account me, JsonObject b) throws ApiError {
        String reference = text(b, "reference").trim();
        if (reference.isEmpty()) throw new ApiError(422, "Invalid sale", "The sale has no reference.");
        Sale sale = db.salesByReference.get(reference);
        if (sale == null) sale = createSale(me, b, reference);
        JsonObject row = new JsonObject();
        row.add("id", sale.detail.get("id"));
        row.addProperty("reference", reference);
        JsonArray out = new JsonArray();
        out.add(row);
        return out;
    }

    private Sale createSale(Account me, JsonObject b, String reference) throws ApiError {
        JsonObject branch = ownBranch(me, str(b, "branch_id"));
        long branchId = branch.get("id").getAsLong();
        JsonElement cartIn = b.get("cart");
        if (cartIn == null || !cartIn.isJsonArray() || cartIn.getAsJsonArray().size() == 0) {
            throw new ApiError(422, "Invalid sale", "The sale has no cart lines.");
        }
        long saleId = db.nextSaleId;
        String created = now(LAGOS);
        JsonArray cart = new JsonArray();
        double sum = 0;
        for (JsonElement e : cartIn.getAsJsonArray()) {
            if (!e.isJsonObject()) throw new ApiError(422, "Invalid sale", "A cart line is not an object.");
            JsonObject line = cartLine(e.getAsJsonObject(), saleId, created);
            cart.add(line);
            for (String k : LINE_KINDS) {
                if (!line.get(k + "_selling").isJsonNull()) {
                    sum += line.get(k + "_qty").getAsInt() * line.get(k + "_selling").getAsDouble();
                }
            }
        }
        db.nextSaleId++;

        JsonObject cin = b.get("customer") != null && b.get("customer").isJsonObject() ? b.getAsJsonObject("customer") : new JsonObject();
        String cName = text(cin, "name").trim(), cPhone = text(cin, "phone").trim(), cEmail = text(cin, "email").trim();
        JsonElement customer = null;
        if (!(cName.isEmpty() && cPhone.isEmpty() && cEmail.isEmpty())) {
            JsonObject c = new JsonObject();
            c.addProperty("id", db.nextCustomerId++);
            c.addProperty("branch_id", branchId);
            c.addProperty("user_id", me.id);
            c.addProperty("name", cName);
            c.addProperty("phone", cPhone);
            c.addProperty("email", cEmail);
            c.add("deleted_at", null);
            c.addProperty("created_at", created);
            c.addProperty("active", 1);
            customer = c;
        }

        Double total = dbl(b, "total");
        String dateOfTransaction = str(b, "date_of_transaction") == null ? created : str(b, "date_of_transaction");
        String dateOfPayment = str(b, "date_of_payment") == null ? dateOfTransaction : str(b, "date_of_payment");
        JsonObject d = new JsonObject();
        d.addProperty("id", saleId);
        d.addProperty("branch_id", branchId);
        d.addProperty("reference", reference);
        d.addProperty("total", plain(total == null ? sum : total));
        d.addProperty("discount", plain(orZero(dbl(b, "discount"))));
        d.addProperty("tax", plain(orZero(dbl(b, "tax"))));
        d.addProperty("payment_method", str(b, "payment_method") == null ? "CASH" : str(b, "payment_method"));
        d.addProperty("payment_reference", text(b, "payment_reference"));
        d.addProperty("note", text(b, "note"));
        d.addProperty("date_of_transaction", dateOfTransaction);
        d.addProperty("date_of_payment", dateOfPayment);
        d.add("return_id", null);
        d.add("sale_return", null);
        d.addProperty("user_id", String.valueOf(me.id));
        d.addProperty("customer_id", customer == null ? null : customer.getAsJsonObject().get("id").getAsString());
        d.addProperty("is_lite", 1);
        d.add("cart", cart);
        d.add("customer", customer);

        Sale sale = new Sale();
        sale.detail = d;
        sale.branchId = branchId;
        Date when = parseLocal(dateOfTransaction);
        sale.transactionUtc = format(when == null ? new Date() : when, UTC);
        sale.syncedUtc = now(UTC);
        Date paid = parseLocal(dateOfPayment);
        sale.paymentMillis = paid == null ? null : paid.getTime();
        db.sales.put(saleId, sale);
        db.salesByReference.put(reference, sale);
        return sale;
    }

    /** One Cart line: the b_/c_/o_ set the device sent is filled, the others are 0 / null. */
    private JsonObject cartLine(JsonObject in, long saleId, String created) throws ApiError {
        Long productId = lng(in, "product_id");
        if (productId == null || !db.products.containsKey(productId)) {
            throw new ApiError(422, "Unknown product", "Product " + str(in, "product_id") + " is not in the dictionary.");
        }
        String used = null;   // the first kind with a non-zero quantity, else the first one present
        for (String k : LINE_KINDS) {
            Long qty = lng(in, k + "_qty");
            if (qty != null && (used == null || (qty != 0 && lng(in, used + "_qty") == 0))) used = k;
        }
        if (used == null) throw new ApiError(422, "Invalid sale", "A cart line has no quantity.");
        JsonObject line = new JsonObject();
        line.addProperty("id", db.nextCartLineId++);
        line.addProperty("sales_id", saleId);
        line.addProperty("product_id", productId);
        for (String k : LINE_KINDS) {
            boolean isUsed = k.equals(used);
            line.addProperty(k + "_qty", isUsed ? lng(in, k + "_qty").intValue() : 0);
            line.addProperty(k + "_cost", isUsed ? plain(orZero(dbl(in, k + "_cost"))) : null);
            line.addProperty(k + "_selling", isUsed ? plain(orZero(dbl(in, k + "_selling"))) : null);
        }
        line.addProperty("created_at", created);
        return line;
    }

    /** sales/query/{id}: the branch's sale headers, ascending by id, paged. */
    private JsonElement salesQuery(Account me, String branchIdText, Map<String, String> q) throws ApiError {
        JsonObject branch = ownBranch(me, branchIdText);
        JsonObject store = db.stores.get(me.storeId);
        List<JsonObject> rows = new ArrayList<>();
        for (Sale s : db.sales.values()) {
            if (s.branchId != branch.get("id").getAsLong()) continue;
            JsonObject d = s.detail;
            JsonObject r = new JsonObject();
            r.add("reference", d.get("reference"));
            r.add("id", d.get("id"));
            r.addProperty("transaction", s.transactionUtc);
            r.addProperty("synced_date", s.syncedUtc);
            r.addProperty("total", d.get("total").getAsDouble());
            r.add("discount", d.get("discount"));
            r.add("tax", d.get("tax"));
            r.add("payment_method", d.get("payment_method"));
            r.add("paymentReference", d.get("payment_reference"));
            if (s.paymentMillis != null) r.addProperty("paymentDate", s.paymentMillis);
            r.add("note", d.get("note"));
            r.addProperty("branchId", s.branchId);
            r.add("branch", branch.get("name"));
            r.add("store", store.get("business_name"));
            r.add("business_name", store.get("business_name"));
            JsonObject c = d.get("customer").isJsonObject() ? d.getAsJsonObject("customer") : null;
            r.add("customer_name", c == null ? null : c.get("name"));
            r.add("customer_telephone", c == null ? null : c.get("phone"));
            r.add("customer_email", c == null ? null : c.get("email"));
            r.addProperty("is_lite", 1);
            r.add("return_id", d.get("return_id"));
            rows.add(r);
        }
        return page(rows, q);
    }

    /** sales/transaction/{id}: one sale with its cart lines and customer. */
    private JsonElement saleDetail(Account me, String idText) throws ApiError {
        return ownSale(me, idText).detail;
    }

    /** sales/returns/process/{id}: marks a sale returned, with the reason given. */
    private JsonElement returnSale(Account me, String idText, JsonObject b) throws ApiError {
        Sale sale = ownSale(me, idText);
        if (!sale.detail.get("return_id").isJsonNull()) throw new ApiError(409, "Already returned", "This sale was already returned.");
        sale.detail.addProperty("return_id", String.valueOf(db.nextReturnId++));
        sale.detail.addProperty("sale_return", text(b, "reason"));
        return new JsonObject();
    }

    private Sale ownSale(Account me, String idText) throws ApiError {
        Long id = parseId(idText);
        Sale sale = id == null ? null : db.sales.get(id);
        if (sale == null || db.branches.get(sale.branchId).get("store_id").getAsLong() != me.storeId) {
            throw new ApiError(404, "Not found", "Sale not yet synced");
        }
        return sale;
    }

    // ---------------------------------------------------------------- supply chain

    /** supplychain/add: places a supply order for one of the caller's branches. */
    private JsonElement placeOrder(Account me, JsonObject b) throws ApiError {
        JsonObject branch = str(b, "branch_id") == null ? db.branchesOf(me.storeId).get(0) : ownBranch(me, str(b, "branch_id"));
        JsonElement itemsIn = b.has("items") ? b.get("items") : b.get("cart");
        if (itemsIn == null || !itemsIn.isJsonArray() || itemsIn.getAsJsonArray().size() == 0) {
            throw new ApiError(422, "Empty order", "Add at least one item to the order.");
        }
        long orderId = db.nextOrderId;
        JsonArray items = new JsonArray();
        double subtotal = 0;
        for (JsonElement e : itemsIn.getAsJsonArray()) {
            JsonObject in = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            Long stockId = lng(in, "stock_id") != null ? lng(in, "stock_id") : lng(in, "stockId");
            Long qty = lng(in, "qty_requested") != null ? lng(in, "qty_requested") : lng(in, "qtyRequested");
            JsonObject st = stockId == null ? null : db.stock.get(stockId);
            if (st == null || st.get("status").getAsInt() != 1) {
                throw new ApiError(422, "Unknown item", "Stock item " + stockId + " cannot be ordered.");
            }
            if (qty == null || qty <= 0) throw new ApiError(422, "Invalid quantity", "Order at least one of " + st.get("name").getAsString() + ".");
            if (qty > st.get("quantity").getAsLong()) {
                throw new ApiError(422, "Not enough stock", "Only " + st.get("quantity").getAsLong() + " of "
                        + st.get("name").getAsString() + " are available.");
            }
            double cost = st.get("cost_price").getAsDouble();
            subtotal += cost * qty;
            JsonObject item = new JsonObject();
            item.addProperty("id", db.nextOrderItemId++);
            item.addProperty("order_id", orderId);
            item.addProperty("stock_id", stockId);
            item.add("product_id", st.get("product_id"));
            item.add("name", st.get("name"));
            item.addProperty("cost_price", cost);
            item.addProperty("qty_requested", qty);
            item.addProperty("qty_supplied", 0);
            item.addProperty("total", cost * qty);
            items.add(item);
        }
        String code = str(b, "coupon_code") != null ? str(b, "coupon_code") : str(b, "coupon");
        double discount = 0;
        if (code != null && !code.trim().isEmpty()) discount = validCoupon(code).get("amount").getAsDouble();
        db.nextOrderId++;

        String now = now(LAGOS);
        String paymentReference = text(b, "payment_reference").trim();
        JsonObject h = new JsonObject();
        h.addProperty("id", String.valueOf(orderId));
        h.addProperty("reference", "ORD/" + orderId);
        h.addProperty("transaction", now);
        h.addProperty("first_name", me.firstName);
        h.addProperty("last_name", me.lastName);
        h.addProperty("customer_telephone", me.phone);
        h.add("business_name", db.stores.get(me.storeId).get("business_name"));
        h.add("store", db.stores.get(me.storeId).get("business_name"));
        h.add("branch", branch.get("name"));
        h.addProperty("branch_id", branch.get("id").getAsString());
        h.add("return_id", null);
        h.addProperty("delivery_date", str(b, "delivery_date"));
        h.addProperty("delivery_status", "Pending");
        h.addProperty("total", Math.max(0, subtotal - discount));
        h.addProperty("discount", plain(discount));
        h.addProperty("tax", "0");
        h.addProperty("payment_method", text(b, "payment_method"));
        h.addProperty("payment_status", paymentReference.isEmpty() ? "Pending" : "Paid");
        h.addProperty("synced_date", now);
        h.add("deleted_at", null);
        h.addProperty("note", text(b, "note"));
        h.addProperty("completed", 0);

        Order order = new Order();
        order.history = h;
        order.items = items;
        order.branchId = branch.get("id").getAsLong();
        db.orders.put(orderId, order);
        return h;
    }

    /** supplychain/query/{id}: the branch's supply orders, ascending by id, paged. */
    private JsonElement orderHistory(Account me, String branchIdText, Map<String, String> q) throws ApiError {
        long branchId = ownBranch(me, branchIdText).get("id").getAsLong();
        List<JsonObject> rows = new ArrayList<>();
        for (Order o : db.orders.values()) if (o.branchId == branchId) rows.add(o.history);
        return page(rows, q);
    }

    /** supplychain/transaction/{id}: {"orderitem": [...]} of one supply order. */
    private JsonElement orderItems(Account me, String idText) throws ApiError {
        Long id = parseId(idText);
        Order o = id == null ? null : db.orders.get(id);
        if (o == null || db.branches.get(o.branchId).get("store_id").getAsLong() != me.storeId) {
            throw new ApiError(404, "Not found", "No such order.");
        }
        JsonObject out = new JsonObject();
        out.add("orderitem", o.items);
        return out;
    }

    /** supplychain/coupon/verify: {"code", "amount"} of a valid coupon. */
    private JsonElement verifyCoupon(JsonObject b) throws ApiError {
        String code = str(b, "code");
        if (code == null) code = str(b, "coupon_code") != null ? str(b, "coupon_code") : str(b, "coupon");
        JsonObject c = validCoupon(code);
        JsonObject out = new JsonObject();
        out.add("code", c.get("code"));
        out.addProperty("amount", c.get("amount").getAsDouble());
        return out;
    }

    private JsonObject validCoupon(String code) throws ApiError {
        JsonObject c = db.coupon(code);
        if (c == null) throw new ApiError(404, "Invalid coupon", "This coupon code does not exist.");
        if (!c.get("active").getAsBoolean()) throw new ApiError(422, "Invalid coupon", "This coupon has expired.");
        return c;
    }

    // ---------------------------------------------------------------- shared helpers

    /** A branch of the caller's store, by the id text from a path or body. */
    private JsonObject ownBranch(Account me, String idText) throws ApiError {
        Long id = parseId(idText);
        JsonObject branch = id == null ? null : db.branches.get(id);
        if (branch == null || branch.get("store_id").getAsLong() != me.storeId) {
            throw new ApiError(404, "Not found", "No such branch for this store.");
        }
        return branch;
    }

    /** DataTables-style page: {"data": rows[start, start+length), "recordsTotal", "input": {"start", "length"}}. */
    private static JsonObject page(List<JsonObject> rows, Map<String, String> q) throws ApiError {
        String startText = q.containsKey("start") ? q.get("start").trim() : "0";
        String lengthText = q.containsKey("length") ? q.get("length").trim() : "100";
        long start, length;
        try {
            start = Long.parseLong(startText);
            length = Long.parseLong(lengthText);
        } catch (NumberFormatException e) {
            throw new ApiError(422, "Bad request", "start and length must be whole numbers.");
        }
        if (start < 0 || length < 0) throw new ApiError(422, "Bad request", "start and length must not be negative.");
        JsonArray data = new JsonArray();
        for (long i = start; i < rows.size() && i < start + length; i++) data.add(rows.get((int) i));
        JsonObject input = new JsonObject();
        input.addProperty("start", startText);
        input.addProperty("length", lengthText);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("recordsTotal", rows.size());
        out.add("input", input);
        return out;
    }

    /** +234XXXXXXXXXX from 0XXXXXXXXXX or 234XXXXXXXXXX, as the app's Core.phoneNigeria does. */
    static String normalisePhone(String raw) {
        if (raw == null) return "";
        String p = raw.replaceAll("[\\s-]", "");
        if (p.startsWith("+")) return p;
        if (p.startsWith("234")) return "+" + p;
        if (p.startsWith("0") && p.length() == 11) return "+234" + p.substring(1);
        return p;
    }

    private static Long parseId(String text) {
        try {
            return text == null ? null : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The value as text, or null when missing or JSON null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as text, or "" when missing or JSON null. */
    private static String text(JsonObject o, String key) {
        String s = str(o, key);
        return s == null ? "" : s;
    }

    /** A whole number sent as a number or numeric text (42, 42.0, "42"), else null. */
    private static Long lng(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? null : new BigDecimal(s.trim()).longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    private static Double dbl(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double orZero(Double d) {
        return d == null ? 0 : d;
    }

    /** A number as plain text without needless zeros: 150.5, 949, 0. */
    private static String plain(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private static String now(TimeZone zone) {
        return format(new Date(), zone);
    }

    private static String format(Date date, TimeZone zone) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(zone);
        return f.format(date);
    }

    /** A device time "yyyy-MM-dd HH:mm:ss" (Nigerian time), or null when unreadable. */
    private static Date parseLocal(String text) {
        if (text == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(LAGOS);
        f.setLenient(false);
        try {
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
