// Part of the replacement server (see ReplacementServer): the wallet API of StatService
// (investment state and social fee, invest, balances, the funds password and its SMS code, candy
// red packets on videos: put, open, lists and limits, the go-live permission). Requests are JSON
// bodies; answers use the wallet envelope {error_status, data}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class WalletArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
        server.on("invest/state", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (String author : call.param("author_string").split(",")) {
                if (author.isEmpty() || !store.users.containsKey(author)) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("user_id", author);
                entry.addProperty("is_producer", store.producers.containsKey(author) ? 1 : 0);
                entry.addProperty("invested", invested(store, call.actingUser(), author) ? 1 : 0);
                entry.addProperty("invest_tip", 0);
                entry.addProperty("s_social_fee", store.producers.containsKey(author) ? store.producers.get(author) : "0.00");
                list.add(entry);
            }
            return Call.wallet(list);
        });
        server.on("invest/socialFee", call -> {
            Store store = server.store();
            String target = call.param("user_id");
            String fee = store.producers.containsKey(target) ? store.producers.get(target) : "0.00";
            JsonObject data = new JsonObject();
            data.addProperty("user_id", target);
            data.addProperty("social_fee", fee);
            data.addProperty("s_social_fee", fee);
            data.addProperty("left_time", 3600);
            String last = "";
            for (JsonObject entry : store.candyLog) {
                if ("invest".equals(Store.str(entry, "kind")) && target.equals(Store.str(entry, "to"))) {
                    last = Store.str(entry, "from");
                }
            }
            data.addProperty("last_user_id", last);
            data.addProperty("last_user_name", store.users.containsKey(last) ? Store.str(store.users.get(last), "userName") : "");
            return Call.wallet(data);
        });
        server.on("invest/defaultAmount", call -> {
            JsonObject data = new JsonObject();
            JsonObject amounts = new JsonObject();
            JsonArray list = new JsonArray();
            for (int amount : new int[]{1, 5, 10, 50, 100}) {
                list.add(amount);
            }
            amounts.add("amountList", list);
            data.add("InvestAmount", amounts);
            data.add("CoinInfo", coinInfo(server.store(), call.param("user_id"), 5));
            return Call.wallet(data);
        });
        server.on("invest/do", call -> {
            Store store = server.store();
            String user = call.param("user_id");
            String target = call.param("target_user_id");
            double amount = parse(call.param("amount"));
            if (!checkPassword(store, user, call.param("password"))) {
                return Call.walletFail("资金密码错误");
            }
            if (amount <= 0 || store.balance(user, 5) < amount) {
                return Call.walletFail("余额不足");
            }
            store.addBalance(user, 5, -amount);
            store.addBalance(target, 5, amount);
            JsonObject entry = new JsonObject();
            entry.addProperty("kind", "invest");
            entry.addProperty("from", user);
            entry.addProperty("to", target);
            entry.addProperty("amount", amount);
            store.candyLog.add(entry);
            return Call.wallet("投资成功");
        });
        server.on("wallet/balance", call -> {
            Store store = server.store();
            String user = call.param("user_id");
            JsonObject data = new JsonObject();
            JsonObject owner = new JsonObject();
            owner.addProperty("user_id", user);
            owner.addProperty("user_name", store.users.containsKey(user) ? Store.str(store.users.get(user), "userName") : "");
            data.add("user", owner);
            JsonArray coins = new JsonArray();
            for (JsonObject coin : store.coins) {
                coins.add(coinInfo(store, user, coin.get("coinid").getAsInt()));
            }
            data.add("coinInfos", coins);
            data.add("coinInfo", coinInfo(store, user, 5));
            JsonObject u = store.users.get(user);
            data.addProperty("pwdStatus", u != null && u.has("assetPassword") ? 1 : 0);
            return Call.wallet(data);
        });
        server.on("wallet/verifyCode", call -> {
            if (call.param("phone_number").isEmpty()) {
                return Call.walletFail("请输入手机号");
            }
            server.store().smsCodes.put(call.param("phone_number"), Store.str(server.store().seed, "smsCode"));
            return Call.wallet("验证码已发送");
        });
        server.on("wallet/password", call -> {
            Store store = server.store();
            JsonObject user = store.users.get(call.param("user_id"));
            String password = call.param("asset_pwd");
            if (user == null || password.length() != 6) {
                return Call.walletFail("密码须为六位数字");
            }
            if (user.has("assetPassword")) {
                String phone = Store.str(user, "phone");
                if (!call.param("verify_code").equals(store.smsCodes.get(phone))) {
                    return Call.walletFail("验证码错误");
                }
                store.smsCodes.remove(phone);
            }
            user.addProperty("assetPassword", password);
            return Call.wallet("设置成功");
        });
        server.on("user/phone/report", call -> Call.wallet("ok"));
        server.on("live/permission", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("status", server.store().livePermission.contains(call.param("user_id")) ? 1 : 0);
            return Call.wallet(data);
        });
        server.on("candy/state", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (String media : call.param("media_string").split(",")) {
                if (media.isEmpty()) {
                    continue;
                }
                JsonObject entry = new JsonObject();
                JsonObject video = store.videos.get(media);
                entry.addProperty("media_id", media);
                entry.addProperty("have_packet", video != null && video.has("candy") && video.get("candy").getAsInt() > 0 ? 1 : 0);
                list.add(entry);
            }
            return Call.wallet(list);
        });
        server.on("candy/open", call -> {
            Store store = server.store();
            String user = call.param("user_id");
            String media = call.param("media_id");
            JsonObject video = store.videos.get(media);
            JsonObject data = new JsonObject();
            JsonObject coin = store.coin(5);
            data.addProperty("tokenName", Store.str(coin, "title"));
            int left = video != null && video.has("candy") ? video.get("candy").getAsInt() : 0;
            if (left <= 0 || !store.candyTaken.add(user + ":" + media)) {
                data.addProperty("status", 0);
                data.addProperty("amount", "0");
                return Call.wallet(data);
            }
            video.addProperty("candy", left - 1);
            store.addBalance(user, 5, 1);
            JsonObject entry = new JsonObject();
            entry.addProperty("kind", "take");
            entry.addProperty("from", Store.str(video, "userId"));
            entry.addProperty("to", user);
            entry.addProperty("media", media);
            entry.addProperty("amount", 1);
            store.candyLog.add(entry);
            data.addProperty("status", 1);
            data.addProperty("amount", "1");
            return Call.wallet(data);
        });
        server.on("candy/put", call -> {
            Store store = server.store();
            String user = call.param("user_id");
            int coinId = call.intParam("coin_id", 5);
            double amount = parse(call.param("packet_amount"));
            int num = call.intParam("num", 0);
            JsonObject video = store.videos.get(call.param("media_id"));
            if (!checkPassword(store, user, call.param("password"))) {
                return Call.walletFail("资金密码错误");
            }
            if (video == null || num <= 0 || amount <= 0 || store.balance(user, coinId) < amount) {
                return Call.walletFail("余额不足或参数错误");
            }
            store.addBalance(user, coinId, -amount);
            video.addProperty("candy", (video.has("candy") ? video.get("candy").getAsInt() : 0) + num);
            JsonObject entry = new JsonObject();
            entry.addProperty("kind", "put");
            entry.addProperty("id", store.newId("p"));
            entry.addProperty("from", user);
            entry.addProperty("media", call.param("media_id"));
            entry.addProperty("amount", amount);
            entry.addProperty("num", num);
            entry.addProperty("coin_id", coinId);
            store.candyLog.add(entry);
            return Call.wallet("糖果已放入");
        });
        server.on("candy/taken", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject entry : store.candyLog) {
                if ("take".equals(Store.str(entry, "kind")) && call.param("user_id").equals(Store.str(entry, "to"))) {
                    JsonObject item = new JsonObject();
                    String author = Store.str(entry, "from");
                    item.addProperty("authorName", store.users.containsKey(author) ? Store.str(store.users.get(author), "userName") : "");
                    item.addProperty("amount", Store.str(entry, "amount"));
                    item.addProperty("coinName", Store.str(store.coin(5), "title"));
                    item.addProperty("creationTime", "");
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("mark", 0);
            data.add("redPacketInfoList", list);
            return Call.wallet(data);
        });
        server.on("candy/mine", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject entry : store.candyLog) {
                if ("put".equals(Store.str(entry, "kind")) && call.param("user_id").equals(Store.str(entry, "from"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.str(entry, "id"));
                    item.addProperty("media_id", Store.str(entry, "media"));
                    item.addProperty("packet_amount", Store.str(entry, "amount"));
                    item.addProperty("num", entry.get("num").getAsInt());
                    item.addProperty("coin_id", entry.get("coin_id").getAsInt());
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("mark", 0);
            data.add("redPacketList", list);
            return Call.wallet(data);
        });
        server.on("candy/takers", call -> {
            Store store = server.store();
            String media = "";
            for (JsonObject entry : store.candyLog) {
                if (call.param("packet_id").equals(Store.str(entry, "id"))) {
                    media = Store.str(entry, "media");
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject entry : store.candyLog) {
                if ("take".equals(Store.str(entry, "kind")) && media.equals(Store.str(entry, "media"))) {
                    JsonObject item = new JsonObject();
                    String taker = Store.str(entry, "to");
                    item.addProperty("userName", store.users.containsKey(taker) ? Store.str(store.users.get(taker), "userName") : "");
                    item.addProperty("amount", Store.str(entry, "amount"));
                    item.addProperty("coinName", Store.str(store.coin(5), "title"));
                    item.addProperty("creationTime", "");
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("mark", 0);
            data.add("infos", list);
            return Call.wallet(data);
        });
        server.on("candy/limits", call -> {
            JsonObject coin = server.store().coin(call.intParam("coin_id", 5));
            if (coin == null) {
                return Call.walletFail("没有这种币");
            }
            JsonObject data = new JsonObject();
            data.addProperty("coin_id", coin.get("coinid").getAsInt());
            data.addProperty("coin_name", Store.str(coin, "title"));
            data.addProperty("redpacket_per_min", Store.str(coin, "redpacketPerMin"));
            data.addProperty("redpacket_total_min", Store.str(coin, "redpacketTotalMin"));
            return Call.wallet(data);
        });
    }

    private static boolean invested(Store store, String user, String author) {
        for (JsonObject entry : store.candyLog) {
            if ("invest".equals(Store.str(entry, "kind")) && author.equals(Store.str(entry, "to")) && Store.str(entry, "from").equals(user)) {
                return true;
            }
        }
        return false;
    }

    private static boolean checkPassword(Store store, String userId, String password) {
        JsonObject user = store.users.get(userId);
        return user != null && user.has("assetPassword") && Store.str(user, "assetPassword").equals(password);
    }

    private static double parse(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The CoinInfosBean model: a coin of the user and its amount. */
    static JsonObject coinInfo(Store store, String user, int coinId) {
        JsonObject coin = store.coin(coinId);
        JsonObject info = new JsonObject();
        info.addProperty("userid", user);
        info.addProperty("coinid", coinId);
        info.addProperty("coinname", coin == null ? "" : Store.str(coin, "title"));
        double amount = store.balance(user, coinId);
        info.addProperty("coin_amount", amount);
        info.addProperty("s_coin_amount", String.format(java.util.Locale.US, "%.2f", amount));
        JsonObject token = new JsonObject();
        token.addProperty("title", coin == null ? "" : Store.str(coin, "title"));
        token.addProperty("img", coin == null ? "" : Store.str(coin, "img"));
        info.add("tokenCoin", token);
        return info;
    }
}
