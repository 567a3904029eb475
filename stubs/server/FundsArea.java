// Part of the replacement server (see ReplacementServer): the wallet's funds in StatService, what
// com.yk.bit (candy box, put candy, investment) and the feed's candy claims call: balances, the
// funds password and its SMS code, investing in an author's vault (social fee), candy packets put
// on videos, claimed by viewers, listed page by page ("mark": the index of the next item) and the
// limits of each coin. Coins move with each call: investing and putting take from the balance,
// a claim adds to the claimer's, and a packet past its days returns what is left to its owner.
// Requests are JSON bodies; answers use the wallet envelope {error_status, data}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

final class FundsArea implements ReplacementServer.Area {

    /** Items in one page of the candy lists. */
    static final int PAGE = 10;
    /** pwdStatus of a user who has set a funds password (the app opens the password dialogs). */
    static final int PASSWORD_SET = 2;
    static final int PASSWORD_NONE = 1;
    private static final long DAY = 24L * 3600 * 1000;
    private final Random random = new Random();

    @Override
    public void register(ReplacementServer server) {
        server.on("wallet/balance", call -> {
            Store store = server.store();
            String user = call.param("user_id");
            JsonObject data = new JsonObject();
            JsonObject owner = new JsonObject();
            owner.addProperty("user_id", user);
            owner.addProperty("user_name", store.userName(user));
            data.add("user", owner);
            JsonArray coins = new JsonArray();
            for (JsonObject coin : store.coins) {
                coins.add(coinInfo(store, user, coin.get("coinid").getAsInt()));
            }
            data.add("coinInfos", coins);
            data.add("coinInfo", coinInfo(store, user, 5));
            JsonObject u = store.users.get(user);
            data.addProperty("pwdStatus", u != null && u.has("assetPassword") ? PASSWORD_SET : PASSWORD_NONE);
            return Call.wallet(data);
        });
        server.on("wallet/verifyCode", call -> {
            JsonObject user = server.store().users.get(call.param("user_id"));
            String phone = call.param("phone_number").trim();
            if (phone.isEmpty()) {
                return Call.walletFail("请输入手机号");
            }
            if (user == null || !phone.equals(Store.str(user, "phone"))) {
                return Call.walletFail("手机号与绑定的手机号不一致");
            }
            // No SMS is sent here, although the answer says the code was sent: the code kept for
            // the phone is the seed's fixed smsCode, which wallet/password then compares and
            // removes.
            server.store().smsCodes.put(phone, Store.str(server.store().seed, "smsCode"));
            return Call.wallet("验证码已发送");
        });
        server.on("wallet/password", call -> {
            Store store = server.store();
            JsonObject user = store.users.get(call.param("user_id"));
            String password = call.param("asset_pwd");
            if (user == null || !password.matches("\\d{6}")) {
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
        server.on("invest/socialFee", call -> {
            Store store = server.store();
            String target = call.param("user_id");
            String fee = socialFee(store, target);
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
            data.addProperty("last_user_name", store.userName(last));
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
            double amount = Store.number(call.param("amount"));
            if (!checkPassword(store, user, call.param("password"))) {
                return Call.walletFail("资金密码错误");
            }
            if (!store.users.containsKey(target) || target.equals(user)) {
                return Call.walletFail("不能投资该用户");
            }
            if (amount <= 0 || store.balance(user, 5) < amount) {
                return Call.walletFail("余额不足");
            }
            store.addBalance(user, 5, -amount);
            JsonObject entry = new JsonObject();
            entry.addProperty("kind", "invest");
            entry.addProperty("from", user);
            entry.addProperty("to", target);
            entry.addProperty("amount", amount);
            entry.addProperty("time", System.currentTimeMillis());
            store.candyLog.add(entry);
            return Call.wallet("投资成功");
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
        server.on("candy/put", call -> {
            Store store = server.store();
            String user = call.param("user_id");
            JsonObject coin = store.coin(call.intParam("coin_id", -1));
            double amount = Store.number(call.param("packet_amount"));
            int num = call.intParam("num", 0);
            int days = call.intParam("day", 0);
            JsonObject video = store.videos.get(call.param("media_id"));
            if (!checkPassword(store, user, call.param("password"))) {
                return Call.walletFail("资金密码错误");
            }
            if (video == null || coin == null || num <= 0 || days <= 0) {
                return Call.walletFail("参数错误");
            }
            if (amount < Store.number(Store.str(coin, "redpacketTotalMin")) || amount / num < Store.number(Store.str(coin, "redpacketPerMin"))) {
                return Call.walletFail("金额低于最低金额");
            }
            int coinId = coin.get("coinid").getAsInt();
            if (store.balance(user, coinId) < amount) {
                return Call.walletFail("余额不足");
            }
            store.addBalance(user, coinId, -amount);
            video.addProperty("candy", candyLeft(video) + num);
            JsonObject packet = new JsonObject();
            packet.addProperty("kind", "put");
            packet.addProperty("id", Integer.parseInt(store.newId("")));
            packet.addProperty("from", user);
            packet.addProperty("media", call.param("media_id"));
            packet.addProperty("media_img", call.param("media_img"));
            packet.addProperty("media_desc", call.param("media_desc"));
            packet.addProperty("packet_type", call.intParam("packet_type", 1));
            packet.addProperty("amount", amount);
            packet.addProperty("left", amount);
            packet.addProperty("num", num);
            packet.addProperty("taken", 0);
            packet.addProperty("coin_id", coinId);
            packet.addProperty("time", System.currentTimeMillis());
            packet.addProperty("until", System.currentTimeMillis() + days * DAY);
            store.candyLog.add(packet);
            return Call.wallet("糖果已放入");
        });
        server.on("candy/open", call -> {
            Store store = server.store();
            String user = call.param("user_id");
            JsonObject packet = null;
            for (JsonObject entry : packets(store, null)) {
                if (call.param("media_id").equals(Store.str(entry, "media")) && isOpen(entry)
                        && !store.candyTaken.contains(user + ":" + Store.str(entry, "id"))) {
                    packet = entry;
                    break;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("tokenName", Store.str(store.coin(packet == null ? 5 : packet.get("coin_id").getAsInt()), "title"));
            if (packet == null || user.isEmpty() || user.equals(Store.str(packet, "from"))) {
                data.addProperty("status", 0);
                data.addProperty("amount", "0");
                return Call.wallet(data);
            }
            double share = share(packet);
            store.candyTaken.add(user + ":" + Store.str(packet, "id"));
            packet.addProperty("left", packet.get("left").getAsDouble() - share);
            packet.addProperty("taken", packet.get("taken").getAsInt() + 1);
            JsonObject video = store.videos.get(Store.str(packet, "media"));
            video.addProperty("candy", candyLeft(video) - 1);
            store.addBalance(user, packet.get("coin_id").getAsInt(), share);
            JsonObject claim = new JsonObject();
            claim.addProperty("kind", "take");
            claim.addProperty("packet", Store.str(packet, "id"));
            claim.addProperty("from", Store.str(packet, "from"));
            claim.addProperty("to", user);
            claim.addProperty("media", Store.str(packet, "media"));
            claim.addProperty("amount", share);
            claim.addProperty("coin_id", packet.get("coin_id").getAsInt());
            claim.addProperty("time", System.currentTimeMillis());
            store.candyLog.add(claim);
            data.addProperty("status", 1);
            data.addProperty("amount", money(share));
            return Call.wallet(data);
        });
        server.on("candy/mine", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject packet : packets(store, call.param("user_id"))) {
                JsonObject coin = store.coin(packet.get("coin_id").getAsInt());
                JsonObject item = new JsonObject();
                item.addProperty("id", packet.get("id").getAsInt());
                item.addProperty("packet_type", packet.get("packet_type").getAsInt());
                item.addProperty("packet_amount", packet.get("amount").getAsDouble());
                item.addProperty("current_amount", packet.get("left").getAsDouble());
                item.addProperty("num", packet.get("num").getAsInt());
                item.addProperty("current_num", packet.get("taken").getAsInt());
                boolean done = packet.get("taken").getAsInt() >= packet.get("num").getAsInt();
                item.addProperty("status", isOpen(packet) ? 1 : done ? 2 : 3);
                item.addProperty("status_string", isOpen(packet) ? "进行中" : done ? "已领完" : "已过期");
                item.addProperty("creation_time", packet.get("time").getAsLong());
                item.addProperty("coin_id", packet.get("coin_id").getAsInt());
                item.addProperty("media_img", Store.str(packet, "media_img"));
                item.addProperty("media_desc", Store.str(packet, "media_desc"));
                JsonObject token = new JsonObject();
                token.addProperty("title", Store.str(coin, "title"));
                token.addProperty("img", Store.str(coin, "img"));
                item.add("token_coin", token);
                item.addProperty("source_type", 1);
                list.add(item);
            }
            return page(list, call, "redPacketList");
        });
        server.on("candy/taken", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject claim : claims(store, "to", call.param("user_id"))) {
                JsonObject item = claimItem(store, claim);
                item.addProperty("authorName", store.userName(Store.str(claim, "from")));
                list.add(item);
            }
            return page(list, call, "redPacketInfoList");
        });
        server.on("candy/takers", call -> {
            Store store = server.store();
            JsonArray list = new JsonArray();
            for (JsonObject claim : claims(store, "packet", call.param("packet_id"))) {
                if (call.param("user_id").equals(Store.str(claim, "from"))) {
                    JsonObject item = claimItem(store, claim);
                    item.addProperty("userName", store.userName(Store.str(claim, "to")));
                    list.add(item);
                }
            }
            return page(list, call, "infos");
        });
    }

    /** The vault of an author: its seed value and every investment made in it since. */
    static String socialFee(Store store, String author) {
        double fee = store.producers.containsKey(author) ? Store.number(store.producers.get(author)) : 0;
        for (JsonObject entry : store.candyLog) {
            if ("invest".equals(Store.str(entry, "kind")) && author.equals(Store.str(entry, "to"))) {
                fee += entry.get("amount").getAsDouble();
            }
        }
        return money(fee);
    }

    /**
     * The packets put by owner (every owner when null), newest first. A packet past its days gives
     * what is left back to its owner, once.
     */
    private static List<JsonObject> packets(Store store, String owner) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : store.candyLog) {
            if (!"put".equals(Store.str(entry, "kind")) || owner != null && !owner.equals(Store.str(entry, "from"))) {
                continue;
            }
            if (System.currentTimeMillis() > entry.get("until").getAsLong() && !entry.has("returned")) {
                entry.addProperty("returned", true);
                store.addBalance(Store.str(entry, "from"), entry.get("coin_id").getAsInt(), entry.get("left").getAsDouble());
                JsonObject video = store.videos.get(Store.str(entry, "media"));
                video.addProperty("candy", candyLeft(video) - (entry.get("num").getAsInt() - entry.get("taken").getAsInt()));
            }
            list.add(0, entry);
        }
        return list;
    }

    private static List<JsonObject> claims(Store store, String field, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : store.candyLog) {
            if ("take".equals(Store.str(entry, "kind")) && value.equals(Store.str(entry, field))) {
                list.add(0, entry);
            }
        }
        return list;
    }

