// Part of the replacement server (see ReplacementServer): what the player screens ask beyond
// VideoArea's feeds and comments. video/info {videoId}: the PerfectVideo of one video for the
// viewer (its user and relation refreshed when a feed card starts playing); comment/like
// {videoId, cmtId}: the viewer likes a comment once (the comment keeps likeNum and who liked);
// video/report {type (1 video, 2 comment), videoId, contentId, cmtId, reason}: the report is kept
// with who sent it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class PlayerArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
        server.on("video/info", call -> {
            Store store = server.store();
            if (!store.videos.containsKey(call.param("videoId"))) {
                return Call.fail(404, "视频不存在");
            }
            return Call.ok(store.perfectVideo(call.param("videoId"), call.userId()));
        });
        server.on("video/report", call -> {
            if (call.param("reason").trim().isEmpty() || !server.store().videos.containsKey(call.param("videoId"))) {
                return Call.ok(Call.action(false, "举报失败"));
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", call.userId());
            for (String name : new String[]{"type", "videoId", "contentId", "cmtId", "reason"}) {
                report.addProperty(name, call.param(name));
            }
            server.store().reports.add(report);
            return Call.ok(Call.action(true, "ok"));
        });
        server.on("comment/like", call -> {
            if (call.userId() == null) {
                return Call.fail(401, "请先登录");
            }
            for (JsonObject comment : server.store().comments) {
                if (call.param("cmtId").equals(Store.str(comment, "cmtId"))) {
                    JsonArray likedBy = comment.has("likedBy") ? comment.getAsJsonArray("likedBy") : new JsonArray();
                    JsonPrimitive me = new JsonPrimitive(call.userId());
                    if (likedBy.contains(me)) {
                        return Call.ok(Call.action(false, "已赞过"));
                    }
                    likedBy.add(me);
                    comment.add("likedBy", likedBy);
                    comment.addProperty("likeNum", likedBy.size());
                    return Call.ok(Call.action(true, "ok"));
                }
            }
            return Call.ok(Call.action(false, "评论不存在"));
        });
    }
}
