// Stand-in for the app's REST backend (the real one can't be had here): its in-memory store.
package com.brivaren.lite.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Everything the stand-in knows: the seed data read at start-up plus what the app creates through
 * the API. Rows the app reads are kept as JSON objects already in the shape it imports. Not
 * thread-safe: BackendServer serialises every request on this object.
 */
final class DataStore {

    /** A user: pending after sign-up, verified after the OTP, complete with a store. */
    static final class Account {
        long id;
        String phone, pin, firstName, lastName, email, createdAt;
        String otp;
        boolean verified;
        String registrationToken;   // issued with the checked OTP, only good for store/register/lite
        String sessionToken;        // issued by the first login, kept afterwards
        long storeId;               // 0 until store/register/lite has created the store
        String deviceModel, appVersion;
    }

    /** A pushed sale: its sales/transaction body plus what the sales/query header row needs besides. */
    static final class Sale {
        JsonObject detail;
        long branchId;
        String transactionUtc, syncedUtc;
        Long paymentMillis;
    }

    /** A supply order: its supplychain/query row and its supplychain/transaction items. */
    static final class Order {
        JsonObject history;
        JsonArray items;
        long branchId;
    }

    final String country;
    final Map<String, List<String>> lgasByState = new LinkedHashMap<>();
    final JsonArray categories;
    final TreeMap<Long, JsonObject> products = new TreeMap<>();
    final Map<Long, JsonObject> productExtras = new HashMap<>();
    final TreeMap<Long, JsonObject> stock = new TreeMap<>();
    final JsonObject rewards;
    final JsonArray coupons;

    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final TreeMap<Long, JsonObject> stores = new TreeMap<>();
    final TreeMap<Long, JsonObject> branches = new TreeMap<>();
    final TreeMap<Long, Sale> sales = new TreeMap<>();
    final Map<String, Sale> salesByReference = new HashMap<>();
    final TreeMap<Long, Order> orders = new TreeMap<>();

    // Each kind of id starts in its own range, so an id used in the wrong place shows up.
    long nextUserId = 101, nextStoreId = 201, nextBranchId = 301, nextSaleId = 1001,
            nextCartLineId = 5001, nextCustomerId = 3001, nextOrderId = 801, nextOrderItemId = 9001,
            nextReturnId = 1;

    private final SecureRandom random = new SecureRandom();

    DataStore() {
        JsonObject geo = seed("nigeria-states-lgas.json").getAsJsonObject();
        country = geo.get("country").getAsString();
        for (JsonElement s : geo.getAsJsonArray("states")) {
            List<String> lgas = new ArrayList<>();
            for (JsonElement l : s.getAsJsonObject().getAsJsonArray("lgas")) lgas.add(l.getAsString());
            lgasByState.put(s.getAsJsonObject().get("name").getAsString(), lgas);
        }
        categories = seed("categories.json").getAsJsonArray();
        for (JsonElement p : seed("products.json").getAsJsonArray()) {
            products.put(p.getAsJsonObject().get("id").getAsLong(), p.getAsJsonObject());
        }
        for (JsonElement s : seed("stock.json").getAsJsonArray()) {
            stock.put(s.getAsJsonObject().get("id").getAsLong(), s.getAsJsonObject());
        }
        rewards = seed("rewards.json").getAsJsonObject();
        coupons = seed("coupons.json").getAsJsonArray();
    }

    /** Reads seed/<file> from the class path, or else stubs/backend/seed/<file> from the working directory. */
    static JsonElement seed(String file) {
        InputStream in = DataStore.class.getClassLoader().getResourceAsStream("seed/" + file);
        try {
            if (in == null) in = new FileInputStream(new File("stubs/backend/seed/" + file));
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read seed file seed/" + file, e);
        }
    }

    Account accountByPhone(String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    Account accountBySessionToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accounts.values()) if (token.equals(a.sessionToken)) return a;
        return null;
    }

    Account accountByRegistrationToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Account a : accounts.values()) if (token.equals(a.registrationToken)) return a;
        return null;
    }

    /** The store's branches in ascending id order. */
    List<JsonObject> branchesOf(long storeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : branches.values()) if (b.get("store_id").getAsLong() == storeId) out.add(b);
        return out;
    }

    JsonObject coupon(String code) {
        if (code == null) return null;
        for (JsonElement c : coupons) {
            if (c.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code.trim())) return c.getAsJsonObject();
        }
        return null;
    }

    String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
        return sb.toString();
    }

    /** A random OTP of 4 to 6 digits. */
    String newOtp() {
        int digits = 4 + random.nextInt(3);
        StringBuilder sb = new StringBuilder();
        sb.append((char) ('1' + random.nextInt(9)));
        for (int i = 1; i < digits; i++) sb.append((char) ('0' + random.nextInt(10)));
        return sb.toString();
    }
}
