// The push part of the replacement server (stands in for the app's push backend): it issues push
// configs and keeps the app's push connections, a socket on 127.0.0.1 over which it sends messages
// and takes logins, registrations, app states and acks. A message stays queued for its app id
// until the client acknowledges its ack token; a client that registers again gets the queued ones
// again.
package server.push;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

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
        final Map<String, Integer> states = new ConcurrentHashMap<>();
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
                    handle(new JSONObject(line));
                }
            } catch (IOException | JSONException ignore) {
            } finally {
                conns.remove(this);
                close(socket);
            }
        }

        private void handle(JSONObject cmd) throws IOException, JSONException {
            String name = cmd.optString("cmd");
            if (clientId == null) {
                boolean ok = "connect".equals(name) && checkLogin(cmd);
                send(new JSONObject().put("cmd", "connack").put("code", ok ? 0 : 5).toString());
                if (!ok) {
                    socket.close();
                } else {
                    clientId = cmd.optString("clientId");
                }
                return;
            }
            String appId = cmd.optString("appId");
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
                    states.put(appId, cmd.optInt("state"));
                    lastStates.put(appId, cmd.optInt("state"));
                    break;
                case "ack":
                    synchronized (queued) {
                        String[] msg = queued.remove(cmd.optString("token"));
                        if (msg != null) {
                            acked.add(cmd.optString("msgId"));
                        }
                    }
                    break;
                case "ping":
                    send(new JSONObject().put("cmd", "pong").toString());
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

    private final ServerSocket serverSocket;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final Map<String, String> registrations = new ConcurrentHashMap<>();
    private final Map<String, Integer> lastStates = new ConcurrentHashMap<>();
    /** ack token → {app id, line}, in push order. */
    private final Map<String, String[]> queued = new LinkedHashMap<>();
    private final List<String> acked = Collections.synchronizedList(new ArrayList<String>());

    /** Listens on 127.0.0.1 on a free port. */
    public PushServer() throws IOException {
        serverSocket = new ServerSocket();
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
     * The answer to GET push/config?appId=&pkgName=&uuid=: a new login on this server's host, or
     * an error code when the app id is missing.
     */
    public String config(Map<String, String> query) {
        try {
            String appId = query.get("appId");
            if (appId == null || appId.isEmpty()) {
                return new JSONObject().put("code", "A0001").put("msg", "appId missing").toString();
            }
            String clientId = md5(appId + "|" + query.get("pkgName") + "|" + query.get("uuid"));
            String token = UUID.randomUUID().toString().replace("-", "");
            String userName = "u" + appId + "_" + clientId.substring(0, 8);
            accounts.put(clientId, new Account(userName, token));
            JSONObject data = new JSONObject()
                    .put("hosts", new org.json.JSONArray().put("127.0.0.1:" + getPort()))
                    .put("keepAlive", 60).put("clientId", clientId).put("userName", userName)
                    .put("token", token).put("retry_interval", 5).put("reconn_interval", 5);
            return new JSONObject().put("code", "A0000").put("msg", "ok").put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean checkLogin(JSONObject cmd) {
        Account account = accounts.get(cmd.optString("clientId"));
        return account != null && account.userName.equals(cmd.optString("userName"))
                && md5(cmd.optString("clientId") + "$$$" + account.token + "$$$" + account.userName)
                .substring(2, 22).equals(cmd.optString("userPwd"));
    }

    /**
     * Queues a message for the app id and sends it to the connections registered for it.
     *
     * @param fields the message fields (title, content, vid, nowJump, ...)
     * @return the message id
     */
    public String push(String appId, String pkgName, JSONObject fields) throws IOException {
        String msgId = UUID.randomUUID().toString().replace("-", "");
        String ackToken = UUID.randomUUID().toString().replace("-", "");
        String line;
        try {
            JSONObject payload = new JSONObject(fields.toString())
                    .put("appId", Integer.parseInt(appId)).put("msgId", msgId).put("type", 1)
                    .put("pkgName", pkgName).put("_sp_ack_token", ackToken);
            line = new JSONObject().put("cmd", "msg").put("payload", payload.toString()).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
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

    /** Drops every client connection (they log in again). */
    public void dropConnections() {
        for (Conn conn : conns) {
            close(conn.socket);
        }
    }

    public void stop() {
        close(serverSocket);
        dropConnections();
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
