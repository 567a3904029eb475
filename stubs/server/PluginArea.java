// Part of the replacement server (see ReplacementServer): the plug-in platform's API (PluginApi,
// PluginConfigApi, ResolutionApi): the plug-in list, the Android config, the media ids a user
// collected, and the recording resolutions of devices.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class PluginArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
        server.on("platform/getPlugin", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", 0);
            answer.addProperty("page", call.intParam("page", 1));
            JsonObject result = new JsonObject();
            result.add("list", new JsonArray());
            answer.add("result", result);
            return answer;
        });
        server.on("musiccollection/add", call -> {
            server.store().collectedMedia.add(call.param("media_ids"));
            return Call.ok("ok");
        });
        server.on("config/androidConfig", call -> Call.ok(new JsonObject()));
        server.on("resolution/getall", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("version", 1);
            data.add("list", new JsonArray());
            return Call.ok(data);
        });
        server.on("resolution/get", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("device_name", call.param("device_name"));
            data.addProperty("width", 720);
            data.addProperty("height", 1280);
            return Call.ok(data);
        });
    }
}
