/*
 * Serves HTTP on a bound socket: start binds and runs a listening thread that hands each accepted
 * connection to a new SocketHandler on its own daemon thread, and the abstract serve method turns
 * each Request into a Response. The constructor fills a pool of four Processors that sessions take
 * from and return to through processors(). stop closes the listening socket, closes every
 * registered handler, then waits for the listening thread.
 */
package tv.yixia.base.localserver.http;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import tv.yixia.base.localserver.interceptor.Interceptor;
import tv.yixia.base.localserver.server.http.processor.Processor;
import tv.yixia.base.localserver.server.http.response.Response;

/**
 * A small HTTP server (after NanoHTTPD): one listening thread, one thread per connection, at most
 * {@link #PROCESSORS} connections served at once.
 */
public abstract class HttpServer {
    public static final Logger LOG = Logger.getLogger(HttpServer.class.getName());
    private static final int PROCESSORS = 4;

    private final String hostname;
    private final int port;
    /**
     * Volatile because stop and getListeningPort may read it from threads other than the one that
     * called start.
     */
    private volatile ServerSocket serverSocket;
    private Thread listenThread;
    /**
     * Unbounded, so offering a Processor back never blocks; it starts with PROCESSORS entries.
     */
    private final BlockingQueue<Processor> processors = new LinkedBlockingQueue<>();

    public final List<Interceptor<Request, Response>> interceptors = new CopyOnWriteArrayList<>();
    public final List<SocketHandler> handlers = Collections.synchronizedList(new ArrayList<SocketHandler>());

    public HttpServer(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
        for (int i = 0; i < PROCESSORS; i++) {
            processors.add(new Processor());
        }
    }

    public abstract Response serve(Request request);

    public BlockingQueue<Processor> processors() {
        return processors;
    }

    /**
     * Binds the port and starts listening.
     *
     * @param timeout read timeout of a connection in ms
     * @param daemon  whether the listening thread is a daemon thread
     */
    public void start(final int timeout, boolean daemon) throws IOException {
        final ServerSocket ss = new ServerSocket();
        try {
            // Address reuse must be set before bind to take effect, letting a restart bind a port
            // still in TIME_WAIT; a null hostname binds all local addresses.
            ss.setReuseAddress(true);
            ss.bind(hostname != null ? new InetSocketAddress(hostname, port) : new InetSocketAddress(port));
        } catch (IOException e) {
            // On a failed bind the socket is closed and serverSocket keeps its old value, so stop
            // and getListeningPort see no new socket.
            safeClose(ss);
            throw e;
        }
        serverSocket = ss;
        listenThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends only once the socket is closed; stop closing it makes the blocked
                // accept throw, and that failure is not logged because the socket is then closed.
                while (!ss.isClosed()) {
                    try {
                        Socket socket = ss.accept();
                        // A timeout of 0 or less keeps the default, where reads wait without
                        // limit.
                        if (timeout > 0) {
                            socket.setSoTimeout(timeout);
                        }
                        SocketHandler handler = new SocketHandler(HttpServer.this, socket.getInputStream(), socket);
                        handlers.add(handler);
                        Thread t = new Thread(handler, "HttpServer Request Processor");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        if (!ss.isClosed()) {
                            LOG.log(Level.FINE, "accept failed", e);
                        }
                    }
                }
            }
        }, "HttpServer Listener");
        listenThread.setDaemon(daemon);
        listenThread.start();
    }

    public void stop() {
        safeClose(serverSocket);
        // Iterating a synchronized list needs its lock; a copy is what gets walked while each
        // handler closes.
        synchronized (handlers) {
            for (SocketHandler handler : new ArrayList<>(handlers)) {
                handler.close();
            }
        }
        if (listenThread != null) {
            try {
                listenThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller still sees the interrupt; the join is
                // then given up.
                Thread.currentThread().interrupt();
            }
        }
    }

    public String getHostname() {
        return hostname;
    }

    public int getListeningPort() {
        // Returns -1 before start; after binding port 0 it gives the port the system picked.
        return serverSocket != null ? serverSocket.getLocalPort() : -1;
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LOG.log(Level.FINE, "close failed", e);
            }
        }
    }
}
