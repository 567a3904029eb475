// Part of the replacement server (see ReplacementServer): the short-video area's uploads (the
// cover and the video a published short video is made of, FileUploader's "upload/file").
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class UgcArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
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
}
