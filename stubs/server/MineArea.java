// Part of the replacement server (see ReplacementServer): what the settings pages ask for that the
// other areas do not answer: the update check (the newest version of the app, from the seed's
// "appVersion") and the help pages the settings open (the user agreement).
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class MineArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
        server.on("app/update", call -> {
            JsonObject newest = server.store().seed.getAsJsonObject("appVersion");
            int asked = call.param("versionCode").isEmpty() ? 0 : Integer.parseInt(call.param("versionCode"));
            // an app newer than the newest known one is told about itself: nothing to update to
            if (asked > newest.get("versionCode").getAsInt()) {
                JsonObject same = new JsonObject();
                same.addProperty("versionCode", asked);
                same.addProperty("versionName", call.param("versionName"));
                return Call.ok(same);
            }
            return Call.ok(newest);
        });
        server.on("help/*", call -> {
            String name = call.path.substring("help/".length()).replace(".html", "");
            String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                    + ("agreement".equals(name) ? "用户协议" : name) + "</h1></body></html>";
            return new Call.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }
}
