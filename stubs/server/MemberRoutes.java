package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer.ApiError;
import server.BackendServer.Part;
import server.BackendServer.Raw;
import server.BackendServer.Request;

import static server.BackendServer.byId;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.pick;

/** Member centre of the backend stand-in: profile, avatar, level, logs, activities, spaces, advisories. */
final class MemberRoutes {
    /** MyActivitiesDetailActivity's type codes: 1 lecture, 2 course, 3 exhibition, 4 matchmaking. */
    static final String[] ACTIVITY_TYPES = {null, "lecture", "course", "exhibition", "matchmaking"};

    private final BackendServer server;

    MemberRoutes(BackendServer server) {
        this.server = server;
        Map<String, BackendServer.Route> routes = server.routes;
        routes.put("GET app/member", r -> {
            Member m = server.member(r);
            return ok(obj("creatorData", m.creator == null ? null : server.local(m.creator),
                    "userData", obj("avatar", server.url(m.avatar), "birthday", m.birthday, "city", m.city, "email", m.email,
                            "gender", m.gender, "mobile", m.mobile, "username", m.username, "has_pw", m.password == null ? 0 : 1)));
        });
        routes.put("PUT app/member", r -> {
            Member m = server.member(r);
            if (r.param("gender") != null) m.gender = r.param("gender");
            if (r.param("birthday") != null) m.birthday = r.param("birthday");
            if (r.param("city") != null) m.city = r.param("city");
            String[][] creatorFields = {{"isTaiwanese", "isTaiwanese"}, {"phone", "tel"}, {"personalSite", "website"}, {"penname", "penname"}};
            for (String[] f : creatorFields) {
                if (r.param(f[0]) == null) continue;
                if (m.creator == null) m.creator = obj("penname", m.username);
                if (f[0].equals("isTaiwanese")) m.creator.addProperty(f[1], Boolean.parseBoolean(r.param(f[0])));
                else m.creator.addProperty(f[1], r.param(f[0]));
            }
            return ok(new JsonArray());
        });
        routes.put("POST app/member/avatar", r -> {
            Member m = server.member(r);
            Part image = null;
            for (Part p : r.parts.values()) {
                if (p.filename != null || image == null) image = p;
            }
            if (image == null || image.bytes.length == 0) throw ApiError.invalid("image", "The image field is required.");
            m.avatarBytes = image.bytes;
            m.avatarType = image.type == null ? "image/jpeg" : image.type;
            m.avatar = "/avatar/" + m.id + "-" + System.nanoTime();
            return ok(obj("avatar", server.url(m.avatar)));
        });
        routes.put("GET avatar/*", r -> {
            for (Member m : server.members) {
                if (m.avatarBytes != null && r.path.equals(m.avatar.substring(1))) return new Raw(m.avatarBytes, m.avatarType);
            }
            throw ApiError.notFound("Avatar");
        });
        routes.put("GET app/rule", r -> {
            Member m = server.member(r);
            JsonObject require = new JsonObject();
            for (Map.Entry<String, JsonElement> e : server.seed.getAsJsonObject("levelRequire").entrySet()) {
                JsonObject rule = e.getValue().getAsJsonObject();
                require.add(e.getKey(), obj("difference", m.stillToSpend(rule.get("amount").getAsInt()),
                        "isImporrtent", rule.get("isImporrtent")));
            }
            return ok(obj("level", server.seed.get("level"), "levelRequire", require,
                    "qualifications_vip_points", server.seed.get("qualifications_vip_points")));
        });
        routes.put("GET app/my/point_logs", r -> {
            Member m = server.member(r);
            return ok(obj("data", byMonth(m.pointLogs, r), "time", BackendServer.now(),
                    "now", obj("amount", m.point + m.freePoint, "point", m.point, "free_point", m.freePoint,
                            "point_gift_expired_at", m.freePointExpiredAt)));
        });
        routes.put("GET app/my/buy_logs", r -> ok(obj("data", byMonth(server.member(r).buyLogs, r))));
        routes.put("GET app/my/activity_list", r -> {
            Member m = server.member(r);
            JsonObject lists = new JsonObject();
            for (int t = 1; t < ACTIVITY_TYPES.length; t++) lists.add(ACTIVITY_TYPES[t], new JsonArray());
            for (JsonElement e : m.registrations) {
                JsonObject a = activity(e.getAsJsonObject());
                lists.getAsJsonArray(a.get("type").getAsString()).add(obj("id", a.get("id"), "image", a.get("image"),
                        "online_at", a.get("onlineAt"), "status", e.getAsJsonObject().get("status"), "title", a.get("title")));
            }
            return ok(lists);
        });
        routes.put("GET app/my/activity", r -> {
            JsonObject registration = registration(r);
            JsonObject a = activity(registration);
            int status = registration.get("status").getAsInt();
            JsonObject detail = pick(a, "address", "directURL", "image", "lector", "tag", "title", "type");
            detail.add("online_at", a.get("onlineAt"));
            detail.addProperty("status", status);
            detail.addProperty("is_can_cancel", status == 0);
            return ok(detail);
        });
        routes.put("POST app/my/activity_cancel", r -> {
            JsonObject registration = registration(r);
            if (registration.get("status").getAsInt() != 0) throw ApiError.failed("This registration can no longer be cancelled.");
            registration.addProperty("status", 1);
            return ok(new JsonArray());
        });
        routes.put("GET app/my/space_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.member(r).spaces) list.add(pick(e.getAsJsonObject(), "date", "id", "space", "status"));
            return ok(list);
        });
        routes.put("GET app/my/space", r -> {
            JsonObject space = byId(server.member(r).spaces, r.requiredInt("id"));
            if (space == null) throw ApiError.notFound("Space application");
            JsonObject detail = server.local(space);
            detail.remove("id");
            return ok(detail);
        });
        routes.put("POST app/advisory", r -> {
            Member m = server.member(r);
            String email = r.required("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw ApiError.invalid("email", "The email must be a valid email address.");
            JsonObject advisory = obj("id", m.advisories.size() + 1, "status", 0, "way", r.requiredInt("way"),
                    "name", r.required("name"), "email", email, "user_type", r.requiredInt("user_type"), "title", r.requiredInt("type"),
                    "content", r.required("content"), "time", r.required("time"), "time_period", r.param("time_period"));
            m.advisories.add(advisory);
            return ok(obj("id", advisory.get("id")));
        });
        routes.put("GET app/my/advisory_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.member(r).advisories) list.add(pick(e.getAsJsonObject(), "id", "status", "time", "title", "way"));
            return ok(list);
        });
        routes.put("GET app/my/advisory", r -> {
            JsonObject advisory = byId(server.member(r).advisories, r.requiredInt("id"));
            if (advisory == null) throw ApiError.notFound("Advisory");
            return ok(pick(advisory, "apply", "content", "email", "name", "status", "title", "user_type", "way"));
        });
    }

    /** The member's registration for the activity of the query's type code and id. */
    private JsonObject registration(Request r) throws ApiError {
        Member m = server.member(r);
        int type = r.requiredInt("type");
        int id = r.requiredInt("id");
        for (JsonElement e : m.registrations) {
            JsonObject registration = e.getAsJsonObject();
            JsonObject a = activity(registration);
            if (a.get("id").getAsInt() == id && type > 0 && type < ACTIVITY_TYPES.length
                    && a.get("type").getAsString().equals(ACTIVITY_TYPES[type])) {
                return registration;
            }
        }
        throw ApiError.notFound("Activity registration");
    }

    private JsonObject activity(JsonObject registration) {
        return server.local(byId(server.seed.getAsJsonArray("activities"), registration.get("activity").getAsInt()));
    }

    /** Log lines (date "yyyy.MM.dd HH:mm") newest first, grouped by month, within start_at..end_at if given. */
    private static JsonArray byMonth(JsonArray logs, Request r) throws ApiError {
        LocalDate from = date(r, "start_at");
        LocalDate to = date(r, "end_at");
        Map<String, JsonArray> months = new LinkedHashMap<>();
        for (int i = logs.size() - 1; i >= 0; i--) {
            JsonObject line = logs.get(i).getAsJsonObject();
            String date = line.get("date").getAsString();
            LocalDate day = LocalDate.parse(date.substring(0, 10).replace('.', '-'));
            if ((from != null && day.isBefore(from)) || (to != null && day.isAfter(to))) continue;
            months.computeIfAbsent(date.substring(0, 7), k -> new JsonArray()).add(line);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : months.entrySet()) out.add(obj("month", e.getKey(), "record", e.getValue()));
        return out;
    }

    private static LocalDate date(Request r, String name) throws ApiError {
        String v = r.param(name);
        if (v == null || v.isEmpty()) return null;
        try {
            return LocalDate.parse(v.replace('.', '-').replace('/', '-'));
        } catch (DateTimeParseException e) {
            throw ApiError.invalid(name, "The " + name.replace('_', ' ') + " is not a valid date (yyyy-MM-dd).");
        }
    }
}
