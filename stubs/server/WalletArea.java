// Part of the replacement server (see ReplacementServer): the wallet API of StatService around the
// feed (investment state of authors, candy state of videos, the go-live permission, the phone
// report); the funds themselves (balances, password, investing, candy packets) are FundsArea's.
// Requests are JSON bodies; answers use the wallet envelope {error_status, data}.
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
                entry.addProperty("s_social_fee", FundsArea.socialFee(store, author));
                list.add(entry);
            }
            return Call.wallet(list);
        });
        server.on("user/phone/report", call -> {
            JsonObject user = server.store().users.get(call.userId());
            if (user == null) {
                return Call.walletFail("请先登录");
            }
            user.addProperty("reportedPhone", call.param("phone_number"));
            return Call.wallet(Store.str(user, "reportedPhone"));
        });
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
    }

    private static boolean invested(Store store, String user, String author) {
        for (JsonObject entry : store.candyLog) {
            if ("invest".equals(Store.str(entry, "kind")) && author.equals(Store.str(entry, "to")) && Store.str(entry, "from").equals(user)) {
                return true;
            }
        }
        return false;
    }
}
