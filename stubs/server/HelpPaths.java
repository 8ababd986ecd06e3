package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in paths of the help centre and customer service: the help essays of seed.json's
 * "helpEssays" (by type "01" help, "03" other, paged), one essay by id, and the customer-service
 * links of "customerServices", whose path is a page of this server (the host the request came to).
 */
final class HelpPaths {

    private HelpPaths() {
    }

    static void register(GameServer s) {
        s.handlers.put("api/v2/cms/queryAdvisoryEssayList", c -> {
            String type = c.str("type");
            JsonArray matching = new JsonArray();
            for (JsonElement e : s.seedList("helpEssays")) {
                JsonObject essay = e.getAsJsonObject();
                if (type.isEmpty() || type.equals(essay.get("type").getAsString())) {
                    JsonObject row = essay.deepCopy();
                    row.remove("content");
                    matching.add(row);
                }
            }
            return GameServer.page(matching, c);
        });
        s.handlers.put("api/v2/cms/queryAdvisoryEssayById", c -> {
            String id = c.required("id", "文章编号不能为空");
            for (JsonElement e : s.seedList("helpEssays")) {
                if (id.equals(e.getAsJsonObject().get("essayId").getAsString())) {
                    return e;
                }
            }
            throw new GameServer.ApiError(1, "文章不存在");
        });
        s.handlers.put("api/v2/chat/queryChatCustComerService", c -> {
            JsonArray links = new JsonArray();
            for (JsonElement e : s.seedList("customerServices")) {
                JsonObject link = e.getAsJsonObject().deepCopy();
                link.addProperty("url", "http://" + c.host + link.get("path").getAsString());
                link.remove("path");
                links.add(link);
            }
            return links;
        });
    }
}
