/*
 * Parses an HTTP request head into a Request and serializes a Response with a fixed set of
 * headers. read fills an 8 KB buffer held by the instance, so one Processor must serve only one
 * connection at a time.
 */
package tv.yixia.base.localserver.server.http.processor;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tv.yixia.base.localserver.http.Request;
import tv.yixia.base.localserver.server.http.response.Response;

/**
 * Reads a request head from a connection and writes an answer back. The server keeps a pool of
 * them; a connection takes one for as long as it lasts.
 */
public class Processor {
    private static final int MAX_HEAD = 8192;
    private final byte[] head = new byte[MAX_HEAD];

    /**
     * @return the request, or null when the peer closed the connection before sending one
     * @throws ProtocolException when the head is too long or its first line is malformed
     */
    public Request read(InputStream in, InetAddress remote) throws IOException {
        int len = 0;
        // Reads one byte at a time until the last four bytes are CR LF CR LF, so nothing past the
        // head is consumed; the len < 4 test keeps the indexes from going negative.
        while (len < 4 || !(head[len - 4] == '\r' && head[len - 3] == '\n' && head[len - 2] == '\r' && head[len - 1] == '\n')) {
            // A head that fills all 8192 bytes without the blank line is rejected.
            if (len == MAX_HEAD) {
                throw new ProtocolException("request head too long");
            }
            int b = in.read();
            if (b < 0) {
                if (len == 0) {
                    return null;
                }
                throw new ProtocolException("request head cut off");
            }
            head[len++] = (byte) b;
        }
        // The trailing blank line is cut off before splitting, and ISO-8859-1 maps each byte to
        // one char.
        String[] lines = new String(head, 0, len - 4, "ISO-8859-1").split("\r\n");
        String[] first = lines[0].split(" ");
        if (first.length != 3 || !first[1].startsWith("/")) {
            throw new ProtocolException("bad request line: " + lines[0]);
        }
        Map<String, String> headers = new HashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            // Lines with no colon, or with one at the start, are skipped; a repeated header name
            // keeps its last value.
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.US), lines[i].substring(colon + 1).trim());
            }
        }
        String uri = first[1];
        int q = uri.indexOf('?');
        String path = q >= 0 ? uri.substring(0, q) : uri;
        String params = q >= 0 ? uri.substring(q + 1) : "";
        try {
            // Plus is escaped first so URLDecoder keeps it instead of turning it into a space; for
            // example /a%20b+c?x=1 gives path "/a b+c" and params "x=1".
            path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            throw new ProtocolException("bad path: " + uri);
        }
        return new Request(first[0], path, params, headers, remote);
    }

    public void write(Response response, OutputStream out) throws IOException {
        byte[] body = response.getBody();
        String headLines = "HTTP/1.1 " + response.getStatus() + " " + response.getReason() + "\r\n"
                + "Content-Type: " + response.getMimeType() + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(headLines.getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }
}
