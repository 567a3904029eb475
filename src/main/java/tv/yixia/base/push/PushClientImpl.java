/*
 * Runs one push link on a single HandlerThread. Every public call posts its work there, so config,
 * socket and connect state change on that thread, while a daemon thread reads the link. A connect
 * fetches the config when it is missing or stale, logs in on the first host that accepts, then
 * pings every keepAlive seconds. When the read loop ends, the handler thread closes the link,
 * reports the loss to each registered client and schedules reconnects; failed connects retry the
 * same way. attach must run before any other method, since each of them posts to the handler it
 * creates.
 */
package tv.yixia.base.push;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lanveto.push.L;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.internal.tls.OkHostnameVerifier;

import tv.yixia.base.push.bean.XPushMessage;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;

/**
 * The push connection PushService keeps for its clients. It fetches the push config
 * ({@link PushServerConfig}), opens one TLS socket to a push host, logs in with the config's client
 * id, user name and password, keeps the link alive, and hands each message to the registered
 * client of its app id, after acknowledging it with its ack token.
 * <p>
 * Lines are JSON objects, one a line: to the host {@code connect, register, state, ack, ping,
 * disconnect}; from it {@code connack, msg, pong}.
 */
public class PushClientImpl {
    private static final String TAG = "XPush";
    /**
     * Path of the push config on the API host.
     */
    static final String CONFIG_PATH = "push/config";

    /**
     * Context that sends the message broadcasts; set by attach.
     */
    private Service service;
    /**
     * One client per app id; registering the same app id again replaces the earlier callback.
     * Binder calls, the handler thread and the reader thread all use this map, and its key set
     * decides who gets reconnects.
     */
    private final Map<String, IPushServiceCall> callbacks = new ConcurrentHashMap<>();
    private HandlerThread thread;
    private Handler handler;
    /**
     * Last fetched config and the elapsedRealtime of its fetch, compared in connect to decide when
     * to fetch again.
     */
    private PushServerConfig config;
    private long configTime;
    /**
     * Socket and writer of the live link, both null while no link is open; close clears them, and
     * the reader thread compares its own socket against this field to detect a stale link.
     */
    private Socket socket;
    private Writer writer;
    /**
     * Read from the reader and binder threads as well as the handler thread, hence volatile; once
     * released is set, no later connect runs.
     */
    private volatile boolean connected;
    private volatile boolean released;

