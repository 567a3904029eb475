// Stand-in for Tencent IM's TIMManager (the served SDK is native-only): a small working in-process
// IM. Each TIMManager is one client, one phone: getInstance() is the app's; another phone's client
// (a test's second member) is made in this package. Group membership is kept per user in this
// process, and a message sent to a group is delivered through the main Looper to the listeners of
// every other client logged in as a member (the sender gets no echo).
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Login state is kept per client object, and group membership in static maps shared by all clients
 * in the process. No server is contacted, so a login never expires, and messages can come only
 * from other clients in the same process, never from outside it.
 */
public class TIMManager {

    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;

    static final Object LOCK = new Object();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<TIMManager> clients = new ArrayList<>();
    private static final TIMManager instance = new TIMManager();
    /** Group id to the identifiers of its members. */
    private static final Map<String, Set<String>> groups = new HashMap<>();
    private static boolean initialized;
    private static Context appContext;

    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private String loginUser = "";
    private TIMUserConfig userConfig;

    TIMManager() {
        synchronized (LOCK) {
            clients.add(this);
        }
    }

    public static TIMManager getInstance() {
        return instance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        if (context == null || config == null || config.getSdkAppId() <= 0) {
            return false;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            if (appContext != null && appContext != app) {
                // A new application stands for a new process: nobody is logged in, no group exists.
                groups.clear();
                for (TIMManager client : clients) {
                    client.loginUser = "";
                    client.userConfig = null;
                }
            }
            appContext = app;
            initialized = true;
        }
        return true;
    }

    /** Any non-empty identifier and userSig are accepted. */
    public void login(String identifier, String userSig, TIMUserConfig config, TIMCallBack callBack) {
        synchronized (LOCK) {
            if (!initialized) {
                postError(callBack, ERR_SDK_NOT_INITIALIZED, "sdk not initialized");
                return;
            }
            if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
                postError(callBack, ERR_INVALID_PARAMETERS, "identifier and userSig must not be empty");
                return;
            }
            loginUser = identifier;
            userConfig = config;
        }
        postSuccess(callBack);
    }

    public void logout(TIMCallBack callBack) {
        synchronized (LOCK) {
            loginUser = "";
            userConfig = null;
        }
        postSuccess(callBack);
    }

    /** The logged-in identifier, or "" when nobody is logged in. */
    public String getLoginUser() {
        synchronized (LOCK) {
            return loginUser;
        }
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, type, peer);
    }

    void joinGroup(String groupId, TIMCallBack callBack) {
        synchronized (LOCK) {
            if (loginUser.isEmpty()) {
                postError(callBack, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            if (groupId == null || groupId.isEmpty()) {
                postError(callBack, ERR_INVALID_PARAMETERS, "group id must not be empty");
                return;
            }
            Set<String> members = groups.get(groupId);
            // Joining an unknown group creates it with this user as its first member. The real
            // service requires the group to be created first and answers a join to an unknown
            // group with an error.
            if (members == null) {
                members = new HashSet<>();
                groups.put(groupId, members);
            }
            members.add(loginUser);
        }
        postSuccess(callBack);
    }

    void quitGroup(String groupId, TIMCallBack callBack) {
        synchronized (LOCK) {
            if (loginUser.isEmpty()) {
                postError(callBack, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            Set<String> members = groups.get(groupId);
            if (members == null || !members.remove(loginUser)) {
                postError(callBack, ERR_NOT_GROUP_MEMBER, "not a member of group " + groupId);
                return;
            }
        }
        postSuccess(callBack);
    }

    void sendGroupMessage(final TIMConversation conversation, final TIMMessage message,
                          final TIMValueCallBack<TIMMessage> callBack) {
        final String groupId = conversation.getPeer();
        List<TIMManager> receivers = new ArrayList<>();
        synchronized (LOCK) {
            if (loginUser.isEmpty()) {
                postError(callBack, ERR_SDK_NOT_LOGGED_IN, "not logged in");
                return;
            }
            Set<String> members = groups.get(groupId);
            if (members == null) {
                postError(callBack, ERR_GROUP_NOT_FOUND, "group " + groupId + " does not exist");
                return;
            }
            if (!members.contains(loginUser)) {
                postError(callBack, ERR_NOT_GROUP_MEMBER, "not a member of group " + groupId);
                return;
            }
            message.setConversation(conversation);
            for (TIMManager client : clients) {
                if (client != this && !client.loginUser.isEmpty() && !client.loginUser.equals(loginUser)
                        && members.contains(client.loginUser)) {
                    receivers.add(client);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(message);
                }
            }
        });
        for (final TIMManager receiver : receivers) {
            final TIMMessage received = message.copyFor(
                    new TIMConversation(receiver, TIMConversationType.Group, groupId));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiver.dispatch(received);
                }
            });
        }
    }

    private void dispatch(TIMMessage message) {
        List<TIMMessage> messages = Collections.singletonList(message);
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(messages)) {
                break;
            }
        }
    }

    static void postSuccess(final TIMCallBack callBack) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    static void postError(final TIMCallBack callBack, final int code, final String desc) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }

    static void postError(final TIMValueCallBack<?> callBack, final int code, final String desc) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code, desc);
            }
        });
    }
}
