// Part of the replacement server (see ReplacementServer): the plug-in platform's API (PluginApi,
// PluginConfigApi, ResolutionApi), whose answers are {code: 200, result: ...}: the plug-in list
// (one shooting plug-in, package yixia.video.core, offered for capture and import), its Android
// config (the resource modules it needs), the media ids a user collected, the recording
// resolutions of devices; and the files they name: the plug-in APK (server/plugin.apk, packed by
// the build from stubs/server/plugin) and the resource zip, with its CRC and each file's md5.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class PluginArea implements ReplacementServer.Area {

    static final String PACKAGE = "yixia.video.core";
    static final int VERSION = 3;
    static final int RESOURCE_VERSION = 1;
    static final byte[] MODEL = "beauty model weights".getBytes(StandardCharsets.UTF_8);

    @Override
    public void register(ReplacementServer server) {
        byte[] apk = read("plugin.apk");
        byte[] resources = resourceZip();
        CRC32 crc = new CRC32();
        crc.update(resources);
        String resourceCrc = Long.toHexString(crc.getValue());
        server.on("plugin/apk/shoot.apk", call -> apk == null ? Call.fail(404, "no plug-in")
                : new Call.Raw(apk, "application/vnd.android.package-archive"));
        server.on("plugin/res/beauty.zip", call -> new Call.Raw(resources, "application/zip"));
        server.on("platform/getPlugin", call -> {
            JsonArray list = new JsonArray();
            if (call.intParam("page", 1) == 1) {
                list.add(plugin(server, 1, "com.yixia.capture.action.CAPTURE_INIT", "com.yixia.capture.ui.capture.CaptureActivity", resourceCrc));
                list.add(plugin(server, 2, "com.yixia.album.action.IMPORT", "com.yixia.album.ui.ImportActivity", resourceCrc));
            }
            JsonObject result = new JsonObject();
            result.addProperty("total", 2);
            result.add("list", list);
            return answer(result);
        });
        server.on("config/androidConfig", call -> PACKAGE.equals(call.param("package_name"))
                ? answer(config(server, resourceCrc)) : Call.fail(404, "no such plug-in"));
        server.on("musiccollection/add", call -> {
            server.store().collectedMedia.add(call.param("media_ids"));
            return answer("ok");
        });
        server.on("resolution/getall", call -> {
            JsonObject result = new JsonObject();
            result.addProperty("version", "1");
            JsonArray list = new JsonArray();
            list.add(resolution("robolectric", 720, 1280));
            result.add("list", list);
            return answer(result);
        });
        server.on("resolution/get", call -> answer(resolution(call.param("device_name"), 720, 1280)));
    }

    private static JsonObject answer(Object result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "");
        answer.add("result", Store.GSON.toJsonTree(result));
        return answer;
    }

    private static JsonObject plugin(ReplacementServer server, int id, String action, String clazz, String crc) {
        JsonObject plugin = new JsonObject();
        plugin.addProperty("plugin_id", id);
        plugin.addProperty("name", "shoot");
        plugin.addProperty("package_name", PACKAGE);
        plugin.addProperty("version_name", "1." + VERSION);
        plugin.addProperty("version_code", VERSION);
        plugin.addProperty("plugin_url", server.store().base + "/plugin/apk/shoot.apk");
        plugin.addProperty("md5", PACKAGE);
        plugin.addProperty("action", action);
        plugin.addProperty("class", clazz);
        plugin.add("plugin_config", config(server, crc));
        return plugin;
    }

    /** The resource modules the plug-in needs: one zip of models. */
    private static JsonObject config(ReplacementServer server, String crc) {
        JsonObject beauty = new JsonObject();
        beauty.addProperty("url", server.store().base + "/plugin/res/beauty.zip");
        beauty.addProperty("version", RESOURCE_VERSION);
        beauty.addProperty("crc", crc);
        JsonObject config = new JsonObject();
        config.add("beauty", beauty);
        return config;
    }

    private static JsonObject resolution(String device, int width, int height) {
        JsonObject item = new JsonObject();
        item.addProperty("device_name", device);
        item.addProperty("width", width);
        item.addProperty("height", height);
        item.addProperty("support_capture", 1);
        return item;
    }

    /** A zip of one folder: the model and meta.data listing "name#md5" of each file. */
    private static byte[] resourceZip() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("beauty/meta.data"));
                String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(MODEL)));
                zip.write(("model.bin#" + md5 + "\n").getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("beauty/model.bin"));
                zip.write(MODEL);
            }
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(String name) {
        try (InputStream in = PluginArea.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            return Call.readAll(in);
        } catch (IOException e) {
            return null;
        }
    }
}
