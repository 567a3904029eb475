// Part of the replacement server (see ReplacementServer): the files the app loads from it (video
// play URLs, images, web pages) and the files it uploads.
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class MediaArea implements ReplacementServer.Area {

    @Override
    public void register(ReplacementServer server) {
        // The body is only the text "media " followed by the path, though it is labelled
        // video/mp4, so a player gets no decodable video from this stub.
        server.on("media/*", call -> new Call.Raw(("media " + call.path).getBytes(StandardCharsets.UTF_8), "video/mp4"));
        // Every image is an 8x8 plain PNG whose colour comes from the low 24 bits of the path's
        // hash, whatever picture the path names.
        server.on("img/*", call -> new Call.Raw(png(call.path.hashCode()), "image/png"));
        server.on("h5/*", call -> page(call.path));
        server.on("share/*", call -> page(call.path));
        server.on("upload/*", call -> {
            String name = call.path.substring("upload/".length());
            server.store().files.put(name, filePart(call));
            JsonObject data = new JsonObject();
            data.addProperty("url", server.store().base + "/files/" + name);
            return Call.ok(data);
        });
        server.on("files/*", call -> {
            byte[] file = server.store().files.get(call.path.substring("files/".length()));
            return file == null ? Call.fail(404, "no file") : new Call.Raw(file, "application/octet-stream");
        });
    }

    /**
     * The bytes of the "file" part of a multipart upload (ApiUpload sends the form fields of the
     * upload config, then the file); a body that is not multipart is the file itself.
     */
    static byte[] filePart(Call call) {
        String type = call.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) {
            return call.body;
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(call.body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(mark); start >= 0; start = text.indexOf(mark, start + mark.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf(mark, start + mark.length());
            if (headersEnd < 0 || next < 0) {
                break;
            }
            if (text.substring(start, headersEnd).contains("name=\"file\"")) {
                int end = next - 2;
                byte[] file = new byte[end - headersEnd - 4];
                System.arraycopy(call.body, headersEnd + 4, file, 0, file.length);
                return file;
            }
        }
        return call.body;
    }

    private static Call.Raw page(String path) {
        // Each h5 and share page is a bare HTML page whose title and heading are just the
        // requested path, with none of the named page's content.
        String html = "<html><head><title>" + path + "</title></head><body><h1>" + path + "</h1></body></html>";
        return new Call.Raw(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** An 8x8 PNG of one colour. */
    static byte[] png(int color) throws IOException {
        int size = 8;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int at = y * (1 + size * 3) + 1 + x * 3;
                raw[at] = (byte) (color >> 16);
                raw[at + 1] = (byte) (color >> 8);
                raw[at + 2] = (byte) color;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] buffer = new byte[1024];
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", header.toByteArray());
        byte[] compressed = new byte[length];
        System.arraycopy(buffer, 0, compressed, 0, length);
        chunk(data, "IDAT", compressed);
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] bytes) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(bytes.length);
        out.write(name);
        out.write(bytes);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(bytes);
        out.writeInt((int) crc.getValue());
    }
}
