/*
 * Serves the account routes of an in-process backend: the constructor puts each handler into the
 * server's shared route map under its method and path, and each handler returns its answer or
 * throws ApiError. Sign-up goes SMS first, because register/sms stores a code through the server
 * and member or app/three create the member only when that code matches, then drop it. A password
 * reset needs forget/sms, then forget/verify, which marks the mobile verified, then change_pw with
 * the mobile, which checks the code again and consumes both. Social grants map provider:identity
 * (the JWT sub, or the raw credential) to a member, and an unknown one is parked in pendingSocial
 * under a fresh token, answered with 418, until app/three uses it.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import server.BackendServer.ApiError;
import server.BackendServer.Request;
import server.BackendServer.Session;

import static server.BackendServer.obj;
import static server.BackendServer.ok;

/** Accounts and tokens of the backend stand-in: sign-up, sign-in, social sign-in, passwords, versions. */
final class AccountRoutes {
    private final BackendServer server;
    /** provider:identity -> member, for the google / fb / apple grants. */
    private final Map<String, Member> socialAccounts = new HashMap<>();
    /** Registration token of a 418 answer -> {key, email} of the social account to create. */
    private final Map<String, String[]> pendingSocial = new HashMap<>();
    private final Map<String, String> versions = new HashMap<>();

    AccountRoutes(BackendServer server) {
        this.server = server;
        server.seed.getAsJsonObject("versions").entrySet().forEach(e -> versions.put(e.getKey(), e.getValue().getAsString()));
        Map<String, BackendServer.Route> routes = server.routes;
        routes.put("POST app/check/username_registerd", r -> {
            freeUsername(r.required("username"));
            return ok(new JsonArray());
        });
        routes.put("POST app/check/email_registerd", r -> {
            freeEmail(r.required("email"));
            return ok(new JsonArray());
        });
        routes.put("POST app/register/sms", r -> {
            String mobile = r.required("mobile");
            if (server.find(mobile) != null) throw ApiError.invalid("mobile", "The mobile has already been taken.");
            return ok(sms(mobile));
        });
        routes.put("POST app/forget/sms", r -> {
            String mobile = r.required("mobile");
            if (server.find(mobile) == null) throw ApiError.invalid("mobile", "This mobile number is not registered.");
            return ok(sms(mobile));
        });
        routes.put("POST app/forget/verify", r -> {
            String mobile = r.required("mobile");
            checkCode(mobile, r.required("sms_verify_code"));
            server.verifiedMobiles.add(mobile);
            return ok(new JsonArray());
        });
        routes.put("POST member", r -> {
            Member m = register(r, r.required("email"));
            m.password = r.required("password");
            return ok(obj("id", m.id));
        });
        routes.put("POST app/three", r -> {
            String[] pending = pendingSocial.get(r.required("token"));
            if (pending == null) throw ApiError.invalid("token", "The registration token is invalid.");
            String typedEmail = r.param("email");
            String email = typedEmail != null ? typedEmail : pending[1];
            if (email == null) throw ApiError.invalid("email", "The email field is required.");
            Member m = register(r, email);
            socialAccounts.put(pending[0], m);
            pendingSocial.remove(r.param("token"));
            // with the provider's own email the member is signed in at once; with a typed one it signs in later
            return typedEmail != null ? obj("code", 0, "message", "OK") : tokens(server.newSession(m));
        });
        routes.put("POST token", this::token);
        routes.put("DELETE token", r -> {
            Session s = server.session(r);
            if (s == null) throw ApiError.unauthenticated();
            server.revoke(s);
            return obj("code", 0, "message", "OK");
        });
        routes.put("PUT app/change_pw", r -> {
            String mobile = r.param("mobile");
            Member m;
            if (mobile != null) {
                // the No-Auth form after app/forget/sms and app/forget/verify
                m = server.find(mobile);
                if (m == null) throw ApiError.invalid("mobile", "This mobile number is not registered.");
                checkCode(mobile, r.required("sms_verify_code"));
                if (!server.verifiedMobiles.remove(mobile)) throw ApiError.invalid("sms_verify_code", "The SMS verification code is not verified.");
                server.smsCodes.remove(mobile);
            } else {
                m = server.member(r);
                if (m.password != null && !m.password.equals(r.required("old_password"))) {
                    throw ApiError.invalid("old_password", "The old password is incorrect.");
                }
            }
            m.password = r.required("password");
            return ok(new JsonArray());
        });
        routes.put("GET app/authorize", r -> {
            Session s = server.session(r);
            if (s == null) throw ApiError.unauthenticated();
            String uri = r.required("real_uri");
            return obj("redirect", uri + (uri.contains("?") ? "&" : "?") + "token=" + encode(s.access));
        });
        routes.put("GET app/version/get", r -> {
            String type = r.required("type");
            if (!versions.containsKey(type)) throw ApiError.invalid("type", "The selected type is invalid.");
            return ok(obj("type", type, "version", versions.get(type)));
        });
        routes.put("PUT app/version/update", r -> {
            String type = r.required("type");
            if (!versions.containsKey(type)) throw ApiError.invalid("type", "The selected type is invalid.");
            versions.put(type, r.required("version"));
            return ok(new JsonArray());
        });
        routes.put("POST app/firebase_token", r -> {
            Member m = server.member(r);
            m.fcmToken = r.required("token");
            m.push = Boolean.parseBoolean(r.param("is_push"));
            return ok(new JsonArray());
        });
    }