    public void attach(Service service) {
        this.service = service;
        // All link work is serialized on this thread, so config and the connect state need no
        // locks of their own.
        thread = new HandlerThread("xpush");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public void registerCallback(String appId, IPushServiceCall callback) {
        if (appId != null && callback != null) {
            callbacks.put(appId, callback);
        }
    }

    /**
     * Removes the entry for the app id, whatever callback is passed.
     */
    public void unregisterCallback(String appId, IPushServiceCall callback) {
        if (appId != null) {
            callbacks.remove(appId);
        }
    }

    public void connectPushService(final String appId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connect(appId);
            }
        });
    }

    /**
     * Sends nothing when the client's info cannot be read, such as when no callback is registered
     * for the app id.
     */
    public void register(final String appId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                PushClientInfo info = clientInfo(appId);
                if (info != null) {
                    send(command("register", appId, "pkgName", info.getPkgName(), "uuid", info.getUuid()));
                }
            }
        });
    }

    public void reportClientState(final String appId, final int state) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                send(command("state", appId, "state", state));
            }
        });
    }

    public void disconnect(final String appId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The disconnect line goes out before the link may close. Once no client is left
                // the link closes, and pending reconnects for this app id find it gone and do
                // nothing.
                send(command("disconnect", appId));
                callbacks.remove(appId);
                if (callbacks.isEmpty()) {
                    close();
                }
            }
        });
    }

    public void release() {
        released = true;
        // Pending connects, retries and the ping are dropped first, then close is queued;
        // quitSafely lets that queued close run before the looper stops.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
        thread.quitSafely();
    }

    private void connect(final String appId) {
        if (released) {
            return;
        }
        // An open link is reused: a second client connecting just gets the success callback.
        if (!connected) {
            try {
                // A config older than configTtl seconds is fetched again: with configTtl 600, a
                // connect 600001 ms after the fetch refetches.
                if (config == null || SystemClock.elapsedRealtime() - configTime > config.configTtl * 1000L) {
                    config = fetchConfig(appId);
                    configTime = SystemClock.elapsedRealtime();
                }
                open(config);
            } catch (Exception e) {
                L.e(TAG, "connect err:" + e);
                close();
                notifyConnect(appId, false);
                // Retry after the config's retryInterval seconds, or after 300 s (300000 ms) when
                // no config was ever fetched.
                connectLater(appId, (config != null ? config.retryInterval : 300) * 1000L);
                return;
            }
        }
        notifyConnect(appId, true);
    }

    private PushServerConfig fetchConfig(String appId) throws IOException {
        PushClientInfo info = clientInfo(appId);
        // pkgName and uuid are added only when the client's info can be read; a null field is sent
        // as the text null via String.valueOf.
        String query = "?appId=" + URLEncoder.encode(appId, "UTF-8")
                + (info != null ? "&pkgName=" + URLEncoder.encode(String.valueOf(info.getPkgName()), "UTF-8")
                + "&uuid=" + URLEncoder.encode(String.valueOf(info.getUuid()), "UTF-8") : "");
        HttpURLConnection conn = (HttpURLConnection) new URL(configUrl() + query).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads until end of stream; the whole body is decoded at once, so a UTF-8 character
            // split across two buffers stays whole.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            PushServerConfig conf = PushServerConfig.parse(body.toString("UTF-8"));
            // A config without hosts counts as an error, so connect takes its retry path.
            if (conf == null || conf.hosts == null || conf.hosts.isEmpty()) {
                throw new IOException("bad push config");
            }
            return conf;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * On the API host, which follows the app's API domain setting.
     */
    private String configUrl() {
        return ApiClientFactory.resolve(ApiClientFactory.baseUrl) + CONFIG_PATH;
    }

    /**
     * Connects again after the delay, unless the client has disconnected meanwhile.
     */
    private void connectLater(final String appId, long delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callbacks.containsKey(appId)) {
                    connect(appId);
                }
            }
        }, delayMs);
    }

    /**
     * Logs in on the first host of the config that answers.
     */
    private void open(PushServerConfig conf) throws IOException, JSONException {
        IOException last = null;
        for (String host : conf.hosts) {
            // Hosts are name:port, split at the last colon: h1:8443 gives name h1 and port 8443. A
            // host without a colon makes substring throw, which is caught below and moves on to
            // the next host.
            int colon = host.lastIndexOf(':');
            String name = host.substring(0, colon);
            int port = Integer.parseInt(host.substring(colon + 1));
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(name, port), 10000);
                // the login and the messages go over TLS, to a host whose certificate names it
                SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(s, name, port, true);
                tls.startHandshake();
                // The handshake does not check the name; the session's certificate must match the
                // host name, or this host is skipped.
                if (!OkHostnameVerifier.INSTANCE.verify(name, tls.getSession())) {
                    throw new SSLPeerUnverifiedException("push host not verified: " + name);
                }
                // From here on s is the TLS socket; it was created with autoClose, so closing it
                // also closes the plain socket.
                s = tls;
                Writer w = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
                BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                w.write(command("connect", null, "clientId", conf.clientId, "userName", conf.userName,
                        "userPwd", conf.userPwd, "keepAlive", conf.keepAlive, "cleanSession", conf.cleanSession) + "\n");
                w.flush();
                // The login reply must come within 10 s; the timeout is then lifted so the reader
                // thread can wait for messages indefinitely.
                s.setSoTimeout(10000);
                String ack = reader.readLine();
                // A missing code reads as -1, so only an explicit code 0 counts as a successful
                // login.
                if (ack == null || new JSONObject(ack).optInt("code", -1) != 0) {
                    throw new IOException("login refused: " + ack);
                }
                s.setSoTimeout(0);
                // The link becomes current only after login, so send drops lines until then.
                socket = s;
                writer = w;
                connected = true;
                startReading(s, reader);
                // First ping after keepAlive seconds; the ping task reschedules itself.
                handler.postDelayed(ping, conf.keepAlive * 1000L);
                return;
            } catch (IOException | RuntimeException e) {
                // Runtime errors such as a bad port number are wrapped so the last failure can be
                // rethrown as an IOException.
                last = e instanceof IOException ? (IOException) e : new IOException(e);
                try {
                    s.close();
                } catch (IOException ignore) {
                }
            }
        }
        // Reached only when no host logged in; an empty host list gives the generic error.
        throw last != null ? last : new IOException("no push host");
    }

    private final Runnable ping = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the link is down; close also removes the pending ping.
            if (connected) {
                send(command("ping", null));
                handler.postDelayed(this, config.keepAlive * 1000L);
            }
        }
    };

    private void startReading(final Socket s, final BufferedReader reader) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each line is one JSON object; lines with another cmd, such as pong or
                    // connack, are skipped.
                    for (String line; (line = reader.readLine()) != null; ) {
                        JSONObject json = new JSONObject(line);
                        if ("msg".equals(json.optString("cmd"))) {
                            onMessage(json.optString("payload").getBytes("UTF-8"));
                        }
                    }
                } catch (Exception e) {
                    // A read error ends the loop just as end of stream does, including when close
                    // shuts the socket under the reader.
                    L.d(TAG, "push link read err:" + e);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when this socket is no longer current, as after close set socket
                        // to null or a later link took its place, so an intentional close does not
                        // trigger a reconnect.
                        if (s != socket || released) {
                            return;
                        }
                        close();
                        for (String appId : callbacks.keySet()) {
                            notifyConnect(appId, false);
                            // Each registered client is told of the loss and gets a reconnect
                            // after reconnInterval seconds; the first to run reopens the link, and
                            // a later one finding it open only reports success.
                            connectLater(appId, config.reconnInterval * 1000L);
                        }
                    }
                });
            }
        }, "xpush-read");
        t.setDaemon(true);
        t.start();
    }

    /**
     * Acknowledges the message, then broadcasts it to the package of the client whose app id it
     * names.
     */
    private void onMessage(byte[] payload) {
        XPushMessage msg = PushMessageParser.parse(payload);
        if (msg == null) {
            return;
        }
        // The ack goes out before delivery, even when no client for the app id is found.
        if (!TextUtils.isEmpty(msg.spAckToken)) {
            send(command("ack", null, "token", msg.spAckToken, "msgId", msg.msgId));
        }
        // The raw payload is attached because XPushBaseReceiver drops messages whose data is null.
        msg.setData(payload);
        // String.valueOf lets a numeric app id match the string keys of the map.
        PushClientInfo info = clientInfo(String.valueOf(msg.appId));
        if (info != null) {
            Intent intent = new Intent(XPushBaseReceiver.ACTION_MESSAGE);
            // Restricted to the client's package, so the broadcast reaches no other app.
            intent.setPackage(info.getPkgName());
            intent.putExtra(XPushMessage.KEY_DATA_MSG, msg);
            service.sendBroadcast(intent);
        }
    }

    private PushClientInfo clientInfo(String appId) {
        IPushServiceCall callback = appId != null ? callbacks.get(appId) : null;
        try {
            return callback != null ? callback.getClientInfo() : null;
        } catch (RemoteException e) {
            // A RemoteException means the client's binder is gone, so its entry is dropped.
            callbacks.remove(appId);
            return null;
        }
    }

    private void notifyConnect(String appId, boolean succ) {
        IPushServiceCall callback = callbacks.get(appId);
        if (callback == null) {
            return;
        }
        try {
            if (succ) {
                callback.onPushServiceConnectSucc();
            } else {
                callback.onPushServiceConnectErr();
            }
        } catch (RemoteException e) {
            callbacks.remove(appId);
        }
    }

    private static String command(String cmd, String appId, Object... pairs) {
        try {
            JSONObject json = new JSONObject().put("cmd", cmd);
            if (appId != null) {
                json.put("appId", appId);
            }
            // pairs alternate key and value, and a trailing key without a value is ignored:
            // command("state", "7", "state", 1) gives {"cmd":"state","appId":"7","state":1}.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
            return json.toString();
        } catch (JSONException e) {
            // JSON errors, such as a NaN number value, become unchecked.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Synchronized with close, so a write never runs while the writer is being cleared.
     */
    private synchronized void send(String line) {
        if (writer == null) {
            return;
        }
        try {
            writer.write(line + "\n");
            writer.flush();
        } catch (IOException e) {
            // Write failures are only logged; the reader thread notices the broken link and
            // triggers the reconnect.
            L.d(TAG, "push link write err:" + e);
        }
    }

    private synchronized void close() {
        // Can be called repeatedly: a second call finds nothing to close. connected is cleared
        // first, so a queued ping sends nothing.
        connected = false;
        handler.removeCallbacks(ping);
        writer = null;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
            socket = null;
        }
    }
}
