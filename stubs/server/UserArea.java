// Part of the replacement server (see ReplacementServer): the user API of UserService (login by
// phone and SMS code or by a third-party account, the session, profiles, phone and account
// bindings, follows, search, messages, feedback) and ShareService.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class UserArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
        server.on("user/captcha", call -> {
            String phone = call.param("phone");
            if (phone.isEmpty()) {
                return Call.fail(1001, "请输入手机号");
            }
            // No SMS is actually sent. Every phone gets the seed's single fixed smsCode, which
            // replaces any earlier code for that phone. A phone login or a phone bind, unbind or
            // change removes that code once it accepts it.
            server.store().smsCodes.put(phone, Store.str(server.store().seed, "smsCode"));
            return Call.ok(Call.action(true, "sent"));
        });
        server.on("user/login/phone", call -> {
            Store store = server.store();
            String phone = call.param("phone");
            String code = call.param("code");
            if (phone.isEmpty() || code.isEmpty()) {
                return Call.fail(1002, "请输入手机号和验证码");
            }
            if (!code.equals(store.smsCodes.get(phone))) {
                return Call.fail(-3100, "验证码错误");
            }
            store.smsCodes.remove(phone);
            JsonObject user = store.userByPhone(phone);
            boolean created = user == null;
            if (created) {
                user = newUser(store, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                user.addProperty("phone", phone);
            }
            return Call.ok(session(store, Store.str(user, "userId"), created));
        });
        server.on("user/login/third", call -> {
            Store store = server.store();
            String key = call.param("source") + ":" + call.param("uid");
            if (call.param("uid").isEmpty()) {
                return Call.fail(1004, "授权信息不完整");
            }
            JsonObject user = null;
            for (JsonObject candidate : store.users.values()) {
                if (key.equals(Store.str(candidate, "thirdId"))) {
                    user = candidate;
                }
            }
            boolean created = user == null;
            if (created) {
                user = newUser(store, call.param("userName").isEmpty() ? "新用户" : call.param("userName"));
                user.addProperty("thirdId", key);
            }
            return Call.ok(session(store, Store.str(user, "userId"), created));
        });
        server.on("user/logout", call -> {
            server.store().tokens.remove(call.token());
            return Call.ok(Call.action(true, "bye"));
        });
        server.on("user/self", call -> call.userId() == null ? Call.fail(401, "请先登录")
                : Call.ok(server.store().userInfo(call.userId(), call.userId())));
        server.on("user/info", call -> {
            String userId = call.param("userId");
            return server.store().users.containsKey(userId) ? Call.ok(server.store().userInfo(userId, call.userId()))
                    : Call.fail(404, "用户不存在");
        });
        server.on("user/profile/update", call -> {
            JsonObject user = server.store().users.get(call.userId());
            if (user == null) {
                return Call.fail(401, "请先登录");
            }
            for (String key : new String[]{"userIcon", "userName", "summary", "sex", "birthday", "kandianId"}) {
                if (!call.param(key).isEmpty()) {
                    user.addProperty(key, call.param(key));
                }
            }
            return Call.ok(Call.action(true, "ok"));
        });
        server.on("user/phone/bind", call -> phoneChange(server.store(), call, call.param("phone"), call.param("code"), call.param("phone")));
        server.on("user/phone/unbind", call -> phoneChange(server.store(), call, call.param("phone"), call.param("code"), null));
        server.on("user/phone/change", call -> {
            JsonObject user = server.store().users.get(call.userId());
            if (user == null || !call.param("phone").equals(Store.str(user, "phone"))) {
                return Call.fail(1005, "原手机号不符");
            }
            if (!call.param("code").equals(server.store().smsCodes.get(call.param("phone")))) {
                return Call.fail(-3100, "验证码错误");
            }
            return phoneChange(server.store(), call, call.param("newPhone"), call.param("newCode"), call.param("newPhone"));
        });
        server.on("user/third/check", call -> {
            String key = call.param("source") + ":" + call.param("uid");
            for (JsonObject user : server.store().users.values()) {
                if (key.equals(Store.str(user, "thirdId"))) {
                    return Call.fail(1006, "该账号已绑定其他用户");
                }
            }
            return Call.ok(Call.action(true, "free"));
        });
        server.on("user/third/bind", call -> {
            JsonObject user = server.store().users.get(call.userId());
            if (user == null) {
                return Call.fail(401, "请先登录");
            }
            JsonObject bind = user.has("bind") ? user.getAsJsonObject("bind") : new JsonObject();
            JsonObject account = new JsonObject();
            account.addProperty("nickName", call.param("userName"));
            account.addProperty("platform", call.param("platform"));
            bind.add(platformKey(call.param("platform")), account);
            user.add("bind", bind);
            return Call.ok(Call.action(true, "bound"));
        });
        server.on("user/third/unbind", call -> {
            JsonObject user = server.store().users.get(call.userId());
            if (user == null || !user.has("bind")) {
                return Call.fail(1007, "未绑定");
            }
            user.getAsJsonObject("bind").remove(platformKey(call.param("platform")));
            return Call.ok(Call.action(true, "unbound"));
        });
        server.on("user/follow", call -> follow(server.store(), call, true));
        server.on("user/unfollow", call -> follow(server.store(), call, false));
        server.on("user/follows", call -> {
            Store store = server.store();
            String owner = call.param("userId").isEmpty() ? call.userId() : call.param("userId");
            JsonArray users = new JsonArray();
            for (String id : store.users.keySet()) {
                if (store.follows(owner, id)) {
                    users.add(store.user(id, call.userId()));
                }
            }
            return Call.ok(Call.page(users, call.param("pageToken"), 20, "users"));
        });
        server.on("user/recommend", call -> {
            Store store = server.store();
            JsonArray users = new JsonArray();
            for (String id : store.users.keySet()) {
                if (!id.equals(call.userId()) && !store.follows(call.userId(), id)) {
                    users.add(store.user(id, call.userId()));
                }
            }
            JsonObject data = new JsonObject();
            data.add("users", users);
            return Call.ok(data);
        });
        server.on("user/search", call -> {
            Store store = server.store();
            String keyword = call.param("keyword");
            JsonArray users = new JsonArray();
            for (JsonObject user : store.users.values()) {
                String id = Store.str(user, "userId");
                if (!keyword.isEmpty() && (Store.str(user, "userName").contains(keyword) || keyword.equals(Store.str(user, "kandianId")))) {
                    JsonObject found = new JsonObject();
                    found.add("user", store.user(id, call.userId()));
                    JsonObject relation = new JsonObject();
                    relation.addProperty("follow", store.follows(call.userId(), id) ? "1" : "0");
                    found.add("relation", relation);
                    users.add(found);
                }
            }
            JsonObject result = new JsonObject();
            result.add("users", users);
            return result;
        });
        // This always answers with no friends and a next_cursor of "0". No friends of the Sina
        // account are looked up.
        server.on("user/friends/sina", call -> {
            JsonObject result = new JsonObject();
            result.add("users", new JsonArray());
            result.addProperty("next_cursor", "0");
            return result;
        });
        server.on("message/info", call -> {
            Store store = server.store();
            String me = call.userId();
            if (me == null) {
                return Call.fail(401, "请先登录");
            }
            int commentNum = 0;
            for (JsonObject comment : store.comments) {
                JsonObject video = store.videos.get(Store.str(comment, "videoId"));
                if (video != null && me.equals(Store.str(video, "userId")) && !me.equals(Store.str(comment, "userId"))) {
                    commentNum++;
                }
            }
            int sysNum = store.seed.getAsJsonObject("sysMessages").has(me) ? store.seed.getAsJsonObject("sysMessages").get(me).getAsInt() : 0;
            JsonObject data = new JsonObject();
            data.addProperty("commentNum", commentNum);
            data.addProperty("followfavoriteNum", store.countFollowers(me));
            data.addProperty("sysNum", sysNum);
            data.addProperty("num", commentNum + store.countFollowers(me) + sysNum);
            data.addProperty("baguaNum", 0);
            return Call.ok(data);
        });
        server.on("feedback/submit", call -> {
            JsonObject result = new JsonObject();
            boolean ok = !call.param("content").trim().isEmpty();
            if (ok) {
                JsonObject entry = new JsonObject();
                entry.addProperty("userId", call.userId());
                entry.addProperty("content", call.param("content"));
                entry.addProperty("contact", call.param("contact"));
                server.store().feedback.add(entry);
            }
            result.addProperty("succ", ok);
            return result;
        });
        server.on("share/video", call -> {
            JsonObject video = server.store().videos.get(call.param("videoId"));
            return share(server.store(), video == null ? "" : Store.str(video, "title"), "/share/video/" + call.param("videoId"));
        });
        server.on("share/user", call -> {
            JsonObject user = server.store().users.get(call.param("userId"));
            return share(server.store(), user == null ? "" : Store.str(user, "userName"), "/share/user/" + call.param("userId"));
        });
    }

    private static JsonObject newUser(Store store, String name) {
        JsonObject user = new JsonObject();
        String id = store.newId("u");
        user.addProperty("userId", id);
        user.addProperty("userName", name);
        user.addProperty("kandianId", "kd" + id);
        store.users.put(id, user);
        return user;
    }

    private static JsonObject session(Store store, String userId, boolean created) {
        JsonObject data = new JsonObject();
        data.add("info", store.userInfo(userId, userId));
        data.addProperty("token", store.login(userId));
        data.addProperty("isRegister", created ? 1 : 0);
        return data;
    }

    private static JsonObject phoneChange(Store store, Call call, String phone, String code, String newPhone) {
        JsonObject user = store.users.get(call.userId());
        if (user == null) {
            return Call.fail(401, "请先登录");
        }
        if (phone.isEmpty() || !code.equals(store.smsCodes.get(phone))) {
            return Call.fail(-3100, "验证码错误");
        }
        store.smsCodes.remove(phone);
        if (newPhone == null) {
            user.remove("phone");
        } else {
            user.addProperty("phone", newPhone);
        }
        return Call.ok(Call.action(true, "ok"));
    }

    private static JsonObject follow(Store store, Call call, boolean follow) {
        String me = call.userId();
        String other = call.param("desUserId");
        JsonObject result = new JsonObject();
        if (me == null) {
            return Call.fail(401, "请先登录");
        }
        if (!store.users.containsKey(other) || other.equals(me)) {
            return Call.fail(1008, "不能关注该用户");
        }
        if (follow) {
            store.follows.add(me + ">" + other);
        } else {
            store.follows.remove(me + ">" + other);
        }
        result.addProperty("succ", true);
        return Call.ok(result);
    }

    private static String platformKey(String platform) {
        return "1".equals(platform) ? "wx" : "2".equals(platform) ? "qq" : "sina";
    }

    private static JsonObject share(Store store, String title, String path) {
        JsonObject content = new JsonObject();
        content.addProperty("url", store.base + path);
        content.addProperty("title", title);
        content.addProperty("desc", title);
        JsonObject platforms = new JsonObject();
        List<String> names = new ArrayList<>();
        names.add("wechat");
        names.add("wechatCircle");
        names.add("qq");
        names.add("qzone");
        names.add("sina");
        names.add("sys");
        for (String name : names) {
            platforms.add(name, content);
        }
        JsonObject result = new JsonObject();
        result.addProperty("title", title);
        result.addProperty("desc", title);
        result.add("shareContent", platforms);
        return result;
    }
}