    private Object token(Request r) throws ApiError {
        String grant = r.required("grant_type");
        switch (grant) {
            case "password": {
                Member m = server.find(r.required("username"));
                if (m == null || m.password == null || !m.password.equals(r.required("password"))) {
                    throw ApiError.failed("The user credentials were incorrect.");
                }
                return tokens(server.newSession(m));
            }
            case "refresh_token": {
                Session old = server.refreshTokens.get(r.required("refresh_token"));
                if (old == null) throw new ApiError(401, obj("code", 401, "message", "The refresh token is invalid."));
                server.revoke(old);
                return tokens(server.newSession(old.member));
            }
            case "google":
                return social("google", r.required("id_token"));
            case "fb":
                return social("fb", r.required("code"));
            case "apple":
                r.required("authorization_token");
                String code = r.required("identity_code");
                try {
                    // the app sends the identity token base64-encoded
                    return social("apple", new String(Base64.getMimeDecoder().decode(code), StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    return social("apple", code);
                }
            default:
                throw ApiError.invalid("grant_type", "The grant type is not supported.");
        }
    }

    /** A social grant: the account's tokens, or 418 with a token for app/three if there is none. */
    private Object social(String provider, String credential) throws ApiError {
        JsonObject claims = jwtClaims(credential);
        String identity = claims != null && claims.has("sub") ? claims.get("sub").getAsString() : credential;
        String email = claims != null && claims.has("email") ? claims.get("email").getAsString() : null;
        Member m = socialAccounts.get(provider + ":" + identity);
        if (m != null) return tokens(server.newSession(m));
        String registration = server.randomToken();
        pendingSocial.put(registration, new String[]{provider + ":" + identity, email});
        throw new ApiError(418, obj("code", 418, "message", "This account is not registered yet.",
                "data", obj("email", email, "token", registration)));
    }

    /** The payload of a JWT (header.payload.signature), or null if the credential is none. */
    private static JsonObject jwtClaims(String credential) {
        String[] parts = credential.trim().split("\\.");
        if (parts.length != 3) return null;
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The fields shared by member and app/three: username, mobile and its SMS code. */
    private Member register(Request r, String email) throws ApiError {
        String username = r.required("username");
        String mobile = r.required("mobile");
        freeUsername(username);
        freeEmail(email);
        if (server.find(mobile) != null) throw ApiError.invalid("mobile", "The mobile has already been taken.");
        checkCode(mobile, r.required("sms_verify_code"));
        server.smsCodes.remove(mobile);
        return server.newMember(username, email, mobile);
    }

    private void freeUsername(String username) throws ApiError {
        if (server.find(username) != null) throw ApiError.invalid("username", "The username has already been taken.");
    }

    private void freeEmail(String email) throws ApiError {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.invalid("email", "The email must be a valid email address.");
        if (server.find(email) != null) throw ApiError.invalid("email", "The email has already been taken.");
    }

    private void checkCode(String mobile, String code) throws ApiError {
        if (!code.equals(server.smsCodes.get(mobile))) {
            throw ApiError.invalid("sms_verify_code", "The SMS verification code is incorrect.");
        }
    }

    /** Sends a new code to the phone; the answer says it went, not what it is. */
    private JsonObject sms(String mobile) {
        server.newSmsCode(mobile);
        return obj("content", "A verification code has been sent.", "mobile", mobile,
                "sms_sents", server.smsCounts.get(mobile), "token", server.randomToken());
    }

    private JsonObject tokens(Session s) {
        return obj("code", 0, "message", "OK", "token_type", "Bearer", "expires_in", server.tokenTtl(),
                "access_token", s.access, "refresh_token", s.refresh);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
