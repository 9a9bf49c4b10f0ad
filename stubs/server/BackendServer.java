/*
 * A stand-in for the app's backend, not part of the app. The real backend can't be had here, so
 * this small HTTP server (JDK com.sun.net.httpserver + Gson) answers every endpoint of
 * ApiInterface from state held in memory, on 127.0.0.1 only, for the tests and the start command.
 * It reads requests as ApiInterface sends them (form fields, query, multipart, JSON body, the
 * "Authorization: Bearer" header) and answers with the JSON shapes of the dataModel classes;
 * errors come in the forms ResponseErrorCallback reads (401 "Unauthenticated.", 411, 418, 422).
 * The plain data a real backend would hold comes from seed.json (class path server/seed.json).
 *
 * Use: new BackendServer().start(8765) ... stop(); lastSmsCode(mobile) reads the code a phone
 * would receive; signUp(...) / login(username) give a member and its tokens at once; fcmToken(username)
 * is the device token it last registered.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BackendServer {

    /** One endpoint; answers a JsonElement, or a Raw for files. */
    interface Route {
        Object handle(Request request) throws ApiError;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter LOG_TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");
    /** 8x8 grey PNG: what the seed's image paths (/img/...) show. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR42mOYiQMwDC0JANZccsHYDSvGAAAAAElFTkSuQmCC");

    final JsonObject seed;
    final Map<String, Route> routes = new HashMap<>();
    final List<Member> members = new ArrayList<>();
    final Map<String, Session> accessTokens = new HashMap<>();
    final Map<String, Session> refreshTokens = new HashMap<>();
    /** mobile -> last SMS code sent to it; codes verified through app/forget/verify. */
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Integer> smsCounts = new HashMap<>();
    final Set<String> verifiedMobiles = new HashSet<>();
    final SecureRandom random = new SecureRandom();
    private volatile HttpServer http;
    private int nextMemberId = 1;

    public BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IllegalStateException("server/seed.json is not on the class path");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        new AccountRoutes(this);
        new HomeRoutes(this);
        new MemberRoutes(this);
        new ReservationRoutes(this);
        new RechargeRoutes(this);
        routes.put("GET img/*", r -> new Raw(PLACEHOLDER_PNG, "image/png"));
        routes.put("GET web/*", r -> new Raw(("<html><body>" + r.path + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8"));
        for (JsonElement m : seed.getAsJsonArray("members")) {
            addMember(Member.fromSeed(nextMemberId++, m.getAsJsonObject()));
        }
    }

    /** Starts listening on 127.0.0.1:port (0: any free port). */
    public synchronized BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    /** Not synchronized: HttpServer.stop waits for the handler thread, which may be waiting for this lock. */
    public void stop() {
        HttpServer h = http;
        http = null;
        if (h != null) h.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:8765/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code sent to this mobile (app/register/sms or app/forget/sms); null once used. */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The device token this member last registered (app/firebase_token); null if none. */
    public synchronized String fcmToken(String username) {
        return find(username).fcmToken;
    }

    /** Adds to the money this member spent on recharges, as a paid order (app/recharge/google_pay) does. */
    public synchronized void addRecharge(String username, int amount) {
        find(username).rechargedAmount += amount;
    }

    /** Registers a member at once and signs it in: {access token, refresh token}. */
    public synchronized String[] signUp(String username, String password, String email, String mobile) {
        Member m = new Member(nextMemberId++, username, email, mobile);
        m.password = password;
        addMember(m);
        return login(username);
    }

    /** Signs in an existing member (seeded or registered): {access token, refresh token}. */
    public synchronized String[] login(String username) {
        Member m = find(username);
        if (m == null) throw new IllegalArgumentException("no member " + username);
        Session s = newSession(m);
        return new String[]{s.access, s.refresh};
    }

    /** Lets every access token issued so far expire, so the next call gets 401 and refreshes. */
    public synchronized void expireAccessTokens() {
        for (Session s : accessTokens.values()) s.expiresAt = 0;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("backend stand-in at " + server.baseUrl());
    }

    // ---- state helpers used by the route groups ---------------------------------------------

    Member addMember(Member m) {
        members.add(m);
        return m;
    }

    Member newMember(String username, String email, String mobile) {
        return addMember(new Member(nextMemberId++, username, email, mobile));
    }

    /** A member by username, email or mobile; null if none. */
    Member find(String account) {
        if (account == null || account.isEmpty()) return null;
        for (Member m : members) {
            if (account.equals(m.username) || account.equalsIgnoreCase(m.email) || account.equals(m.mobile)) return m;
        }
        return null;
    }

    Session newSession(Member m) {
        Session s = new Session();
        s.member = m;
        s.access = randomToken();
        s.refresh = randomToken();
        s.expiresAt = System.currentTimeMillis() + tokenTtl() * 1000L;
        accessTokens.put(s.access, s);
        refreshTokens.put(s.refresh, s);
        return s;
    }

    void revoke(Session s) {
        accessTokens.remove(s.access);
        refreshTokens.remove(s.refresh);
    }

    int tokenTtl() {
        return seed.get("token_ttl").getAsInt();
    }

    String randomToken() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    String newSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        smsCounts.merge(mobile, 1, Integer::sum);
        verifiedMobiles.remove(mobile);
        return code;
    }

    /** The member of the request's bearer token; 401 if missing, unknown or expired. */
    Member member(Request r) throws ApiError {
        Session s = session(r);
        if (s == null) throw ApiError.unauthenticated();
        return s.member;
    }

    /** Null without an Authorization header; 401 for a bad token. */
    Member optionalMember(Request r) throws ApiError {
        return r.header("Authorization") == null ? null : member(r);
    }

    Session session(Request r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) return null;
        Session s = accessTokens.get(auth.substring(7).trim());
        return s == null || s.expiresAt < System.currentTimeMillis() ? null : s;
    }

    /** Seed paths ("/img/a.png") become URLs of this server. */
    String url(String path) {
        return path != null && path.startsWith("/") ? "http://127.0.0.1:" + port() + path : path;
    }

    /** A copy of seed data with its paths turned into URLs of this server. */
    JsonElement local(JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) return new JsonPrimitive(url(e.getAsString()));
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(local(x));
            return a;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) o.add(x.getKey(), local(x.getValue()));
            return o;
        }
        return e;
    }

    JsonObject local(JsonObject o) {
        return (JsonObject) local((JsonElement) o);
    }

    static String now() {
        return LocalDateTime.now().format(LOG_TIME);
    }

    // ---- JSON helpers -------------------------------------------------------------------------

    /** {"k1": v1, "k2": v2, ...}; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** The usual envelope {"code":0,"message":"OK","data":...}. */
    static JsonObject ok(Object data) {
        return obj("code", 0, "message", "OK", "data", data);
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k));
        }
        return o;
    }

    static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Request r = new Request(ex);
            synchronized (this) {
                Route route = routes.get(r.method + " " + r.path);
                int slash = r.path.indexOf('/');
                if (route == null && slash > 0) route = routes.get(r.method + " " + r.path.substring(0, slash + 1) + "*");
                if (route == null) throw new ApiError(404, obj("code", 404, "message", "Not found."));
                answer = route.handle(r);
            }
        } catch (ApiError e) {
            status = e.status;
            answer = e.body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = obj("code", 500, "message", "Server error: " + e);
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw(GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    static final class Session {
        Member member;
        String access;
        String refresh;
        long expiresAt;
    }

    static final class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        ApiError(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }

        static ApiError unauthenticated() {
            return new ApiError(401, obj("code", 401, "message", "Unauthenticated."));
        }

        /** 422 in the form ResponseErrorCallback reads: errors.field[0]. */
        static ApiError invalid(String field, String message) {
            JsonObject errors = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(message);
            errors.add(field, list);
            return new ApiError(422, obj("code", 422, "message", "The given data was invalid.", "errors", errors));
        }

        /** 411: a request that is well formed but can't be done. */
        static ApiError failed(String message) {
            return new ApiError(411, obj("code", 411, "message", message));
        }

        static ApiError notFound(String what) {
            return new ApiError(404, obj("code", 404, "message", what + " not found."));
        }
    }

    /** A request as ApiInterface sends it: query, form or multipart fields, JSON body, headers. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        JsonObject json;
        private final HttpExchange ex;

        Request(HttpExchange ex) throws IOException, ApiError {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase();
            String p = ex.getRequestURI().getRawPath();
            path = URLDecoder.decode(p.replaceAll("^/+", ""), "UTF-8");
            query = decodeForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = header("Content-Type") == null ? "" : header("Content-Type").toLowerCase();
            if (body.length == 0) return;
            if (type.startsWith("application/x-www-form-urlencoded")) {
                form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, header("Content-Type").replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("json")) {
                try {
                    json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw ApiError.invalid("body", "The body must be a JSON object.");
                }
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** A form field, else a query parameter, else a top-level JSON field; null if none. */
        String param(String name) {
            if (form.containsKey(name)) return form.get(name);
            if (query.containsKey(name)) return query.get(name);
            if (json != null && json.has(name) && json.get(name).isJsonPrimitive()) return json.get(name).getAsString();
            Part part = parts.get(name);
            return part != null && part.filename == null ? new String(part.bytes, StandardCharsets.UTF_8) : null;
        }

        /** A required non-blank field; 422 "The x field is required." otherwise. */
        String required(String name) throws ApiError {
            String v = param(name);
            if (v == null || v.trim().isEmpty()) throw ApiError.invalid(name, "The " + name.replace('_', ' ') + " field is required.");
            return v.trim();
        }

        int requiredInt(String name) throws ApiError {
            try {
                return Integer.parseInt(required(name));
            } catch (NumberFormatException e) {
                throw ApiError.invalid(name, "The " + name.replace('_', ' ') + " must be an integer.");
            }
        }

        private static Map<String, String> decodeForm(String raw) throws IOException {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
            return map;
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
                start += 2;
                int next = indexOf(body, delimiter, start);
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || headerEnd < 0 || headerEnd > next) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                part.bytes = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-type:")) part.type = line.substring(13).trim();
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    }
                }
                if (part.name != null) parts.put(part.name, part);
                pos = next;
            }
        }

        private static String attribute(String line, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(";\\s*" + name + "=\"([^\"]*)\"").matcher(line);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    static final class Part {
        String name;
        String filename;
        String type;
        byte[] bytes;
    }
}
