// Part of the replacement server (see ReplacementServer): the push backend. push/config hands out
// a push login on the server's PushServer, a socket on 127.0.0.1 that the app's PushService
// connects to and receives its messages over; each ReplacementServer has its own (PushArea.of).
package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class PushArea implements ReplacementServer.Area {

    private static final Map<ReplacementServer, PushServer> SERVERS =
            Collections.synchronizedMap(new WeakHashMap<ReplacementServer, PushServer>());

    /** The push socket of the server, started on first use. */
    public static PushServer of(ReplacementServer server) {
        synchronized (SERVERS) {
            PushServer push = SERVERS.get(server);
            if (push == null) {
                try {
                    push = new PushServer();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                SERVERS.put(server, push);
            }
            return push;
        }
    }

    @Override
    public void register(ReplacementServer server) {
        server.on("push/config", call -> of(server).config(call.params));
    }
}
