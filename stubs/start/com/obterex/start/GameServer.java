// Stand-in for the game's servers, which are not rebuilt here: the config server, the passport
// account server (client and server APIs), the BI log server and the payment verification server,
// in one small HTTP server on loopback. Games, their keys, config sets and products come from
// stubs/games.json; accounts, sessions and received BI events live in memory for the server's life.
package com.obterex.start;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
    /** Passport error codes; 1004 is the SDK's AccountBoundToOther. */
    static final int WRONG_PASSWORD = 101, UNKNOWN_EMAIL = 102, BAD_REQUEST = 103, UNKNOWN_SESSION = 104,
            BOUND_TO_OTHER = 1004;
    static final long SESSION_SECONDS = 7 * 24 * 3600;

    private final HttpServer server;
    private final JSONObject games;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Every BI event received, as {tag, event}, and every passport method asked for. */
    public final List<String[]> events = new CopyOnWriteArrayList<>();
    public final List<String> passportCalls = new CopyOnWriteArrayList<>();
    private int lastFpid = 100000;
    private int requestCount;

    static class Account {
        String fpid, guid, email, password;
        final List<String> platformIds = new ArrayList<>();
    }

    public GameServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        games = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/games.json")),
                StandardCharsets.UTF_8).replace("${server}", url()));
        handle("/config", this::config);
        handle("/passport/client_api.php", exchange -> passport(exchange, false));
        handle("/passport/server_api.php", exchange -> passport(exchange, true));
        handle("/log", this::log);
        handle("/payment", this::payment);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The settings that point the SDK at this server (RuntimeConstantsUtils.update). */
    public Map<String, String> settings() {
        Map<String, String> settings = new HashMap<>();
        settings.put("config_endpoint", url() + "/config");
        settings.put("passport_client_api_endpoint", url() + "/passport/client_api.php");
        settings.put("passport_server_api_endpoint", url() + "/passport/server_api.php");
        return settings;
    }

    public synchronized int requestCount() {
        return requestCount;
    }

    interface Handler {
        JSONObject handle(HttpExchange exchange) throws Exception;
    }

    // Whatever a handler can't read is answered with status 0.
    private void handle(String path, Handler handler) {
        server.createContext(path, exchange -> {
            synchronized (this) {
                requestCount++;
            }
            String answer;
            try {
                answer = handler.handle(exchange).toString();
            } catch (Exception e) {
                answer = "{\"status\":0}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    // The SDK form-encodes "key=value" pairs in UTF-8 and joins them with '&'.
    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String hex(byte[] bytes) {
        return String.format("%0" + (bytes.length * 2) + "x", new BigInteger(1, bytes));
    }

    static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject status(int status) throws JSONException {
        return new JSONObject().put("status", status);
    }

    private static JSONObject error(int code) throws JSONException {
        return status(0).put("error", code);
    }

    // Config: "FP <game id>:md5(values in key order, each followed by '#', then the game key)".
    private synchronized JSONObject config(HttpExchange exchange) throws Exception {
        Map<String, String> request = form(body(exchange));
        JSONObject game = games.optJSONObject(request.get("game_id"));
        if (game == null) {
            return status(0);
        }
        String key = game.getString("key");
        StringBuilder signed = new StringBuilder();
        for (String value : new TreeMap<>(request).values()) {
            signed.append(value).append('#');
        }
        String expected = "FP " + request.get("game_id") + ":" + md5(signed + key);
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return status(0);
        }
        JSONObject answer = status(1).put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        JSONObject configSet = game.getJSONObject("config_set");
        String version = request.get("version");
        if ("4.0".equals(version) || "3.0".equals(version)) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            answer.put("config_set", hex(cipher.doFinal(configSet.toString().getBytes(StandardCharsets.UTF_8))));
        } else {
            answer.put("config_set", configSet);
        }
        return answer;
    }

    // Passport: the Authorization header is HMAC-SHA256 of the decoded body with the game key, in
    // hex, then Base64.
    private synchronized JSONObject passport(HttpExchange exchange, boolean serverApi) throws Exception {
        String body = body(exchange);
        Map<String, String> request = form(body);
        String method = request.get("method");
        passportCalls.add(method);
        JSONObject game = games.optJSONObject(request.get("game_id"));
        if (game == null) {
            return error(BAD_REQUEST);
        }
        Mac hmac = Mac.getInstance("HmacSHA256");
        hmac.init(new SecretKeySpec(game.getString("key").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] signed = URLDecoder.decode(body, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8);
        String signature = Base64.getEncoder().encodeToString(hex(hmac.doFinal(signed))
                .getBytes(StandardCharsets.UTF_8));
        if (!("FP " + request.get("game_id") + ":" + signature).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            return error(BAD_REQUEST);
        }
        if (serverApi) {
            return "check_session".equals(method) ? checkSession(request) : error(BAD_REQUEST);
        }
        switch (String.valueOf(method)) {
            case "express_signin": return expressSignin(request);
            case "signup": return signup(request);
            case "signin": return signin(request);
            case "login_with_sns": return loginWithSns(request);
            case "reset_password": return resetPassword(request);
            case "retrieve_signin_methods":
                return status(1).put("data", new JSONObject().put("signin_methods", game.getJSONArray("signin_methods")));
            default: return error(BAD_REQUEST);
        }
    }

    private Account newAccount() {
        Account account = new Account();
        account.fpid = String.valueOf(++lastFpid);
        accounts.put(account.fpid, account);
        return account;
    }

    private Account find(Predicate<Account> test) {
        for (Account account : accounts.values()) {
            if (test.test(account)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject session(Account account) throws JSONException {
        String sessionKey = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionKey, account.fpid);
        JSONObject data = new JSONObject().put("fpid", account.fpid).put("session_key", sessionKey)
                .put("session_expire_in", SESSION_SECONDS);
        if (account.email != null) {
            data.put("email", account.email);
        }
        return status(1).put("data", data);
    }

    private JSONObject expressSignin(Map<String, String> request) throws JSONException {
        String guid = request.get("guid");
        if (guid == null) {
            return error(BAD_REQUEST);
        }
        Account account = find(a -> guid.equals(a.guid));
        if (account == null) {
            account = newAccount();
            account.guid = guid;
        }
        return session(account);
    }

    // With an fpid, the email and password are bound to that account.
    private JSONObject signup(Map<String, String> request) throws JSONException {
        String email = request.get("email"), password = request.get("password");
        if (email == null || password == null) {
            return error(BAD_REQUEST);
        }
        Account owner = find(a -> email.equals(a.email));
        Account account = request.containsKey("fpid") ? accounts.get(request.get("fpid")) : null;
        if (owner != null && owner != account) {
            return error(BOUND_TO_OTHER);
        }
        if (account == null) {
            account = newAccount();
        }
        account.email = email;
        account.password = password;
        return session(account);
    }

    private JSONObject signin(Map<String, String> request) throws JSONException {
        Account account = find(a -> a.email != null && a.email.equals(request.get("email")));
        if (account == null) {
            return error(UNKNOWN_EMAIL);
        }
        if (!account.password.equals(request.get("password"))) {
            return error(WRONG_PASSWORD);
        }
        return session(account);
    }

    // One account per platform id. With an fpid the platform id is bound to that account, unless
    // another account has it already: then that account's session is answered.
    private JSONObject loginWithSns(Map<String, String> request) throws JSONException {
        String platformId = request.get("platform_id");
        if (platformId == null || request.get("access_token") == null) {
            return error(BAD_REQUEST);
        }
        Account account = find(a -> a.platformIds.contains(platformId));
        if (account == null) {
            account = request.containsKey("fpid") ? accounts.get(request.get("fpid")) : null;
            if (account == null) {
                account = newAccount();
            }
            account.platformIds.add(platformId);
        }
        return session(account);
    }

    private JSONObject resetPassword(Map<String, String> request) throws JSONException {
        Account account = find(a -> a.email != null && a.email.equals(request.get("email")));
        return account == null ? error(UNKNOWN_EMAIL) : status(1).put("data", new JSONObject().put("fpid", account.fpid));
    }

    private JSONObject checkSession(Map<String, String> request) throws JSONException {
        String fpid = sessions.get(request.get("session_key"));
        if (fpid == null) {
            return error(UNKNOWN_SESSION);
        }
        return status(1).put("data", new JSONObject().put("fpid", fpid).put("expire_in", SESSION_SECONDS));
    }

    // BI: the signature is md5("tag:timestamp:appKey"), with the app key of the game whose tag
    // starts the request's tag; the body holds one event a line.
    private synchronized JSONObject log(HttpExchange exchange) throws Exception {
        String body = body(exchange);
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String tag = query.get("tag");
        for (Iterator<String> ids = games.keys(); ids.hasNext(); ) {
            JSONObject bi = games.getJSONObject(ids.next()).getJSONObject("config_set").getJSONObject("bi");
            String expected = md5(tag + ":" + query.get("timestamp") + ":" + bi.getString("bi_app_key"));
            String[] lines = body.split("\n");
            if (tag.startsWith(bi.getString("bi_app_tag") + ".") && expected.equals(query.get("signature"))
                    && lines.length == Integer.parseInt(query.get("num"))) {
                for (String line : lines) {
                    events.add(new String[]{tag, line});
                }
                return status(1);
            }
        }
        return status(0);
    }

    // Payment: the purchase is known when its signature matches its data (the billing stand-in
    // signs with SHA-256) and the game sells the product.
    private synchronized JSONObject payment(HttpExchange exchange) throws Exception {
        Map<String, String> request = form(body(exchange));
        String signedData = request.get("signed_data");
        String signature = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                .digest(signedData.getBytes(StandardCharsets.UTF_8)));
        String productId = new JSONObject(signedData).getString("productId");
        for (Iterator<String> ids = games.keys(); ids.hasNext(); ) {
            JSONObject game = games.getJSONObject(ids.next());
            JSONObject googleiab = game.getJSONObject("config_set").getJSONObject("payment").getJSONObject("googleiab");
            if (googleiab.getString("payment_app_id").equals(request.get("appid")) && signature.equals(request.get("signature"))
                    && productId.equals(request.get("product_id")) && request.get("uid") != null
                    && game.getJSONObject("products").has(productId)) {
                return status(1).put("data", game.getJSONObject("products").getJSONObject(productId));
            }
        }
        return status(0);
    }
}
