package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import server.BackendServer.ApiError;

import static server.BackendServer.byId;
import static server.BackendServer.obj;
import static server.BackendServer.ok;
import static server.BackendServer.pick;

/**
 * Recharging points in the backend stand-in: plans, orders, and the check of a Google Pay purchase,
 * which stands in for the store's own check (any purchase token is taken once).
 */
final class RechargeRoutes {
    private int orderCount;

    RechargeRoutes(BackendServer server) {
        JsonArray plans = server.seed.getAsJsonArray("recharge_plans");
        server.routes.put("GET recharge_status", r -> obj("status", server.seed.get("recharge_status")));
        server.routes.put("GET app/recharge", r -> {
            server.member(r);
            return ok(plans);
        });
        server.routes.put("POST app/recharge", r -> {
            Member m = server.member(r);
            int type = r.requiredInt("type");
            JsonObject plan = byId(plans, r.requiredInt("id"));
            if (plan == null || plan.get("type").getAsInt() != type) throw ApiError.invalid("id", "The selected plan is invalid.");
            String orderNo = "R" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++orderCount);
            JsonObject order = obj("id", m.orders.size() + 1, "order_no", orderNo, "amount", plan.get("amount"),
                    "google_product_id", plan.get("google_product_id"), "payment", r.requiredInt("payment"),
                    "point", plan.get("point"), "type", type);
            m.orders.add(order);
            return ok(pick(order, "amount", "google_product_id", "order_no", "payment", "point", "type"));
        });
        server.routes.put("POST app/recharge/google_pay", r -> {
            Member m = server.member(r);
            String token = r.required("token");
            JsonObject order = null;
            for (JsonElement e : m.orders) {
                if (e.getAsJsonObject().get("order_no").getAsString().equals(r.required("order_no"))) order = e.getAsJsonObject();
            }
            if (order == null) throw ApiError.invalid("order_no", "The order is invalid.");
            if (!order.get("google_product_id").getAsString().equals(r.required("product_id"))) {
                throw ApiError.invalid("product_id", "The product does not match the order.");
            }
            if (order.has("token")) {
                if (order.get("token").getAsString().equals(token)) return ok(obj("order_no", order.get("order_no")));
                throw ApiError.failed("This order has already been paid.");
            }
            for (Member other : server.members) {
                for (JsonElement e : other.orders) {
                    if (e.getAsJsonObject().has("token") && e.getAsJsonObject().get("token").getAsString().equals(token)) {
                        throw ApiError.failed("This purchase has already been used.");
                    }
                }
            }
            order.addProperty("token", token);
            int points = order.get("point").getAsInt();
            int amount = order.get("amount").getAsInt();
            m.point += points;
            m.rechargedAmount += amount;
            m.logPoints(1, points, false);
            m.buyLogs.add(obj("id", m.buyLogs.size() + 1, "amount", amount, "date", BackendServer.now(), "title", order.get("type")));
            return ok(obj("order_no", order.get("order_no")));
        });
        // the order a purchase token was checked against, else the member's latest unpaid one
        server.routes.put("POST app/recharge/record_token", r -> {
            Member m = server.member(r);
            String token = r.required("token");
            JsonObject found = null;
            for (JsonElement e : m.orders) {
                JsonObject order = e.getAsJsonObject();
                if (order.has("token") ? order.get("token").getAsString().equals(token) : found == null || !found.has("token")) {
                    found = order;
                }
            }
            if (found == null) throw ApiError.failed("No order is waiting for this purchase.");
            return ok(obj("id", found.get("id").getAsString(), "order_no", found.get("order_no")));
        });
    }
}
