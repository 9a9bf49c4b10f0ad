package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackendServer.ApiError;
import server.BackendServer.Request;

import static server.BackendServer.byId;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.pick;

/** Devices and seats of the backend stand-in: lists, calendar, booking, my rentals and cancels. */
final class ReservationRoutes {
    /** "2025-3-7 10:00:00" as ChoosePeriodFragment sends it (also zero-padded). */
    private static final Pattern TIME = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})[ T](\\d{1,2}):(\\d{2})");

    private final BackendServer server;
    private final int open;
    private final int close;

    ReservationRoutes(BackendServer server) {
        this.server = server;
        open = server.seed.getAsJsonObject("hours").get("open").getAsInt();
        close = server.seed.getAsJsonObject("hours").get("close").getAsInt();
        server.routes.put("GET app/rent/device", r -> items(r, "devices", "device"));
        server.routes.put("GET app/rent/seat", r -> items(r, "seats", "seat"));
        server.routes.put("GET app/rent/month/data", r -> {
            int id = item(r.requiredInt("id"), null).get("id").getAsInt();
            YearMonth month;
            try {
                month = YearMonth.of(r.requiredInt("year"), r.requiredInt("month"));
            } catch (DateTimeException e) {
                throw ApiError.invalid("month", "The month is invalid.");
            }
            List<Integer> full = new ArrayList<>();
            List<Integer> holiday = new ArrayList<>();
            for (int d = 1; d <= month.lengthOfMonth(); d++) {
                if (closed(month.atDay(d))) holiday.add(d);
                else if (booked(id, month.atDay(d)).size() >= close - open) full.add(d);
            }
            return ok(obj("full", full, "holiday", holiday, "month", month.getMonthValue(), "year", month.getYear()));
        });
        // five days from the given one; time lists the booked hours, null for a day that can't be booked
        server.routes.put("GET app/rent/day/data", r -> {
            int id = item(r.requiredInt("id"), null).get("id").getAsInt();
            LocalDate first;
            try {
                first = LocalDate.of(r.requiredInt("year"), r.requiredInt("month"), r.requiredInt("day"));
            } catch (DateTimeException e) {
                throw ApiError.invalid("day", "The day is invalid.");
            }
            JsonArray days = new JsonArray();
            for (int i = 0; i < 5; i++) {
                LocalDate date = first.plusDays(i);
                boolean unavailable = closed(date) || date.isBefore(LocalDate.now());
                days.add(obj("year", date.getYear(), "month", date.getMonthValue(), "day", date.getDayOfMonth(),
                        "time", unavailable ? null : booked(id, date)));
            }
            return ok(days);
        });
        server.routes.put("POST app/rent/apply", this::apply);
        server.routes.put("GET app/my/rent_list", r -> {
            JsonArray rentals = server.member(r).rentals;
            JsonArray list = new JsonArray();
            for (int i = rentals.size() - 1; i >= 0; i--) {
                list.add(pick(rentals.get(i).getAsJsonObject(), "estimated_rent_at", "estimated_return_at", "id", "image", "name", "status", "type"));
            }
            return ok(list);
        });
        server.routes.put("GET app/my/rent", r -> {
            JsonObject rental = byId(server.member(r).rentals, r.requiredInt("id"));
            if (rental == null) throw ApiError.notFound("Rental");
            JsonObject detail = pick(rental, "amount", "date", "estimated_rent_at", "estimated_return_at", "id", "image",
                    "name", "order_note", "point", "status", "sum_hour", "type");
            detail.addProperty("is_can_cancel", rental.get("status").getAsInt() == 0);
            return ok(detail);
        });
        server.routes.put("PUT app/my/reserve_cancel", r -> {
            Member m = server.member(r);
            String type = r.required("type");
            int id = r.requiredInt("id");
            if (type.equals("rent")) {
                JsonObject rental = byId(m.rentals, id);
                if (rental == null) throw ApiError.notFound("Rental");
                if (rental.get("status").getAsInt() != 0) throw ApiError.failed("This reservation can no longer be cancelled.");
                rental.addProperty("status", 1);
                int amount = rental.get("amount").getAsInt();
                int free = rental.get("free_used").getAsInt();
                m.freePoint += free;
                m.point += amount - free;
                m.logPoints(8, amount, true);
            } else if (type.equals("advisory")) {
                JsonObject advisory = byId(m.advisories, id);
                if (advisory == null) throw ApiError.notFound("Advisory");
                int status = advisory.get("status").getAsInt();
                if (status != 0 && status != 4 && status != 5) throw ApiError.failed("This advisory can no longer be cancelled.");
                advisory.addProperty("status", 3);
            } else if (type.equals("space")) {
                // a space application has no cancelled status: one not yet decided (applied, review) is withdrawn
                JsonObject space = byId(m.spaces, id);
                if (space == null) throw ApiError.notFound("Space application");
                if (space.get("status").getAsInt() > 1) throw ApiError.failed("This application can no longer be cancelled.");
                m.spaces.remove(space);
            } else {
                throw ApiError.invalid("type", "The selected type is invalid.");
            }
            return obj("code", 0, "message", "OK");
        });
    }

    private Object items(Request r, String list, String type) throws ApiError {
        Member m = server.member(r);
        return ok(obj(type, server.local(server.seed.get(list)), "freePoint", m.freePoint, "point", m.point, "type", type));
    }

    /** The device or seat with this id (ids don't overlap), checked against type if one is given. */
    private JsonObject item(int id, String type) throws ApiError {
        JsonObject device = byId(server.seed.getAsJsonArray("devices"), id);
        JsonObject seat = byId(server.seed.getAsJsonArray("seats"), id);
        JsonObject item = type == null ? (device != null ? device : seat)
                : type.equals("device") ? device : type.equals("seat") ? seat : null;
        if (item == null) throw ApiError.invalid("id", "The selected item is invalid.");
        return item;
    }

    private boolean closed(LocalDate date) {
        for (JsonElement d : server.seed.getAsJsonArray("closedWeekdays")) {
            if (d.getAsInt() == date.getDayOfWeek().getValue()) return true;
        }
        for (JsonElement d : server.seed.getAsJsonArray("holidays")) {
            if (d.getAsString().equals(date.toString())) return true;
        }
        return false;
    }

    /** The hours (10 = 10:00-11:00) of this device or seat taken by anyone's booked or running rentals. */
    private List<Integer> booked(int itemId, LocalDate date) {
        List<Integer> hours = new ArrayList<>();
        for (Member m : server.members) {
            for (JsonElement e : m.rentals) {
                JsonObject rental = e.getAsJsonObject();
                int status = rental.get("status").getAsInt();
                if (rental.get("item_id").getAsInt() != itemId || !rental.get("day").getAsString().equals(date.toString())
                        || (status != 0 && status != 2)) continue;
                for (int h = rental.get("from").getAsInt(); h < rental.get("to").getAsInt(); h++) hours.add(h);
            }
        }
        return hours;
    }

    /** Books the periods of the JSON body; the cost (hours x the item's points) comes off free points first. */
    private Object apply(Request r) throws ApiError {
        Member m = server.member(r);
        if (r.json == null || !r.json.has("day") || r.json.getAsJsonArray("day").size() == 0) {
            throw ApiError.invalid("day", "The day field is required.");
        }
        String type = r.required("type");
        JsonObject item = item(r.requiredInt("id"), type);
        int id = item.get("id").getAsInt();
        List<JsonObject> rentals = new ArrayList<>();
        Set<String> taken = new HashSet<>();
        int total = 0;
        for (JsonElement e : r.json.getAsJsonArray("day")) {
            JsonObject period = e.getAsJsonObject();
            Matcher start = TIME.matcher(period.get("estimated_rent_at").getAsString());
            Matcher end = TIME.matcher(period.get("estimated_return_at").getAsString());
            if (!start.find() || !end.find()) throw ApiError.invalid("day", "The period must be given as yyyy-MM-dd HH:mm:ss.");
            LocalDate date = date(start);
            int from = Integer.parseInt(start.group(4));
            int to = Integer.parseInt(end.group(4));
            if (!date.equals(date(end)) || from >= to || from < open || to > close) {
                throw ApiError.invalid("day", "The period must lie within one day's opening hours.");
            }
            if (closed(date) || date.isBefore(LocalDate.now())) throw ApiError.failed(date + " can't be booked.");
            List<Integer> booked = booked(id, date);
            for (int h = from; h < to; h++) {
                if (booked.contains(h) || !taken.add(date + " " + h)) throw ApiError.failed(date + " " + h + ":00 is already booked.");
            }
            int cost = (to - from) * item.get("point").getAsInt();
            total += cost;
            rentals.add(obj("type", type, "item_id", id, "name", item.get("name"), "image", server.url(item.get("image").getAsString()),
                    "estimated_rent_at", String.format("%s %02d:00", date, from), "estimated_return_at", String.format("%s %02d:00", date, to),
                    "status", 0, "order_note", r.param("order_note"), "point", item.get("point"), "amount", cost,
                    "sum_hour", to - from, "date", BackendServer.now(), "day", date.toString(), "from", from, "to", to));
        }
        if (total > m.point + m.freePoint) throw ApiError.failed("Insufficient points.");
        JsonArray ids = new JsonArray();
        for (JsonObject rental : rentals) {
            int cost = rental.get("amount").getAsInt();
            int free = Math.min(m.freePoint, cost);
            m.freePoint -= free;
            m.point -= cost - free;
            rental.addProperty("free_used", free);
            rental.addProperty("id", m.rentals.size() + 1);
            m.rentals.add(rental);
            m.logPoints(6, -cost, true);
            ids.add(rental.get("id"));
        }
        return ok(ids);
    }

    private static LocalDate date(Matcher m) throws ApiError {
        try {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (DateTimeException e) {
            throw ApiError.invalid("day", "The date is invalid.");
        }
    }
}