    private static JsonObject claimItem(Store store, JsonObject claim) {
        JsonObject item = new JsonObject();
        item.addProperty("amount", money(claim.get("amount").getAsDouble()));
        item.addProperty("coinName", Store.str(store.coin(claim.get("coin_id").getAsInt()), "title"));
        item.addProperty("creationTime", claim.get("time").getAsLong());
        return item;
    }

    private static boolean isOpen(JsonObject packet) {
        return !packet.has("returned") && packet.get("taken").getAsInt() < packet.get("num").getAsInt();
    }

    /**
     * One claim of a packet: an equal part of a normal packet (type 2); a lucky one (type 1) gives
     * between the least part and twice the mean of what is left, keeping the least part for each
     * claim after it. The last claim takes all that is left.
     */
    private double share(JsonObject packet) {
        double left = packet.get("left").getAsDouble();
        int rest = packet.get("num").getAsInt() - packet.get("taken").getAsInt();
        if (rest <= 1) {
            return left;
        }
        if (packet.get("packet_type").getAsInt() == 2) {
            return Math.floor(packet.get("amount").getAsDouble() / packet.get("num").getAsInt() * 100) / 100;
        }
        double least = 0.01;
        double most = Math.min(left / rest * 2, left - least * (rest - 1));
        return Math.max(least, Math.floor((least + random.nextDouble() * (most - least)) * 100) / 100);
    }

