/*
 * Runs one connection's exchange: the pooled Processor reads a Request from the stream, the
 * server's serve method answers it, and the Processor writes the Response back before the streams
 * close.
 */
package tv.yixia.base.localserver.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.SocketException;
import java.util.logging.Level;

import tv.yixia.base.localserver.server.http.processor.Processor;
import tv.yixia.base.localserver.server.http.response.Response;

/**
 * One connection of the server: a single request is read, served and answered, then the
 * connection ends (the "NanoHttpd Shutdown" SocketException) and its processor goes back to the
 * pool.
 */
public class HttpSession {
    private final HttpServer server;
    private final Processor processor;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private final InetAddress remoteAddress;

    public HttpSession(HttpServer server, Processor processor, InputStream inputStream,
                       OutputStream outputStream, InetAddress remoteAddress) {
        this.server = server;
        this.processor = processor;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.remoteAddress = remoteAddress;
    }

    public void execute() throws IOException {
        try {
            Request request;
            try {
                request = processor.read(inputStream, remoteAddress);
            } catch (ProtocolException e) {
                // A malformed or oversized head is answered with 400 and the parser's message as
                // the body; serve is not called.
                processor.write(new Response(400, "Bad Request", "text/plain", e.getMessage()), outputStream);
                request = null;
            }
            // A null request means the peer closed before sending anything, so nothing is written.
            if (request != null) {
                Response response;
                try {
                    response = server.serve(request);
                } catch (RuntimeException e) {
                    HttpServer.LOG.log(Level.SEVERE, "serve failed", e);
                    response = null;
                }
                // Both a thrown RuntimeException and a null result from serve become a 500 answer.
                processor.write(response != null ? response
                        : new Response(500, "Internal Server Error", "text/plain", "err"), outputStream);
            }
        } finally {
            // Runs even when reading or writing fails, so the processor goes back to the pool and
            // both streams are closed.
            server.processors().offer(processor);
            HttpServer.safeClose(inputStream);
            HttpServer.safeClose(outputStream);
        }
        throw new SocketException("NanoHttpd Shutdown");
    }
}
