// Part of the replacement server (see ReplacementServer): the user pages' lists of UserService,
// computed from the follows, favourites and comments the Store keeps: a user's fans, the friends
// of the add-friend page (recommended, found in the uploaded contacts or Sina friends), the
// message centre's messages (comments on, follows of and likes of the user, system notices),
// their deletion, the users of a like message, and the gossip of the users one follows.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class SocialArea implements ReplacementServer.Area {

    /** Message categories, as MessageForAllFragment shows them. */
    static final int COMMENT = 1;
    static final int FOLLOW = 2;
    static final int FAVORITE = 3;
    static final int SYSTEM = 4;

    @Override
    public void register(ReplacementServer server) {
        server.on("user/fans", call -> {
            Store store = server.store();
            String owner = call.param("uid").isEmpty() ? call.userId() : call.param("uid");
            JsonArray users = new JsonArray();
            for (String id : store.users.keySet()) {
                if (store.follows(id, owner)) {
                    users.add(store.user(id, call.userId()));
                }
            }
            return Call.ok(Call.page(users, call.param("pageToken"), 20, "users"));
        });
        server.on("user/friends/sync", call -> {
            Store store = server.store();
            JsonObject me = store.users.get(call.userId());
            if (me == null) {
                return Call.fail(401, "请先登录");
            }
            String key = call.intParam("type", 1) == 2 ? "sinaFriends" : "contacts";
            JsonArray uploaded = me.has(key) ? me.getAsJsonArray(key) : new JsonArray();
            String sent = call.param("jsonObject");
            if (!sent.isEmpty()) {
                for (JsonElement entry : new JsonParser().parse(sent).getAsJsonObject().getAsJsonArray("detail")) {
                    uploaded.add(entry);
                }
            }
            me.add(key, uploaded);
            JsonObject result = new JsonObject();
            result.add("users", friends(store, call.userId(), key));
            return result;
        });
        server.on("user/friends", call -> {
            Store store = server.store();
            if (call.userId() == null) {
                return Call.fail(401, "请先登录");
            }
            int type = call.intParam("type", 0);
            JsonArray users;
            if (type == 0) {
                users = new JsonArray();
                for (String id : store.users.keySet()) {
                    if (!id.equals(call.userId()) && !store.follows(call.userId(), id)) {
                        users.add(store.userInfo(id, call.userId()));
                    }
                }
            } else {
                users = friends(store, call.userId(), type == 2 ? "sinaFriends" : "contacts");
            }
            return Call.ok(Call.page(users, call.param("pageToken"), 20, "users"));
        });
        server.on("message/list", call -> {
            if (call.userId() == null) {
                return Call.fail(401, "请先登录");
            }
            return Call.ok(Call.page(messages(server.store(), call.userId()), call.param("pageToken"), 20, "list"));
        });
        server.on("message/delete", call -> {
            JsonObject me = server.store().users.get(call.userId());
            if (me == null) {
                return Call.fail(401, "请先登录");
            }
            JsonArray deleted = me.has("deletedMessages") ? me.getAsJsonArray("deletedMessages") : new JsonArray();
            deleted.add(call.param("msgId"));
            me.add("deletedMessages", deleted);
            JsonObject result = new JsonObject();
            result.addProperty("succ", true);
            return Call.ok(result);
        });
        server.on("message/users", call -> {
            Store store = server.store();
            String msgId = call.param("msgId");
            JsonArray users = new JsonArray();
            if (msgId.startsWith("l:")) {
                for (String id : likers(store, msgId.substring(2), call.userId())) {
                    users.add(store.user(id, call.userId()));
                }
            }
            return Call.ok(Call.page(users, call.param("pageToken"), 20, "users"));
        });
        server.on("gossip/list", call -> {
            Store store = server.store();
            String me = call.userId();
            if (me == null) {
                return Call.fail(401, "请先登录");
            }
            JsonArray list = new JsonArray();
            for (String friend : store.users.keySet()) {
                if (!store.follows(me, friend)) {
                    continue;
                }
                JsonArray liked = new JsonArray();
                for (String videoId : store.videos.keySet()) {
                    if (store.favorites.contains(friend + ":" + videoId)) {
                        JsonObject big = new JsonObject();
                        big.add("video", store.video(videoId));
                        big.add("userInfo", store.userInfo(Store.str(store.videos.get(videoId), "userId"), me));
                        liked.add(big);
                    }
                }
                if (liked.size() > 0) {
                    JsonObject content = new JsonObject();
                    content.add("videoList", liked);
                    JsonObject gossip = new JsonObject();
                    gossip.add("userInfo", store.userInfo(friend, me));
                    gossip.addProperty("baguaTime", "");
                    gossip.add("msgContent", content);
                    list.add(gossip);
                }
            }
            return Call.ok(Call.page(list, call.param("pageToken"), 20, "list"));
        });
    }

    /** The users with an account among what the user uploaded under key (phones or Sina ids). */
    private static JsonArray friends(Store store, String me, String key) {
        JsonArray found = new JsonArray();
        JsonObject user = store.users.get(me);
        if (user == null || !user.has(key)) {
            return found;
        }
        for (JsonElement entry : user.getAsJsonArray(key)) {
            for (JsonObject candidate : store.users.values()) {
                String id = Store.str(candidate, "userId");
                boolean match = "contacts".equals(key)
                        ? Store.str(entry, "phone").replaceAll("[^0-9]", "").equals(Store.str(candidate, "phone"))
                        : ("sina:" + Store.str(entry, "id")).equals(Store.str(candidate, "thirdId"));
                if (match && !id.equals(me)) {
                    found.add(store.userInfo(id, me));
                }
            }
        }
        return found;
    }

    /** The users other than me who like the video. */
    private static List<String> likers(Store store, String videoId, String me) {
        List<String> ids = new ArrayList<>();
        for (String id : store.users.keySet()) {
            if (!id.equals(me) && store.favorites.contains(id + ":" + videoId)) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** The user's messages, newest kinds first: system notices, comments, follows and likes. */
    private static JsonArray messages(Store store, String me) {
        JsonArray list = new JsonArray();
        JsonObject sys = store.seed.getAsJsonObject("sysMessages");
        for (int i = 1; sys.has(me) && i <= sys.get(me).getAsInt(); i++) {
            JsonObject admin = new JsonObject();
            admin.addProperty("nick", "系统通知");
            admin.addProperty("logo", store.base + "/img/admin.png");
            admin.addProperty("description", "欢迎来到有矿，快去发布你的第一个作品吧");
            JsonObject content = new JsonObject();
            content.add("admin", admin);
            list.add(message("s:" + i, SYSTEM, 4000, "", "系统通知", content));
        }
        for (JsonObject comment : store.comments) {
            JsonObject video = store.videos.get(Store.str(comment, "videoId"));
            String author = Store.str(comment, "userId");
            if (video != null && me.equals(Store.str(video, "userId")) && !me.equals(author)) {
                JsonObject content = new JsonObject();
                content.add("video", store.video(Store.str(comment, "videoId")));
                content.add("comment", comment);
                content.add("user", store.userInfo(author, me));
                content.addProperty("userCount", 1);
                list.add(message("c:" + Store.str(comment, "cmtId"), COMMENT, 3010,
                        time(comment.get("addTime").getAsLong()), "评论了你的作品", content));
            }
        }
        for (String id : store.users.keySet()) {
            if (!id.equals(me) && store.follows(id, me)) {
                JsonObject content = new JsonObject();
                content.add("user", store.userInfo(id, me));
                list.add(message("f:" + id, FOLLOW, 2000, "", "关注了你", content));
            }
        }
        for (JsonObject video : store.videosOf(me)) {
            String videoId = Store.str(video, "videoId");
            List<String> likers = likers(store, videoId, me);
            if (!likers.isEmpty()) {
                JsonArray from = new JsonArray();
                for (String id : likers) {
                    from.add(store.userInfo(id, me));
                }
                JsonObject content = new JsonObject();
                content.add("video", store.video(videoId));
                content.add("fromUserList", from);
                content.addProperty("userCount", likers.size());
                list.add(message("l:" + videoId, FAVORITE, 1000, "", "赞了你的作品", content));
            }
        }
        JsonObject user = store.users.get(me);
        JsonArray deleted = user != null && user.has("deletedMessages") ? user.getAsJsonArray("deletedMessages") : new JsonArray();
        JsonArray shown = new JsonArray();
        for (JsonElement message : list) {
            if (!deleted.contains(message.getAsJsonObject().get("msgId"))) {
                shown.add(message);
            }
        }
        return shown;
    }

    private static JsonObject message(String id, int category, int type, String time, String subTitle, JsonObject content) {
        JsonObject message = new JsonObject();
        message.addProperty("msgId", id);
        message.addProperty("msgCategory", category);
        message.addProperty("msgType", type);
        message.addProperty("msgTime", time);
        message.addProperty("subTitle", subTitle);
        message.add("msgContent", content);
        return message;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(seconds * 1000));
    }
}
