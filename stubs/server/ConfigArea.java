// Part of the replacement server (see ReplacementServer): the configs the app fetches (global
// config, static page URLs, MP4 decoder type, reward and red-packet share settings) and the
// upload settings.
package server;

import com.google.gson.JsonObject;

final class ConfigArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
        server.on("config/global", call -> Call.ok(config(server).get("global")));
        server.on("config/staticPages", call -> Call.wallet(config(server).get("staticPages")));
        server.on("config/decodeType", call -> {
            JsonObject result = new JsonObject();
            result.add("playerType", config(server).get("decodeType"));
            return result;
        });
        server.on("config/reward", call -> Call.ok(config(server).get("reward")));
        server.on("share/redpacket/count", call -> Call.ok(config(server).get("shareRedPacket")));
        server.on("share/redpacket/result", call -> Call.ok(config(server).get("shareRedPacket")));
        server.on("upload/config", call -> {
            JsonObject data = new JsonObject();
            String name = server.store().newId("f") + "." + (call.param("fileExt").isEmpty() ? "bin" : call.param("fileExt"));
            data.addProperty("url", server.store().base + "/upload/" + name);
            data.addProperty("addressUrl", server.store().base + "/files/" + name);
            JsonObject body = new JsonObject();
            body.addProperty("key", name);
            data.add("body", body);
            return Call.ok(data);
        });
    }

    private static JsonObject config(ReplacementServer server) {
        return server.store().seed.getAsJsonObject("config");
    }
}