    /** The page of the list that starts at the call's mark, and the mark of the next one. */
    private static JsonObject page(JsonArray all, Call call, String itemsName) {
        int from = Math.max(0, call.intParam("mark", 0));
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) {
            items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("mark", from + items.size());
        data.add(itemsName, items);
        return Call.wallet(data);
    }

    private static int candyLeft(JsonObject video) {
        return video.has("candy") ? video.get("candy").getAsInt() : 0;
    }

    private static boolean checkPassword(Store store, String userId, String password) {
        JsonObject user = store.users.get(userId);
        return user != null && user.has("assetPassword") && Store.str(user, "assetPassword").equals(password);
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** The CoinInfosBean model: a coin of the user and its amount. */
    static JsonObject coinInfo(Store store, String user, int coinId) {
        JsonObject coin = store.coin(coinId);
        JsonObject info = new JsonObject();
        info.addProperty("coinid", coinId);
        info.addProperty("coinname", coin == null ? "" : Store.str(coin, "title"));
        double amount = store.balance(user, coinId);
        info.addProperty("coin_amount", amount);
        info.addProperty("s_coin_amount", money(amount));
        JsonObject token = new JsonObject();
        token.addProperty("title", coin == null ? "" : Store.str(coin, "title"));
        token.addProperty("img", coin == null ? "" : Store.str(coin, "img"));
        info.add("tokenCoin", token);
        return info;
    }
}
