package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/** One member of the backend stand-in and everything it holds (part of BackendServer). */
final class Member {
    final int id;
    String username;
    String email;
    String mobile;
    /** Null for an account made through a social login. */
    String password;
    String gender;
    String birthday;
    String city;
    /** penname, isTaiwanese, tel, website; null for a member who is no creator. */
    JsonObject creator;
    String avatar = "/img/avatar.png";
    byte[] avatarBytes;
    String avatarType;
    int point;
    int freePoint;
    String freePointExpiredAt;
    /** Money spent on recharges, for the level requirements. */
    int rechargedAmount;
    int redEnvelopeCount;
    int issuedCouponCount;
    int cutCouponCount;
    String fcmToken;
    boolean push;
    /** "type:id" of the collected activities, news and videos. */
    final Set<String> collections = new LinkedHashSet<>();
    /** {activity, status}: activity registrations (made on the web site). */
    JsonArray registrations = new JsonArray();
    /** Space applications (made on the web site), in SpaceDetailData's shape plus id. */
    JsonArray spaces = new JsonArray();
    final JsonArray advisories = new JsonArray();
    final JsonArray rentals = new JsonArray();
    final JsonArray orders = new JsonArray();
    /** {date, is_rent, point, title}, newest last. */
    final JsonArray pointLogs = new JsonArray();
    /** {amount, date, id, title}, newest last. */
    final JsonArray buyLogs = new JsonArray();

    Member(int id, String username, String email, String mobile) {
        this.id = id;
        this.username = username;
        this.email = email;
        this.mobile = mobile;
    }

    static Member fromSeed(int id, JsonObject s) {
        Member m = new Member(id, s.get("username").getAsString(), s.get("email").getAsString(), s.get("mobile").getAsString());
        m.password = string(s, "password");
        m.gender = string(s, "gender");
        m.birthday = string(s, "birthday");
        m.city = string(s, "city");
        m.point = s.has("point") ? s.get("point").getAsInt() : 0;
        m.freePoint = s.has("free_point") ? s.get("free_point").getAsInt() : 0;
        m.freePointExpiredAt = string(s, "point_gift_expired_at");
        m.redEnvelopeCount = s.has("redEnvelopeCount") ? s.get("redEnvelopeCount").getAsInt() : 0;
        m.issuedCouponCount = s.has("issuedCouponCount") ? s.get("issuedCouponCount").getAsInt() : 0;
        m.cutCouponCount = s.has("cutCouponCount") ? s.get("cutCouponCount").getAsInt() : 0;
        if (s.has("creatorData")) m.creator = s.getAsJsonObject("creatorData").deepCopy();
        if (s.has("registrations")) m.registrations = s.getAsJsonArray("registrations").deepCopy();
        if (s.has("spaces")) m.spaces = s.getAsJsonArray("spaces").deepCopy();
        return m;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** What this member still has to spend on recharges to reach a level requirement's amount. */
    int stillToSpend(int amount) {
        return Math.max(0, amount - rechargedAmount);
    }

    /** Adds a point log line: title is PointDetailAdapter's code (1 store value, 6 rent, 8 refund). */
    void logPoints(int title, int points, boolean rent) {
        pointLogs.add(BackendServer.obj("date", BackendServer.now(), "is_rent", rent, "point", points, "title", title));
    }
}
