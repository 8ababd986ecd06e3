package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in paths of the promotions: the category config (the ImgResourcePlatTypeInternational
 * entry of the system config, a JSON list of categories), the promotion list paged and filtered by
 * category (plat type), one promotion by its resource id, and a promotion's courtesy detail. All
 * of it is operator data from the seed file: "promotions" (the rows) and "courtesyDetails"
 * (courtesyId to its reward rows); the gift centre's courtesies are answered from GiftPaths, with
 * the user's claims. The customer-service link of the promotion pages is the first of
 * "customerServices".
 */
final class PromotionPaths {

    private PromotionPaths() {
    }

    static void register(GameServer s) {
        s.handlers.put("api/v2/cms/discountInternational", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.seedList("systemConfig")) {
                JsonObject item = e.getAsJsonObject();
                if ("ImgResourcePlatTypeInternational".equals(item.get("key").getAsString())) {
                    out.add(item);
                }
            }
            return out;
        });
        s.handlers.put("api/v2/cms/queryDiscountActivityList", c -> {
            String platType = c.str("platType");
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.seedList("promotions")) {
                JsonElement type = e.getAsJsonObject().get("platType");
                if (platType.isEmpty() || (type != null && platType.equals(type.getAsString()))) {
                    rows.add(e);
                }
            }
            return GameServer.page(rows, c);
        });
        s.handlers.put("api/v2/cms/queryQrcodesAndServicer", c -> {
            // The customer-service link a promotion page opens: the first of seed.json's
            // "customerServices", a page of this server.
            JsonObject out = new JsonObject();
            for (JsonElement e : s.seedList("customerServices")) {
                JsonObject link = e.getAsJsonObject();
                JsonObject servicer = new JsonObject();
                servicer.addProperty("code", "servicer");
                servicer.addProperty("info", link.get("name").getAsString());
                servicer.addProperty("url", "http://" + c.host + link.get("path").getAsString());
                out.add("servicer", servicer);
                break;
            }
            return out;
        });
        s.handlers.put("api/v2/cms/queryDiscountActivityById", c -> {
            String id = c.required("id", "活动不存在");
            for (JsonElement e : s.seedList("promotions")) {
                if (id.equals(e.getAsJsonObject().get("resourceId").getAsString())) {
                    return e;
                }
            }
            throw new GameServer.ApiError(1, "活动不存在");
        });
        s.handlers.put("api/v2/user/courtesy/getDetail", c -> {
            String courtesyId = c.required("courtesyId", "活动不存在");
            JsonElement details = s.seed.get("courtesyDetails");
            JsonElement rows = details == null ? null : details.getAsJsonObject().get(courtesyId);
            if (rows == null) {
                return GiftPaths.items(GiftPaths.group(s, courtesyId), GiftPaths.signedIn(c));
            }
            return rows;
        });
    }
}
