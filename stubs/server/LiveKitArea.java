// Part of the replacement server (see ReplacementServer): the live API of the live rooms
// (tv.yixia.bobo.livekit.network: ApiLive and ApiLiveInvestment, under "api/"), answered in the
// shapes the livekit models read: the rooms and who is in them, the anchor's start, title and
// finish (a finished room stays, with status_text "finished"), the IM signature and room notice,
// gifts and rewards with their rank lists, the anchor's message box and the rooms' red packets.
// The uploads of ApiUpload go to MediaArea's "upload/*".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class LiveKitArea implements ReplacementServer.Area {

    static final String ONLINE = "online";
    static final String FINISHED = "finished";
    private static final int PEOPLE_PAGE = 20;
    private static final int MESSAGE_PAGE = 10;

    @Override
    public void register(ReplacementServer server) {
        server.on("api/live/list", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject live : store.lives.values()) {
                if (online(live)) {
                    list.add(liveBean(store, live, call.userId()));
                }
            }
            return Call.ok(Call.page(list, call.param("pageToken"), PEOPLE_PAGE, "list"));
        });
        server.on("api/user/live/info", call -> {
            Store store = server.store();
            JsonObject live = store.lives.get(call.param("live_id"));
            if (live == null) {
                return Call.fail(404, "直播不存在");
            }
            String anchor = Store.str(live, "user_id");
            JsonObject data = new JsonObject();
            data.add("live", liveBean(store, live, call.userId()));
            data.add("user", userBean(store, anchor));
            JsonObject relation = new JsonObject();
            relation.addProperty("follow", store.follows(call.userId(), anchor));
            data.add("relation", relation);
            return Call.ok(data);
        });
        server.on("api/play/url", call -> {
            JsonObject live = byRoom(server.store(), call.param("roomId"));
            if (live == null || !online(live)) {
                return Call.fail(404, "直播已结束");
            }
            JsonObject data = new JsonObject();
            data.addProperty("play_url", playUrl(server.store(), live));
            return Call.ok(data);
        });
        server.on("api/room/enter", call -> viewer(server.store(), call, true));
        server.on("api/room/leave", call -> viewer(server.store(), call, false));
        server.on("api/room/online/num", call -> {
            JsonObject live = server.store().lives.get(call.param("live_id"));
            JsonObject data = new JsonObject();
            data.addProperty("num", live == null ? 0 : live.getAsJsonArray("viewers").size());
            return Call.ok(data);
        });
        server.on("api/room/online/list", call -> {
            Store store = server.store();
            JsonObject live = store.lives.get(call.param("live_id"));
            JsonArray list = new JsonArray();
            if (live != null) {
                for (JsonElement viewer : live.getAsJsonArray("viewers")) {
                    JsonObject entry = new JsonObject();
                    entry.add("user", userBean(store, viewer.getAsString()));
                    JsonObject stats = new JsonObject();
                    stats.addProperty("fansNum", store.countFollowers(viewer.getAsString()));
                    stats.addProperty("mediaNum", store.videosOf(viewer.getAsString()).size());
                    entry.add("stats", stats);
                    list.add(entry);
                }
            }
            return Call.ok(Call.page(list, call.param("pageToken"), PEOPLE_PAGE, "list"));
        });
        server.on("api/anchor/selfinfo", call -> {
            Store store = server.store();
            if (call.userId() == null) {
                return Call.fail(401, "请先登录");
            }
            JsonObject data = new JsonObject();
            for (JsonObject live : store.lives.values()) {
                if (call.userId().equals(Store.str(live, "user_id"))) {
                    data.addProperty("title", Store.str(live, "title"));
                    data.addProperty("cover", cover(store, live));
                }
            }
            return Call.ok(data);
        });
        server.on("api/im/usersig", call -> {
            if (call.userId() == null) {
                return Call.fail(401, "请先登录");
            }
            JsonObject data = new JsonObject();
            data.addProperty("userSig", userSig(call.userId()));
            return Call.ok(data);
        });
        server.on("api/live/start", call -> {
            Store store = server.store();
            String user = call.userId();
            if (user == null || !store.livePermission.contains(user)) {
                return Call.fail(403, "没有直播权限");
            }
            if (call.param("title").trim().isEmpty()) {
                return Call.fail(1, "请填写直播标题");
            }
            for (JsonObject live : store.lives.values()) {
                if (user.equals(Store.str(live, "user_id"))) {
                    live.addProperty("status", FINISHED);
                }
            }
            String id = store.newId("l");
            JsonObject live = new JsonObject();
            live.addProperty("live_id", id);
            live.addProperty("room_id", "r" + id);
            live.addProperty("user_id", user);
            live.addProperty("title", call.param("title").trim());
            live.addProperty("cover", call.param("cover"));
            live.addProperty("im_group_id", "g" + id);
            live.add("viewers", new JsonArray());
            live.addProperty("visite_num", 0);
            live.addProperty("status", ONLINE);
            store.lives.put(id, live);
            return Call.ok(liveBean(store, live, user));
        });
        server.on("api/live/update", call -> {
            Store store = server.store();
            JsonObject live = store.lives.get(call.param("live_id"));
            if (live == null || call.userId() == null || !call.userId().equals(Store.str(live, "user_id"))) {
                return Call.ok(Call.action(false, "不能修改"));
            }
            if (call.param("title").trim().isEmpty()) {
                return Call.ok(Call.action(false, "标题不能为空"));
            }
            live.addProperty("title", call.param("title").trim());
            if (!call.param("cover").isEmpty()) {
                live.addProperty("cover", call.param("cover"));
            }
            return Call.ok(Call.action(true, "ok"));
        });
        server.on("api/live/finish", call -> {
            JsonObject live = server.store().lives.get(call.param("live_id"));
            if (live == null || call.userId() == null || !call.userId().equals(Store.str(live, "user_id"))) {
                return Call.fail(404, "直播不存在");
            }
            live.addProperty("status", FINISHED);
            live.add("viewers", new JsonArray());
            return Call.ok(new JsonObject());
        });
        server.on("api/info/staticConfig", call -> {
            JsonObject configs = new JsonObject();
            configs.add("inroom_noti_interval", content(server.store().seed.getAsJsonObject("liveNotice").get("interval").getAsString()));
            configs.add("inroom_noti", content(Store.str(server.store().seed.getAsJsonObject("liveNotice"), "text")));
            JsonObject data = new JsonObject();
            data.add("configs", configs);
            return Call.ok(data);
        });
        server.on("api/user/getGiftList", call -> {
            Store store = server.store();
            String user = call.actingUser();
            JsonArray list = new JsonArray();
            for (JsonElement element : store.seed.getAsJsonArray("gifts")) {
                JsonObject gift = element.getAsJsonObject();
                if (call.param("type").equals(Store.str(gift, "show"))) {
                    JsonObject bean = gift.deepCopy();
                    bean.remove("show");
                    bean.addProperty("s_coin_amount", amount(user == null ? 0 : store.balance(user, gift.get("coin_id").getAsInt())));
                    bean.addProperty("status", 1);
                    list.add(bean);
                }
            }
            return Call.ok(list);
        });
        server.on("api/user/checkRewardPwdStatus", call -> {
            JsonObject user = server.store().users.get(call.actingUser());
            JsonObject data = new JsonObject();
            data.addProperty("status", user != null && user.has("assetPassword") ? 1 : 0);
            return Call.ok(data);
        });
        server.on("api/user/doReward", call -> doReward(server.store(), call));
        server.on("api/user/getRewardableCoin", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject coin : server.store().coins) {
                JsonObject item = new JsonObject();
                item.add("coin_id", coin.get("coinid"));
                item.add("coin_name", coin.get("title"));
                list.add(item);
            }
            return Call.ok(list);
        });
        server.on("api/user/getTotalReward", call -> {
            Store store = server.store();
            Map<Integer, Double> totals = new LinkedHashMap<>();
            for (JsonObject entry : rewards(store, call.param("user_id"), -1, null)) {
                int coin = entry.get("coin_id").getAsInt();
                totals.put(coin, (totals.containsKey(coin) ? totals.get(coin) : 0) + entry.get("amount").getAsDouble());
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Double> total : totals.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("coin_name", Store.str(store.coin(total.getKey()), "title"));
                item.addProperty("s_amount", amount(total.getValue()));
                list.add(item);
            }
            return Call.ok(list);
        });
        server.on("api/user/getTotalRewardLog", call ->
                Call.ok(rank(server.store(), rewards(server.store(), call.param("user_id"), call.intParam("coin_id", -1), null))));
        server.on("api/user/getCurrentRewardLog", call ->
                Call.ok(rank(server.store(), rewards(server.store(), call.param("user_id"), call.intParam("coin_id", -1), call.param("live_id")))));
        server.on("api/user/getAuthorInfos", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (String author : call.param("author_string").split(",")) {
                if (store.users.containsKey(author)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("s_social_fee", store.producers.containsKey(author) ? store.producers.get(author) : "0.00");
                    list.add(item);
                }
            }
            return Call.ok(list);
        });
        server.on("api/user/getLiveMessage", call -> {
            Store store = server.store();
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject message : messages(store)) {
                if (call.param("target_id").equals(Store.str(message, "to"))) {
                    messages.add(message);
                }
            }
            int from = Math.max(0, call.intParam("mark", 0));
            JsonArray logs = new JsonArray();
            for (int i = from; i < Math.min(messages.size(), from + MESSAGE_PAGE); i++) {
                JsonObject message = messages.get(i);
                String sender = Store.str(message, "from");
                JsonObject log = new JsonObject();
                log.add("id", message.get("id"));
                log.addProperty("name", store.userName(sender));
                log.addProperty("avatar", Store.str(userBean(store, sender), "userIcon"));
                log.addProperty("desc", Store.str(message, "desc"));
                log.addProperty("fmt_time", String.format(Locale.US, "%tF %<tR", message.get("time").getAsLong() * 1000));
                logs.add(log);
            }
            JsonObject data = new JsonObject();
            data.addProperty("mark", from + logs.size());
            data.add("logs", logs);
            return Call.ok(data);
        });
        server.on("api/user/delLiveMessage", call -> {
            String user = call.actingUser();
            for (JsonObject message : messages(server.store())) {
                if (call.param("id").equals(Store.str(message, "id")) && user != null
                        && (user.equals(Store.str(message, "to")) || user.equals(Store.str(message, "from")))) {
                    messages(server.store()).remove(message);
                    return Call.ok("已删除");
                }
            }
            return refuse(1, "不能删除这条消息");
        });
        server.on("api/user/generateLiveRedPacket", call -> {
            Store store = server.store();
            String user = call.actingUser();
            JsonObject live = onlineLiveOf(store, call.param("author_id"));
            int coin = call.intParam("coin_id", 5);
            double total = Store.number(call.param(call.param("amount").isEmpty() ? "packet_amount" : "amount"));
            int count = call.intParam(call.param("num").isEmpty() ? "count" : "num", 1);
            if (user == null || live == null) {
                return refuse(1, "直播已结束");
            }
            if (total <= 0 || count <= 0 || store.balance(user, coin) < total) {
                return refuse(1, "余额不足");
            }
            store.addBalance(user, coin, -total);
            JsonObject packet = new JsonObject();
            packet.addProperty("kind", "livePacket");
            packet.addProperty("id", store.newId("rp"));
            packet.addProperty("from", user);
            packet.addProperty("author", call.param("author_id"));
            packet.addProperty("coin_id", coin);
            packet.addProperty("left", total);
            packet.addProperty("count", count);
            packet.add("takers", new JsonArray());
            store.candyLog.add(packet);
            return Call.ok("红包已发出");
        });
        server.on("api/user/checkLiveRedPacket", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", openPacket(server.store(), call.param("author_id"), call.actingUser()) == null ? 0 : 1);
            return Call.ok(data);
        });
        server.on("api/user/getLiveRedPacket", call -> {
            Store store = server.store();
            String user = call.actingUser();
            JsonObject packet = openPacket(store, call.param("author_id"), user);
            JsonObject data = new JsonObject();
            if (user == null || packet == null) {
                data.addProperty("status", 0);
                data.addProperty("res", "红包已经被抢完了");
                data.addProperty("name", call.param("author_name"));
                return Call.ok(data);
            }
            int coin = packet.get("coin_id").getAsInt();
            int shares = packet.get("count").getAsInt() - packet.getAsJsonArray("takers").size();
            double left = packet.get("left").getAsDouble();
            double share = shares <= 1 ? left : Math.floor(left / shares * 100) / 100;
            packet.addProperty("left", left - share);
            packet.getAsJsonArray("takers").add(user);
            store.addBalance(user, coin, share);
            String sender = Store.str(packet, "from");
            data.addProperty("status", 1);
            data.addProperty("name", store.userName(sender));
            data.addProperty("avatar", Store.str(userBean(store, sender), "userIcon"));
            data.addProperty("amount", amount(share));
            data.addProperty("tokenName", Store.str(store.coin(coin), "title"));
            return Call.ok(data);
        });
    }

    /**
     * A reward: the gift's price moves from the giver to the anchor, after the wallet password
     * (when the giver has one) and the balance are checked. The answer is the giver's new
     * balance line.
     */
    private static JsonObject doReward(Store store, Call call) {
        String user = call.actingUser();
        String author = call.param("target_user_id");
        JsonObject gift = null;
        for (JsonElement element : store.seed.getAsJsonArray("gifts")) {
            if (call.param("gift_id").equals(Store.str(element, "id"))) {
                gift = element.getAsJsonObject();
            }
        }
        if (user == null || gift == null || !store.users.containsKey(author)) {
            return refuse(1, "礼物不存在");
        }
        JsonObject giver = store.users.get(user);
        if (giver != null && giver.has("assetPassword") && !Store.str(giver, "assetPassword").equals(call.param("password"))) {
            return refuse(2, "资金密码错误");
        }
        int coin = gift.get("coin_id").getAsInt();
        double price = gift.get("amount").getAsDouble();
        if (store.balance(user, coin) < price) {
            return refuse(3, "余额不足");
        }
        store.addBalance(user, coin, -price);
        store.addBalance(author, coin, price);
        JsonObject live = onlineLiveOf(store, author);
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", "reward");
        entry.addProperty("from", user);
        entry.addProperty("to", author);
        entry.addProperty("amount", price);
        entry.addProperty("coin_id", coin);
        entry.addProperty("live_id", live == null ? "" : Store.str(live, "live_id"));
        store.candyLog.add(entry);
        JsonObject message = new JsonObject();
        message.addProperty("id", Integer.parseInt(store.newId("").trim()));
        message.addProperty("to", author);
        message.addProperty("from", user);
        message.addProperty("desc", "送出" + Store.str(gift, "title"));
        message.addProperty("time", System.currentTimeMillis() / 1000);
        messages(store).add(0, message);
        return Call.ok("余额 " + amount(store.balance(user, coin)));
    }

    /**
     * A refused call of the investment API, whose callers show the payload: the message is also
     * the data.
     */
    private static JsonObject refuse(int code, String msg) {
        JsonObject answer = Call.fail(code, msg);
        answer.addProperty("data", msg);
        return answer;
    }

    private static JsonObject viewer(Store store, Call call, boolean enter) {
        JsonObject live = store.lives.get(call.param("live_id"));
        String user = call.userId();
        if (live == null || !online(live)) {
            return Call.fail(404, "直播已结束");
        }
        if (user == null) {
            return Call.fail(401, "请先登录");
        }
        JsonArray viewers = live.getAsJsonArray("viewers");
        JsonArray left = new JsonArray();
        for (JsonElement viewer : viewers) {
            if (!viewer.getAsString().equals(user)) {
                left.add(viewer);
            }
        }
        if (enter && !user.equals(Store.str(live, "user_id"))) {
            left.add(user);
            live.addProperty("visite_num", live.get("visite_num").getAsInt() + 1);
        }
        live.add("viewers", left);
        return Call.ok(new JsonObject());
    }

    static boolean online(JsonObject live) {
        return !live.has("status") || ONLINE.equals(Store.str(live, "status"));
    }

    private static JsonObject onlineLiveOf(Store store, String userId) {
        for (JsonObject live : store.lives.values()) {
            if (userId.equals(Store.str(live, "user_id")) && online(live)) {
                return live;
            }
        }
        return null;
    }

    private static JsonObject byRoom(Store store, String roomId) {
        for (JsonObject live : store.lives.values()) {
            if (roomId.equals(Store.str(live, "room_id"))) {
                return live;
            }
        }
        return null;
    }

    /** The LiveBean of a room; the push URL only for its anchor. */
    static JsonObject liveBean(Store store, JsonObject live, String viewer) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"live_id", "room_id", "user_id", "title", "im_group_id", "visite_num"}) {
            bean.add(key, live.get(key));
        }
        bean.addProperty("cover", cover(store, live));
        bean.addProperty("user_num", live.getAsJsonArray("viewers").size());
        JsonArray urls = new JsonArray();
        urls.add(playUrl(store, live));
        bean.add("play_urls", urls);
        if (Store.str(live, "user_id").equals(viewer)) {
            // The push URL is a fixed loopback RTMP address followed by the live id. Nothing in
            // this file accepts a stream there, so an anchor's push reaches no server through this
            // stub.
            bean.addProperty("push_url", "rtmp://127.0.0.1/live/" + Store.str(live, "live_id"));
        }
        bean.addProperty("status_text", online(live) ? ONLINE : FINISHED);
        return bean;
    }

    private static String playUrl(Store store, JsonObject live) {
        return store.base + "/media/live_" + Store.str(live, "live_id") + ".flv";
    }

    private static String cover(Store store, JsonObject live) {
        return live.has("cover") && !Store.str(live, "cover").isEmpty()
                ? Store.str(live, "cover") : store.base + "/img/live_" + Store.str(live, "live_id") + ".png";
    }

    /** The UserBean of a user: id, name, icon and the ID shown under the name. */
    static JsonObject userBean(Store store, String userId) {
        JsonObject user = store.user(userId, null);
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", userId);
        if (user != null) {
            bean.add("userName", user.get("userName"));
            bean.add("userIcon", user.get("userIcon"));
            bean.add("identName", user.get("kandianId"));
        }
        return bean;
    }

    /** The IM signature of a user: a keyed hash of the user id that the IM checks it against. */
    static String userSig(String userId) {
        // The signature is "sig-" plus the hex String.hashCode of a fixed prefix and the user id.
        // It holds no secret key and no expiry, so it is not a signed ticket.
        return "sig-" + Integer.toHexString(("live-im-key:" + userId).hashCode());
    }

    private static JsonObject content(String value) {
        JsonObject item = new JsonObject();
        item.addProperty("content", value);
        return item;
    }

    /** The rewards an anchor got, in one coin (or all: -1) and one show (or all: null). */
    private static List<JsonObject> rewards(Store store, String author, int coin, String liveId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : store.candyLog) {
            if ("reward".equals(Store.str(entry, "kind")) && author.equals(Store.str(entry, "to"))
                    && (coin < 0 || entry.get("coin_id").getAsInt() == coin)
                    && (liveId == null || liveId.equals(Store.str(entry, "live_id")))) {
                list.add(entry);
            }
        }
        return list;
    }

    /** The givers of rewards, each with their sum, the largest first. */
    private static JsonArray rank(Store store, List<JsonObject> rewards) {
        Map<String, Double> sums = new LinkedHashMap<>();
        Map<String, Integer> coins = new LinkedHashMap<>();
        for (JsonObject entry : rewards) {
            String from = Store.str(entry, "from");
            sums.put(from, (sums.containsKey(from) ? sums.get(from) : 0) + entry.get("amount").getAsDouble());
            coins.put(from, entry.get("coin_id").getAsInt());
        }
        List<Map.Entry<String, Double>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort((a, b) -> Double.compare(b.getValue(), a.getValue()));
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Double> sum : sorted) {
            JsonObject user = userBean(store, sum.getKey());
            JsonObject item = new JsonObject();
            item.add("name", user.get("userName"));
            item.add("avatar", user.get("userIcon"));
            item.addProperty("s_amount", amount(sum.getValue()));
            item.addProperty("coin_name", Store.str(store.coin(coins.get(sum.getKey())), "title"));
            list.add(item);
        }
        return list;
    }

    /** The messages left for anchors, newest first (seeded, and one for each reward). */
    private static List<JsonObject> messages(Store store) {
        return store.liveMessages;
    }

    /** The red packet of an anchor's room that the user has not opened yet, or null. */
    private static JsonObject openPacket(Store store, String author, String user) {
        for (JsonObject entry : store.candyLog) {
            if ("livePacket".equals(Store.str(entry, "kind")) && author.equals(Store.str(entry, "author"))
                    && entry.getAsJsonArray("takers").size() < entry.get("count").getAsInt()
                    && (user == null || !entry.getAsJsonArray("takers").contains(new JsonPrimitive(user)))) {
                return entry;
            }
        }
        return null;
    }

    private static String amount(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
    }
}
