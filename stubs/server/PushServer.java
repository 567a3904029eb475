// Part of the replacement server (see ReplacementServer and PushArea): the push backend. It hands
// out push logins (the answer of push/config) and keeps the app's push connections, a TLS socket
// on 127.0.0.1 (its certificate and key are push-tls.p12) over which it sends messages, one JSON
// object a line, and takes logins, registrations, app states and acks. A message stays queued for
// its app id until the client acknowledges its ack token; a client that registers again gets the
// queued ones again.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PushServer {

    /** A login the config handed out. */
    private static final class Account {
        final String userName;
        final String token;

        Account(String userName, String token) {
            this.userName = userName;
            this.token = token;
        }
    }

    /** One client connection. */
    private final class Conn implements Runnable {
        final Socket socket;
        Writer out;
        String clientId;
        final List<String> appIds = new CopyOnWriteArrayList<>();

        Conn(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
                for (String line; (line = in.readLine()) != null; ) {
                    handle(new JsonParser().parse(line).getAsJsonObject());
                }
            } catch (IOException | RuntimeException ignore) {
            } finally {
                conns.remove(this);
                close(socket);
            }
        }

        private void handle(JsonObject cmd) throws IOException {
            String name = str(cmd, "cmd");
            if (clientId == null) {
                boolean ok = "connect".equals(name) && checkLogin(cmd);
                send("{\"cmd\":\"connack\",\"code\":" + (ok ? 0 : 5) + "}");
                if (!ok) {
                    socket.close();
                } else {
                    clientId = str(cmd, "clientId");
                }
                return;
            }
            String appId = str(cmd, "appId");
            switch (name) {
                case "register":
                    if (!appIds.contains(appId)) {
                        appIds.add(appId);
                    }
                    registrations.put(appId, cmd.toString());
                    synchronized (queued) {
                        for (Map.Entry<String, String[]> e : queued.entrySet()) {
                            if (e.getValue()[0].equals(appId)) {
                                send(e.getValue()[1]);
                            }
                        }
                    }
                    break;
                case "state":
                    lastStates.put(appId, cmd.get("state").getAsInt());
                    break;
                case "ack":
                    synchronized (queued) {
                        String[] msg = queued.remove(str(cmd, "token"));
                        if (msg != null) {
                            acked.add(str(cmd, "msgId"));
                        }
                    }
                    break;
                case "ping":
                    send("{\"cmd\":\"pong\"}");
                    break;
                case "disconnect":
                    appIds.remove(appId);
                    registrations.remove(appId);
                    break;
                default:
                    break;
            }
        }

        synchronized void send(String line) throws IOException {
            out.write(line + "\n");
            out.flush();
        }
    }

    /** The password of push-tls.p12, which the test runs also take as their trust store. */
    private static final char[] KEY_PASSWORD = "pushtls".toCharArray();

    private final ServerSocket serverSocket;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<String, String> registrations = new ConcurrentHashMap<>();
    private final Map<String, Integer> lastStates = new ConcurrentHashMap<>();
    /** ack token → {app id, line}, in push order. */
    private final Map<String, String[]> queued = new LinkedHashMap<>();
    private final List<String> acked = Collections.synchronizedList(new ArrayList<String>());

    /** Listens on 127.0.0.1 on a free port, over TLS with the certificate of push-tls.p12 (127.0.0.1). */
    public PushServer() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(PushServer.class.getResourceAsStream("push-tls.p12"), KEY_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEY_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            serverSocket = tls.getServerSocketFactory().createServerSocket();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        Conn conn = new Conn(serverSocket.accept());
                        conns.add(conn);
                        Thread ct = new Thread(conn, "push-conn");
                        ct.setDaemon(true);
                        ct.start();
                    } catch (IOException ignore) {
                    }
                }
            }
        }, "push-accept");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * The answer to GET push/config?appId=&pkgName=&uuid=: a new login on this server's socket, or
     * an error code when the app id is missing.
     */
    public JsonObject config(Map<String, String> query) {
        JsonObject answer = new JsonObject();
        String appId = query.get("appId");
        if (appId == null || appId.isEmpty()) {
            answer.addProperty("code", "A0001");
            answer.addProperty("msg", "appId missing");
            return answer;
        }
        String clientId = md5(appId + "|" + query.get("pkgName") + "|" + query.get("uuid"));
        String token = UUID.randomUUID().toString().replace("-", "");
        String userName = "u" + appId + "_" + clientId.substring(0, 8);
        accounts.put(clientId, new Account(userName, token));
        JsonObject data = new JsonObject();
        JsonArray hosts = new JsonArray();
        hosts.add("127.0.0.1:" + getPort());
        data.add("hosts", hosts);
        data.addProperty("keepAlive", 60);
        data.addProperty("clientId", clientId);
        data.addProperty("userName", userName);
        data.addProperty("token", token);
        data.addProperty("retry_interval", 1);
        data.addProperty("reconn_interval", 1);
        answer.addProperty("code", "A0000");
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }

    private boolean checkLogin(JsonObject cmd) {
        Account account = accounts.get(str(cmd, "clientId"));
        return account != null && account.userName.equals(str(cmd, "userName"))
                && md5(str(cmd, "clientId") + "$$$" + account.token + "$$$" + account.userName)
                .substring(2, 22).equals(str(cmd, "userPwd"));
    }

    private static String str(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    /**
     * Queues a message for the app id and sends it to the connections registered for it.
     *
     * @param fields the message fields (title, content, vid, nowJump, ...)
     * @return the message id
     */
    public String push(String appId, String pkgName, JsonObject fields) throws IOException {
        String msgId = UUID.randomUUID().toString().replace("-", "");
        String ackToken = UUID.randomUUID().toString().replace("-", "");
        JsonObject payload = fields.deepCopy();
        payload.addProperty("appId", Integer.parseInt(appId));
        payload.addProperty("msgId", msgId);
        payload.addProperty("type", 1);
        payload.addProperty("pkgName", pkgName);
        payload.addProperty("_sp_ack_token", ackToken);
        JsonObject msg = new JsonObject();
        msg.addProperty("cmd", "msg");
        msg.addProperty("payload", payload.toString());
        String line = msg.toString();
        synchronized (queued) {
            queued.put(ackToken, new String[]{appId, line});
        }
        for (Conn conn : conns) {
            if (conn.appIds.contains(appId)) {
                conn.send(line);
            }
        }
        return msgId;
    }

    /** The last register command of the app id (JSON), or null. */
    public String getRegistration(String appId) {
        return registrations.get(appId);
    }

    /** The last app state the app id reported, or null. */
    public Integer getState(String appId) {
        return lastStates.get(appId);
    }

    public boolean isAcked(String msgId) {
        return acked.contains(msgId);
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignore) {
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
