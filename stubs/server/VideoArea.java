// Part of the replacement server (see ReplacementServer): the feeds of VideoService (recommend,
// follow, a user's videos), deleting and publishing videos, likes (favourites), dislikes, the
// comments of a video, and the live rooms of the main API's live tab (LogService).
// Comment calls: comment/list {videoId, pageToken}, comment/replies {videoId, cmtId, pageToken},
// comment/add {videoId, parentId, content}, comment/delete {cmtId}; likes: video/favorite and
// video/unfavorite {videoId}; video/dislike {videoId}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class VideoArea implements ReplacementServer.Area {

    private static final int PAGE = 10;

    @Override
    public void register(ReplacementServer server) {
        server.on("video/recommend", call -> {
            Store store = server.store();
            // a load-more (action "up") goes on after the videos this client was given since its
            // last pull-down; a pull-down starts again from the first
            String user = call.userId();
            String client = user != null ? user : call.headers.getOrDefault("user-agent", "");
            Set<String> given = store.recommended.computeIfAbsent(client, key -> new HashSet<>());
            boolean more = "up".equals(call.param("action"));
            if (!more) {
                given.clear();
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject video : store.videos.values()) {
                String id = Store.str(video, "videoId");
                if (!store.disliked.contains(user + ":" + id) && !(more && given.contains(id))) {
                    list.add(video);
                }
            }
            JsonObject data = feed(store, call, list);
            for (JsonElement item : data.getAsJsonArray("videos")) {
                given.add(Store.str(item.getAsJsonObject().getAsJsonObject("video"), "videoId"));
            }
            return Call.ok(data);
        });
        server.on("video/follow", call -> {
            Store store = server.store();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject video : store.videos.values()) {
                if (store.follows(call.userId(), Store.str(video, "userId"))) {
                    list.add(video);
                }
            }
            return Call.ok(feed(store, call, list));
        });
        server.on("video/user", call -> {
            Store store = server.store();
            JsonArray videos = new JsonArray();
            for (JsonObject video : store.videosOf(call.param("userId"))) {
                videos.add(store.video(Store.str(video, "videoId")));
            }
            return Call.ok(Call.page(videos, call.param("pageToken"), PAGE, "videos"));
        });
        server.on("user/favorites", call -> {
            Store store = server.store();
            String owner = call.param("desUserId").isEmpty() ? call.userId() : call.param("desUserId");
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject video : store.videos.values()) {
                if (store.favorites.contains(owner + ":" + Store.str(video, "videoId"))) {
                    liked.add(video);
                }
            }
            return Call.ok(Call.page(store.perfectVideos(liked, call.userId()), call.param("pageToken"), PAGE, "videos"));
        });
        server.on("video/delete", call -> {
            JsonObject video = server.store().videos.get(call.param("videoId"));
            if (video == null || !Store.str(video, "userId").equals(call.userId())) {
                return Call.ok(Call.action(false, "不能删除"));
            }
            server.store().videos.remove(call.param("videoId"));
            return Call.ok(Call.action(true, "deleted"));
        });
        server.on("video/publish", call -> {
            if (call.userId() == null) {
                return Call.fail(401, "请先登录");
            }
            JsonObject video = new JsonObject();
            // a published video's id is a number: the editor (EditShortVideoActivity) takes no other
            String id = server.store().newId("");
            video.addProperty("videoId", id);
            video.addProperty("userId", call.userId());
            video.addProperty("title", call.param("title"));
            video.addProperty("duration", call.intParam("duration", 0));
            video.addProperty("publishTime", System.currentTimeMillis() / 1000);
            server.store().videos.put(id, video);
            JsonObject data = new JsonObject();
            data.addProperty("videoId", id);
            return Call.ok(data);
        });
        server.on("video/favorite", call -> favorite(server.store(), call, true));
        server.on("video/unfavorite", call -> favorite(server.store(), call, false));
        server.on("video/dislike", call -> {
            server.store().disliked.add(call.userId() + ":" + call.param("videoId"));
            return Call.ok(Call.action(true, "ok"));
        });
        server.on("comment/list", call -> comments(server.store(), call, ""));
        server.on("comment/replies", call -> comments(server.store(), call, call.param("cmtId")));
        server.on("comment/add", call -> {
            Store store = server.store();
            if (call.userId() == null) {
                return Call.fail(401, "请先登录");
            }
            if (call.param("content").trim().isEmpty() || !store.videos.containsKey(call.param("videoId"))) {
                return Call.fail(1010, "评论不能为空");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("cmtId", store.newId("c"));
            comment.addProperty("videoId", call.param("videoId"));
            comment.addProperty("userId", call.userId());
            comment.addProperty("comment", call.param("content"));
            comment.addProperty("parentId", call.param("parentId"));
            comment.addProperty("addTime", System.currentTimeMillis() / 1000);
            store.comments.add(comment);
            JsonObject data = new JsonObject();
            data.addProperty("ret", 1);
            data.add("comment", comment(store, comment));
            return Call.ok(data);
        });
        server.on("comment/delete", call -> {
            Store store = server.store();
            for (JsonObject comment : store.comments) {
                if (call.param("cmtId").equals(Store.str(comment, "cmtId")) && Store.str(comment, "userId").equals(call.userId())) {
                    store.comments.remove(comment);
                    return Call.ok(Call.action(true, "deleted"));
                }
            }
            return Call.ok(Call.action(false, "不能删除"));
        });
        server.on("live/feed", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject live : store.lives.values()) {
                if (LiveKitArea.online(live)) {
                    list.add(liveItem(store, live, call.userId()));
                }
            }
            JsonObject page = Call.page(list, call.param("pageToken"), PAGE, "list");
            return Call.ok(page);
        });
    }

    private JsonObject feed(Store store, Call call, List<JsonObject> videos) {
        JsonObject data = Call.page(store.perfectVideos(videos, call.userId()), call.param("pageToken"), PAGE, "videos");
        data.addProperty("impressionId", store.newId("imp"));
        JsonArray lives = new JsonArray();
        if ("1".equals(call.param("live"))) {
            for (JsonObject live : store.lives.values()) {
                if (LiveKitArea.online(live)) {
                    lives.add(liveItem(store, live, call.userId()));
                }
            }
        }
        data.add("lives", lives);
        data.add("recommendReasons", new JsonArray());
        return data;
    }

    /** A live room as the feeds list it: a PerfectVideo whose live is set. */
    static JsonObject liveItem(Store store, JsonObject live, String viewer) {
        JsonObject item = new JsonObject();
        JsonObject obj = new JsonObject();
        obj.addProperty("live_id", Store.str(live, "live_id"));
        obj.addProperty("user_id", Store.str(live, "user_id"));
        obj.addProperty("title", Store.str(live, "title"));
        obj.addProperty("cover", store.base + "/img/live_" + Store.str(live, "live_id") + ".png");
        obj.addProperty("user_num", live.getAsJsonArray("viewers").size());
        JsonArray urls = new JsonArray();
        urls.add(store.base + "/media/live_" + Store.str(live, "live_id") + ".flv");
        obj.add("play_urls", urls);
        obj.addProperty("status_text", "直播中");
        item.add("live", obj);
        item.add("user", store.user(Store.str(live, "user_id"), viewer));
        return item;
    }

    private static JsonObject favorite(Store store, Call call, boolean like) {
        JsonObject video = store.videos.get(call.param("videoId"));
        if (call.userId() == null) {
            return Call.fail(401, "请先登录");
        }
        if (video == null) {
            return Call.ok(Call.action(false, "视频不存在"));
        }
        String key = call.userId() + ":" + call.param("videoId");
        boolean changed = like ? store.favorites.add(key) : store.favorites.remove(key);
        int count = video.has("favoriteNum") ? video.get("favoriteNum").getAsInt() : 0;
        if (changed) {
            video.addProperty("favoriteNum", Math.max(0, count + (like ? 1 : -1)));
        }
        return Call.ok(Call.action(true, "ok"));
    }

    private static JsonObject comments(Store store, Call call, String parentId) {
        JsonArray list = new JsonArray();
        for (JsonObject comment : store.commentsOf(call.param("videoId"), parentId)) {
            list.add(comment(store, comment));
        }
        JsonObject data = Call.page(list, call.param("pageToken"), 20, "comments");
        if (!parentId.isEmpty()) {
            for (JsonObject comment : store.comments) {
                if (parentId.equals(Store.str(comment, "cmtId"))) {
                    data.add("commentHead", comment(store, comment));
                }
            }
        }
        return Call.ok(data);
    }

    /** The CommentBean model of a comment, with its replies. */
    static JsonObject comment(Store store, JsonObject comment) {
        JsonObject out = new JsonObject();
        String id = Store.str(comment, "cmtId");
        out.addProperty("cmtId", id);
        out.addProperty("videoId", Store.str(comment, "videoId"));
        out.addProperty("userId", Store.str(comment, "userId"));
        JsonObject author = store.users.get(Store.str(comment, "userId"));
        out.addProperty("nickName", author == null ? "" : Store.str(author, "userName"));
        out.addProperty("comment", Store.str(comment, "comment"));
        out.addProperty("addTime", Store.str(comment, "addTime"));
        JsonArray replies = new JsonArray();
        for (JsonObject reply : store.commentsOf(Store.str(comment, "videoId"), id)) {
            JsonObject r = new JsonObject();
            r.addProperty("cmtId", Store.str(reply, "cmtId"));
            r.addProperty("videoId", Store.str(reply, "videoId"));
            r.addProperty("userId", Store.str(reply, "userId"));
            JsonObject replier = store.users.get(Store.str(reply, "userId"));
            r.addProperty("userName", replier == null ? "" : Store.str(replier, "userName"));
            r.addProperty("comment", Store.str(reply, "comment"));
            r.addProperty("addTime", Store.str(reply, "addTime"));
            replies.add(r);
        }
        out.addProperty("replyNum", replies.size());
        out.add("replyList", replies);
        return out;
    }
}
