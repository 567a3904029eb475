// Part of the replacement server (see ReplacementServer): the short-video area's uploads (the
// cover and the video a published short video is made of, FileUploader's "upload/file") and the
// app modules the global config lists under "yk.plugin.update" (the "ugc" filter images).
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UgcArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
        server.on("module/ugc.zip", call -> new Call.Raw(filterImages(), "application/zip"));
        server.on("upload/file", call -> {
            String name = server.store().newId("f") + extension(call);
            server.store().files.put(name, MediaArea.filePart(call));
            JsonObject data = new JsonObject();
            data.addProperty("url", server.store().base + "/files/" + name);
            return Call.ok(data);
        });
    }

    /** The extension of the uploaded part's file name ("" when it has none). */
    private static String extension(Call call) {
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        int at = body.indexOf("filename=\"");
        if (at < 0) {
            return "";
        }
        String name = body.substring(at + "filename=\"".length(), body.indexOf('"', at + "filename=\"".length()));
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** The "ugc" module: the images filter rules name. */
    private static byte[] filterImages() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("lookup.png"));
            zip.write(MediaArea.png(0x3399FF));
        }
        return bytes.toByteArray();
    }
}
