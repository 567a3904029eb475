// Part of the replacement server (see ReplacementServer): the live API of ApiLive and
// ApiLiveInvestment (under "api/"): the rooms on the air, entering and leaving a room and who is
// in it, play URLs, the anchor's start, title and finish, the IM signature, gifts, rewards and the
// room's candy red packets.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class LiveArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
        server.on("api/live/list", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject live : store.lives.values()) {
                list.add(liveBean(store, live));
            }
            return Call.ok(Call.page(list, call.param("pageToken"), 20, "list"));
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
                for (int i = 0; i < live.getAsJsonArray("viewers").size(); i++) {
                    JsonObject entry = new JsonObject();
                    entry.add("user", store.user(live.getAsJsonArray("viewers").get(i).getAsString(), call.userId()));
                    list.add(entry);
                }
            }
            return Call.ok(Call.page(list, call.param("pageToken"), 20, "list"));
        });
        server.on("api/user/live/info", call -> {
            Store store = server.store();
            JsonObject live = find(store, call.param("live_id"), call.param("user_id"));
            if (live == null) {
                return Call.fail(404, "直播已结束");
            }
            JsonObject data = new JsonObject();
            data.add("live", liveBean(store, live));
            data.add("user", store.user(Store.str(live, "user_id"), call.userId()));
            JsonObject relation = new JsonObject();
            relation.addProperty("follow", store.follows(call.userId(), Store.str(live, "user_id")));
            data.add("relation", relation);
            return Call.ok(data);
        });
        server.on("api/play/url", call -> {
            JsonObject live = null;
            for (JsonObject candidate : server.store().lives.values()) {
                if (call.param("roomId").equals(Store.str(candidate, "room_id"))) {
                    live = candidate;
                }
            }
            if (live == null) {
                return Call.fail(404, "直播已结束");
            }
            JsonObject data = new JsonObject();
            data.add("play_urls", liveBean(server.store(), live).get("play_urls"));
            return Call.ok(data);
        });
        server.on("api/anchor/selfinfo", call -> {
            Store store = server.store();
            if (call.userId() == null) {
                return Call.fail(401, "请先登录");
            }
            JsonObject data = new JsonObject();
            data.add("user", store.user(call.userId(), call.userId()));
            JsonArray push = new JsonArray();
            push.add("rtmp://127.0.0.1/live/" + call.userId());
            data.add("push_urls", push);
            return Call.ok(data);
        });
        server.on("api/im/usersig", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("userSig", call.userId() == null ? "" : "sig-" + call.userId());
            return Call.ok(data);
        });
        server.on("api/live/start", call -> {
            Store store = server.store();
            if (!store.livePermission.contains(call.userId())) {
                return Call.fail(403, "没有直播权限");
            }
            JsonObject live = new JsonObject();
            String id = store.newId("l");
            live.addProperty("live_id", id);
            live.addProperty("room_id", "r" + id);
            live.addProperty("user_id", call.userId());
            live.addProperty("title", call.param("title"));
            live.addProperty("im_group_id", "g" + id);
            live.add("viewers", new JsonArray());
            live.addProperty("visite_num", 0);
            store.lives.put(id, live);
            return Call.ok(liveBean(store, live));
        });
        server.on("api/live/update", call -> {
            JsonObject live = server.store().lives.get(call.param("live_id"));
            if (live == null || !Store.str(live, "user_id").equals(call.userId())) {
                return Call.ok(Call.action(false, "不能修改"));
            }
            live.addProperty("title", call.param("title"));
            return Call.ok(Call.action(true, "ok"));
        });
        server.on("api/live/finish", call -> {
            JsonObject live = server.store().lives.get(call.param("live_id"));
            if (live == null || !Store.str(live, "user_id").equals(call.userId())) {
                return Call.fail(404, "直播不存在");
            }
            server.store().lives.remove(call.param("live_id"));
            JsonObject data = new JsonObject();
            data.addProperty("ret", 1);
            return Call.ok(data);
        });
        server.on("api/info/staticConfig", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("notice_interval", 360);
            return Call.ok(data);
        });
        server.on("api/user/getGiftList", call -> Call.ok(server.store().seed.get("gifts")));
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
        server.on("api/user/doReward", call -> {
            Store store = server.store();
            String user = call.actingUser();
            double amount = call.intParam("amount", 0);
            int coin = call.intParam("coin_id", 5);
            if (user == null || amount <= 0 || store.balance(user, coin) < amount) {
                return Call.fail(1, "余额不足");
            }
            store.addBalance(user, coin, -amount);
            store.addBalance(call.param("author_id"), coin, amount);
            JsonObject entry = new JsonObject();
            entry.addProperty("kind", "reward");
            entry.addProperty("from", user);
            entry.addProperty("to", call.param("author_id"));
            entry.addProperty("amount", amount);
            entry.addProperty("coin_id", coin);
            store.candyLog.add(entry);
            return Call.ok("打赏成功");
        });
        server.on("api/user/getTotalReward", call -> Call.ok(rewards(server.store(), call.param("user_id"), false)));
        server.on("api/user/getTotalRewardLog", call -> Call.ok(rewards(server.store(), call.param("user_id"), true)));
        server.on("api/user/getCurrentRewardLog", call -> Call.ok(rewards(server.store(), call.param("user_id"), true)));
        server.on("api/user/getAuthorInfos", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (String author : call.param("author_string").split(",")) {
                if (store.users.containsKey(author)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("user_id", author);
                    item.addProperty("s_social_fee", store.producers.containsKey(author) ? store.producers.get(author) : "0.00");
                    list.add(item);
                }
            }
            return Call.ok(list);
        });
        server.on("api/user/getLiveMessage", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("mark", 0);
            data.add("logs", new JsonArray());
            return Call.ok(data);
        });
        server.on("api/user/delLiveMessage", call -> Call.ok("已删除"));
        server.on("api/user/checkRewardPwdStatus", call -> {
            JsonObject user = server.store().users.get(call.actingUser());
            JsonObject data = new JsonObject();
            data.addProperty("status", user != null && user.has("assetPassword") ? 1 : 0);
            return Call.ok(data);
        });
        server.on("api/user/generateLiveRedPacket", call -> Call.ok(server.store().newId("rp")));
        server.on("api/user/checkLiveRedPacket", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", 1);
            return Call.ok(data);
        });
        server.on("api/user/getLiveRedPacket", call -> {
            Store store = server.store();
            String user = call.actingUser();
            JsonObject data = new JsonObject();
            boolean first = user != null && store.candyTaken.add(user + ":" + call.param("packet_id"));
            data.addProperty("status", first ? 1 : 0);
            data.addProperty("amount", first ? "1" : "0");
            data.addProperty("tokenName", Store.str(store.coin(5), "title"));
            if (first) {
                store.addBalance(user, 5, 1);
            }
            return Call.ok(data);
        });
    }

    private static JsonObject find(Store store, String liveId, String userId) {
        for (JsonObject live : store.lives.values()) {
            if (liveId.equals(Store.str(live, "live_id")) || (liveId.isEmpty() && userId.equals(Store.str(live, "user_id")))) {
                return live;
            }
        }
        return null;
    }

    private static JsonObject viewer(Store store, Call call, boolean enter) {
        JsonObject live = store.lives.get(call.param("live_id"));
        String user = call.userId();
        if (live == null || user == null) {
            return Call.fail(404, "直播已结束");
        }
        JsonArray viewers = live.getAsJsonArray("viewers");
        JsonArray left = new JsonArray();
        for (int i = 0; i < viewers.size(); i++) {
            if (!viewers.get(i).getAsString().equals(user)) {
                left.add(viewers.get(i));
            }
        }
        if (enter) {
            left.add(user);
            live.addProperty("visite_num", live.get("visite_num").getAsInt() + 1);
        }
        live.add("viewers", left);
        JsonObject data = new JsonObject();
        data.addProperty("ret", 1);
        return Call.ok(data);
    }

    /** The LiveBean model of a room. */
    static JsonObject liveBean(Store store, JsonObject live) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"live_id", "room_id", "user_id", "title", "im_group_id", "visite_num"}) {
            bean.add(key, live.get(key));
        }
        bean.addProperty("cover", store.base + "/img/live_" + Store.str(live, "live_id") + ".png");
        bean.addProperty("user_num", live.getAsJsonArray("viewers").size());
        JsonArray urls = new JsonArray();
        urls.add(store.base + "/media/live_" + Store.str(live, "live_id") + ".flv");
        bean.add("play_urls", urls);
        return bean;
    }

    private static JsonArray rewards(Store store, String author, boolean detail) {
        JsonArray list = new JsonArray();
        for (JsonObject entry : store.candyLog) {
            if ("reward".equals(Store.str(entry, "kind")) && author.equals(Store.str(entry, "to"))) {
                JsonObject item = new JsonObject();
                JsonObject coin = store.coin(entry.get("coin_id").getAsInt());
                item.addProperty("coin_name", Store.str(coin, "title"));
                item.addProperty("s_amount", Store.str(entry, "amount"));
                if (detail) {
                    String from = Store.str(entry, "from");
                    item.addProperty("name", store.users.containsKey(from) ? Store.str(store.users.get(from), "userName") : "");
                    item.addProperty("avatar", store.base + "/img/avatar_" + from + ".png");
                }
                list.add(item);
            }
        }
        return list;
    }
}
