// Part of the replacement server (see ReplacementServer): its state, kept in memory and seeded
// from seed.json ("{server}" in the seed stands for the server's own address), and the JSON
// shapes of the app's models (User, UserInfo, Video, PerfectVideo) built from it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    static final Gson GSON = new Gson();

    public final String base;
    public final JsonObject seed;
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    public final Map<String, JsonObject> videos = new LinkedHashMap<>();
    public final Set<String> follows = new HashSet<>();
    public final Set<String> favorites = new HashSet<>();
    public final Set<String> disliked = new HashSet<>();
    /** The videos each client was given by the recommend feed since its last pull-down. */
    public final Map<String, Set<String>> recommended = new HashMap<>();
    public final List<JsonObject> comments = new ArrayList<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<JsonObject> coins = new ArrayList<>();
    public final Map<String, Map<String, Double>> balances = new HashMap<>();
    public final Map<String, String> producers = new HashMap<>();
    public final Set<String> livePermission = new HashSet<>();
    public final Map<String, JsonObject> lives = new LinkedHashMap<>();
    public final Set<String> candyTaken = new HashSet<>();
    public final List<JsonObject> candyLog = new ArrayList<>();
    /** Messages left for live anchors (their message box), newest first. */
    public final List<JsonObject> liveMessages = new ArrayList<>();
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final List<String> collectedMedia = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    private int nextId = 100;

    Store(String url) {
        base = url.replaceAll("/$", "");
        seed = load(base);
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(str(user, "userId"), user.getAsJsonObject());
        }
        for (JsonElement video : seed.getAsJsonArray("videos")) {
            videos.put(str(video, "videoId"), video.getAsJsonObject());
        }
        for (JsonElement pair : seed.getAsJsonArray("follows")) {
            follows.add(pair.getAsJsonArray().get(0).getAsString() + ">" + pair.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement pair : seed.getAsJsonArray("favorites")) {
            favorites.add(pair.getAsJsonArray().get(0).getAsString() + ":" + pair.getAsJsonArray().get(1).getAsString());
        }
        for (JsonElement comment : seed.getAsJsonArray("comments")) {
            comments.add(comment.getAsJsonObject());
        }
        for (JsonElement coin : seed.getAsJsonArray("coins")) {
            coins.add(coin.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> user : seed.getAsJsonObject("balances").entrySet()) {
            Map<String, Double> coinsOfUser = new HashMap<>();
            for (Map.Entry<String, JsonElement> coin : user.getValue().getAsJsonObject().entrySet()) {
                coinsOfUser.put(coin.getKey(), coin.getValue().getAsDouble());
            }
            balances.put(user.getKey(), coinsOfUser);
        }
        for (Map.Entry<String, JsonElement> producer : seed.getAsJsonObject("producers").entrySet()) {
            producers.put(producer.getKey(), producer.getValue().getAsString());
        }
        for (JsonElement user : seed.getAsJsonArray("livePermission")) {
            livePermission.add(user.getAsString());
        }
        for (JsonElement live : seed.getAsJsonArray("lives")) {
            lives.put(str(live, "live_id"), live.getAsJsonObject());
        }
        for (JsonElement message : seed.getAsJsonArray("liveMessages")) {
            liveMessages.add(message.getAsJsonObject());
        }
    }

    private static JsonObject load(String base) {
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            String text = new String(Call.readAll(in), StandardCharsets.UTF_8);
            return new JsonParser().parse(text.replace("{server}", base)).getAsJsonObject();
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("seed.json of the replacement server not found", e);
        }
    }

    static String str(JsonElement object, String name) {
        JsonElement value = object.getAsJsonObject().get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A number the app sent as text; 0 when it is none. */
    static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user's name; "" for an unknown user. */
    String userName(String userId) {
        return users.containsKey(userId) ? str(users.get(userId), "userName") : "";
    }

    public String newId(String prefix) {
        return prefix + (nextId++);
    }

    public String userOfToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Logs the user in: a new token for later calls. */
    public String login(String userId) {
        String token = "t" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (phone.equals(str(user, "phone"))) {
                return user;
            }
        }
        return null;
    }

    public boolean follows(String follower, String followed) {
        return follower != null && follows.contains(follower + ">" + followed);
    }

    public int countFollowing(String userId) {
        int n = 0;
        for (String pair : follows) {
            n += pair.startsWith(userId + ">") ? 1 : 0;
        }
        return n;
    }

    public int countFollowers(String userId) {
        int n = 0;
        for (String pair : follows) {
            n += pair.endsWith(">" + userId) ? 1 : 0;
        }
        return n;
    }

    public List<JsonObject> videosOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject video : videos.values()) {
            if (userId.equals(str(video, "userId"))) {
                list.add(video);
            }
        }
        return list;
    }

    public List<JsonObject> commentsOf(String videoId, String parentId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (videoId.equals(str(comment, "videoId")) && parentId.equals(str(comment, "parentId"))) {
                list.add(comment);
            }
        }
        return list;
    }

    public double balance(String userId, int coinId) {
        Map<String, Double> coinsOfUser = balances.get(userId);
        Double value = coinsOfUser == null ? null : coinsOfUser.get(String.valueOf(coinId));
        return value == null ? 0 : value;
    }

    public void addBalance(String userId, int coinId, double amount) {
        Map<String, Double> coinsOfUser = balances.get(userId);
        if (coinsOfUser == null) {
            coinsOfUser = new HashMap<>();
            balances.put(userId, coinsOfUser);
        }
        coinsOfUser.put(String.valueOf(coinId), balance(userId, coinId) + amount);
    }

    public JsonObject coin(int coinId) {
        for (JsonObject coin : coins) {
            if (coin.get("coinid").getAsInt() == coinId) {
                return coin;
            }
        }
        return null;
    }

    /** The User model of a user, as the viewer sees it (follow). */
    public JsonObject user(String userId, String viewer) {
        JsonObject user = users.get(userId);
        if (user == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"userId", "userName", "phone", "summary", "kandianId", "sex", "birthday"}) {
            if (user.has(key) && (!"phone".equals(key) || userId.equals(viewer))) {
                out.add(key, user.get(key));
            }
        }
        String icon = user.has("userIcon") ? str(user, "userIcon") : base + "/img/avatar_" + userId + ".png";
        out.addProperty("userIcon", icon);
        JsonObject icons = new JsonObject();
        icons.addProperty("50x50", icon);
        icons.addProperty("120x120", icon);
        icons.addProperty("200x200", icon);
        out.add("userIcons", icons);
        out.addProperty("follow", follows(viewer, userId));
        return out;
    }

    /** The UserInfo model: the user, the counters and the bound accounts. */
    public JsonObject userInfo(String userId, String viewer) {
        JsonObject info = new JsonObject();
        info.add("user", user(userId, viewer));
        JsonObject stat = new JsonObject();
        stat.addProperty("followNum", countFollowing(userId));
        stat.addProperty("followerNum", countFollowers(userId));
        int liked = 0;
        int hot = 0;
        for (String favorite : favorites) {
            liked += favorite.startsWith(userId + ":") ? 1 : 0;
        }
        for (JsonObject video : videosOf(userId)) {
            hot += video.has("favoriteNum") ? video.get("favoriteNum").getAsInt() : 0;
        }
        stat.addProperty("favoriteNum", liked);
        stat.addProperty("hotNum", hot);
        stat.addProperty("videoNum", videosOf(userId).size());
        stat.addProperty("videoNumOwn", videosOf(userId).size());
        info.add("statistics", stat);
        JsonObject user = users.get(userId);
        info.add("bind", user != null && user.has("bind") ? user.get("bind") : new JsonObject());
        info.addProperty("defaultIcon", str(seed, "defaultIcon"));
        info.addProperty("follow", follows(viewer, userId));
        return info;
    }

    /** The Video model of a video. */
    public JsonObject video(String videoId) {
        JsonObject video = videos.get(videoId);
        JsonObject out = new JsonObject();
        out.addProperty("videoId", videoId);
        out.addProperty("contentId", "c_" + videoId);
        out.addProperty("userId", str(video, "userId"));
        JsonObject playurl = new JsonObject();
        // Every video gets the same placeholder playback data, whatever the seed holds. Both URLs
        // point at this server's own /media path, and the width, height, size and timeout are the
        // same fixed numbers for each video.
        playurl.addProperty("url", base + "/media/" + videoId + ".mp4");
        playurl.addProperty("url2", base + "/media/" + videoId + ".mp4");
        playurl.addProperty("width", 720);
        playurl.addProperty("height", 1280);
        playurl.addProperty("size", 2048);
        playurl.addProperty("timeout", 3600);
        out.add("playurl", playurl);
        JsonObject cover = new JsonObject();
        cover.addProperty("url", base + "/img/cover_" + videoId + ".png");
        cover.addProperty("width", 720);
        cover.addProperty("height", 1280);
        cover.addProperty("colorRGB", "#336699");
        out.add("cover", cover);
        JsonObject basic = new JsonObject();
        basic.addProperty("title", str(video, "title"));
        basic.addProperty("duration", video.has("duration") ? video.get("duration").getAsInt() : 0);
        basic.addProperty("publishTime", str(video, "publishTime"));
        out.add("basic", basic);
        JsonObject stat = new JsonObject();
        stat.addProperty("commentNum", commentsOf(videoId, "").size());
        stat.addProperty("favoriteNum", video.has("favoriteNum") ? video.get("favoriteNum").getAsInt() : 0);
        stat.addProperty("playNum", video.has("playNum") ? video.get("playNum").getAsInt() : 0);
        out.add("stat", stat);
        out.addProperty("isWallet", video.has("candy") && video.get("candy").getAsInt() > 0);
        return out;
    }

    /** The PerfectVideo model: the video, its author and how the viewer relates to them. */
    public JsonObject perfectVideo(String videoId, String viewer) {
        JsonObject item = new JsonObject();
        String author = str(videos.get(videoId), "userId");
        item.add("video", video(videoId));
        item.add("user", user(author, viewer));
        JsonObject relation = new JsonObject();
        relation.addProperty("follow", follows(viewer, author));
        relation.addProperty("favorite", viewer != null && favorites.contains(viewer + ":" + videoId));
        item.add("relation", relation);
        return item;
    }

    public JsonArray perfectVideos(List<JsonObject> list, String viewer) {
        JsonArray array = new JsonArray();
        for (JsonObject video : list) {
            array.add(perfectVideo(str(video, "videoId"), viewer));
        }
        return array;
    }
}
