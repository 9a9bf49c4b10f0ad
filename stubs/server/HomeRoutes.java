/*
 * Registers four home-page routes in the server's route table; they read seed data rewritten to
 * local URLs, and the member of the bearer token, which is optional for app/home and required for
 * the other three. Collections are "type:id" keys in Member.collections: app/collect takes them
 * from a JSON body or from indexed query fields and checks each one against the seed through
 * item() before it adds or removes any. app/home and app/my/collect read those keys back, and the
 * member card works out its level from the member's recharges.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer.ApiError;

import static server.BackendServer.byId;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.pick;

/** Home page of the backend stand-in: banners, activities and news, the member card, collections. */
final class HomeRoutes {
    private final BackendServer server;

    HomeRoutes(BackendServer server) {
        this.server = server;
        JsonObject seed = server.seed;
        server.routes.put("GET app/home", r -> {
            Member m = server.optionalMember(r);
            JsonArray activities = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("activities")) {
                JsonObject a = server.local(e.getAsJsonObject());
                a.addProperty("isCollected", m != null && m.collections.contains(a.get("type").getAsString() + ":" + a.get("id")));
                activities.add(a);
            }
            JsonArray news = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("news")) {
                JsonObject n = server.local(e.getAsJsonObject());
                n.addProperty("isCollected", m != null && m.collections.contains("news:" + n.get("id")));
                news.add(n);
            }
            return ok(obj("activity", activities, "banners", server.local(seed.get("banners")), "news", news,
                    "moreActivies", server.url(seed.get("moreActivies").getAsString()),
                    "moreNews", server.url(seed.get("moreNews").getAsString())));
        });
        server.routes.put("GET app/home/member", r -> {
            Member m = server.member(r);
            return ok(obj("id", m.id, "username", m.username, "avatar", server.url(m.avatar),
                    "point", m.point, "free_point", m.freePoint,
                    "barcodeData", 10000000 + m.id, "barcodeImg", server.url("/img/barcode-" + m.id + ".png"),
                    "comicists_apply_url", server.url(seed.get("comicists_apply_url").getAsString()),
                    "membership", membership(m),
                    "advisoryCount", count(m.advisories, 0, 4, 5),
                    "rentCount", count(m.rentals, 0, 2),
                    "spaceCount", count(m.spaces, 0, 1), "redEnvelopeCount", m.redEnvelopeCount,
                    "issuedCouponCount", m.issuedCouponCount, "cutCouponCount", m.cutCouponCount));
        });
        // collect sends one item in the query; deleteCollection sends several in a JSON body
        server.routes.put("PUT app/collect", r -> {
            Member m = server.member(r);
            boolean collected = Boolean.parseBoolean(r.required("isCollected"));
            List<String> keys = new ArrayList<>();
            if (r.json != null && r.json.has("collections")) {
                for (JsonElement e : r.json.getAsJsonArray("collections")) {
                    keys.add(e.getAsJsonObject().get("type").getAsString() + ":" + e.getAsJsonObject().get("id").getAsInt());
                }
            }
            for (int i = 0; r.query.containsKey("collections[" + i + "][id]"); i++) {
                keys.add(r.query.get("collections[" + i + "][type]") + ":" + r.query.get("collections[" + i + "][id]"));
            }
            if (keys.isEmpty()) throw ApiError.invalid("collections", "The collections field is required.");
            for (String key : keys) {
                if (item(key) == null) throw ApiError.invalid("collections", "The selected item " + key + " is invalid.");
            }
            for (String key : keys) {
                if (collected) m.collections.add(key);
                else m.collections.remove(key);
            }
            return ok(new JsonArray());
        });
        server.routes.put("GET app/my/collect", r -> {
            Member m = server.member(r);
            JsonArray activity = new JsonArray();
            JsonArray news = new JsonArray();
            JsonArray video = new JsonArray();
            for (String key : m.collections) {
                String type = key.substring(0, key.indexOf(':'));
                JsonObject detail = pick(server.local(item(key)), "directURL", "id", "image", "onlineAt", "title");
                detail.addProperty("type", type);
                (type.equals("news") ? news : type.equals("video") ? video : activity).add(detail);
            }
            return ok(obj("activity", activity, "newsList", news, "video", video));
        });
    }

    /** The member's level (1 normal, 2 loyal) and the amount still to spend, from the recharges against levelRequire. */
    private JsonObject membership(Member m) {
        JsonObject membership = server.seed.getAsJsonObject("membership").deepCopy();
        int toLoyal = m.stillToSpend(server.seed.getAsJsonObject("levelRequire").getAsJsonObject("loyalty").get("amount").getAsInt());
        membership.addProperty("id", toLoyal == 0 ? 2 : 1);
        membership.addProperty("condition", toLoyal);
        return membership;
    }

    /** The seed item a collection key ("news:3", "video:1", "lecture:1") names, or null. */
    private JsonObject item(String key) {
        String type = key.substring(0, key.indexOf(':'));
        int id;
        try {
            id = Integer.parseInt(key.substring(key.indexOf(':') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
        if (type.equals("news")) return byId(server.seed.getAsJsonArray("news"), id);
        if (type.equals("video")) return byId(server.seed.getAsJsonArray("videos"), id);
        JsonObject activity = byId(server.seed.getAsJsonArray("activities"), id);
        return activity != null && activity.get("type").getAsString().equals(type) ? activity : null;
    }

    private static int count(JsonArray list, int... statuses) {
        int n = 0;
        for (JsonElement e : list) {
            for (int s : statuses) {
                if (e.getAsJsonObject().get("status").getAsInt() == s) n++;
            }
        }
        return n;
    }
}
