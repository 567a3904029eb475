// Part of the replacement server (see ReplacementServer): one call to it, with the parameters the
// app sent (query, form or JSON body), the user its token names, and the shapes of the answers.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Call {

    /** Bytes answered as they are (files, images). */
    public static final class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public final String path;
    public final Map<String, String> params = new HashMap<>();
    public final JsonObject json;
    public final byte[] body;
    public final Map<String, String> headers = new HashMap<>();
    private final Store store;

    Call(HttpExchange exchange, String path, Store store) throws IOException {
        this.path = path;
        this.store = store;
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery());
        body = readAll(exchange.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        String contentType = headers.getOrDefault("content-type", "");
        JsonObject parsed = null;
        if (text.startsWith("{")) {
            try {
                parsed = new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                parsed = null;
            }
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text);
        }
        json = parsed != null ? parsed : new JsonObject();
    }

    /** A parameter from the query, the form or the JSON body; "" when absent. */
    public String param(String name) {
        if (params.containsKey(name)) {
            return params.get(name);
        }
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public int intParam(String name, int defaultValue) {
        try {
            return (int) Double.parseDouble(param(name));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The session token the app sent (header, form field or JSON field). */
    public String token() {
        String token = headers.get("token");
        return token != null && !token.isEmpty() ? token : param("token");
    }

    /** The logged-in user's id, or null. */
    public String userId() {
        return store.userOfToken(token());
    }

    /** The user the call acts for: the logged-in user, else the JSON body's user_id. */
    public String actingUser() {
        String user = userId();
        return user != null ? user : param("user_id").isEmpty() ? null : param("user_id");
    }

    /** The app's envelope: code 0 and the data. */
    public static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "");
        answer.add("data", Store.GSON.toJsonTree(data));
        return answer;
    }

    /** The app's envelope for a refused call: the code and the message. */
    public static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** The wallet API's envelope: error_status 0 and the data. */
    public static JsonObject wallet(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_status", 0);
        answer.add("data", Store.GSON.toJsonTree(data));
        return answer;
    }

    /** The wallet API's envelope for a refused call: error_status 1 and the message as data. */
    public static JsonObject walletFail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_status", 1);
        answer.addProperty("data", msg);
        return answer;
    }

    /** An ActionResult payload: code and result 1 when done, 0 when not. */
    public static JsonObject action(boolean done, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", done ? 1 : 0);
        result.addProperty("result", done ? 1 : 0);
        result.addProperty("message", message);
        return result;
    }

    /** A page of a list: the items from the pageToken (an index) and the token of the next page. */
    public static JsonObject page(JsonArray all, String pageToken, int size, String itemsName) {
        int from = 0;
        try {
            from = pageToken == null || pageToken.isEmpty() ? 0 : Integer.parseInt(pageToken);
        } catch (NumberFormatException ignored) {
            from = 0;
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            items.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add(itemsName, items);
        page.addProperty("pageToken", from + size < all.size() ? String.valueOf(from + size) : "");
        return page;
    }

    private void parseForm(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
