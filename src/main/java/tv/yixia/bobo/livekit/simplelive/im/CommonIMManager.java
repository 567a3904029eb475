/*
 * Manages one live-room IM session on the IM SDK: it logs in with a signature fetched from the
 * server, joins and leaves one group at a time, sends JSON custom messages and routes incoming
 * ones to listeners. A lazily created singleton holds the shared state: the cached user id and
 * signature, the current group id that filters incoming messages, the static notice config, one
 * group/system adapter and a set of custom-message adapters. loginIMService has to run before
 * joinIMGroup or exitIMGroup need to log in again, because both reuse its cached credentials.
 * onNewMessages sends group system elements to the single adapter, and decodes custom elements and
 * passes them by action to every registered custom adapter. loginOutIMService tears the singleton
 * down, so the next getInstance builds a new manager.
 */
package tv.yixia.bobo.livekit.simplelive.im;

import android.util.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tv.yixia.bobo.livekit.model.StaticConfigResponse;
import tv.yixia.bobo.livekit.model.UserSigResponse;
import tv.yixia.bobo.livekit.network.ApiLiveClient;

import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * Implements both SDK listener interfaces, so the same object receives new messages,
 * forced-offline events and signature expiry, and forwards them to the registered adapters.
 */
public class CommonIMManager implements TIMMessageListener, TIMUserStatusListener, IIMDef {

    private static final String TAG = "CommonIMManager";
    /**
     * Written into the type field of every outgoing message, whatever its action.
     */
    private static final String IM_TYPE_USER_CHAT = "user_chat";
    private static final String IM_TYPE_SERVER_MSG = "server_msg";

    /**
     * Values of the action field in the message JSON; onNewMessages maps each one to a numeric
     * code from 0 to 8, and any other value goes to the not-defined callback.
     */
    public static final String IM_ACTION_USERCHAT = "USERCHAT";
    public static final String IM_ACTION_FOLLOWMASTER = "FOLLOWMASTER";
    public static final String IM_ACTION_FAVORITE = "FAVORITE";
    public static final String IM_ACTION_REDPACKET = "REDPACKET";
    public static final String IM_ACTION_USERENTERROOM = "USERENTERROOM";
    public static final String IM_ACTION_USERLEAVEROOM = "USERLEAVEROOM";
    public static final String IM_ACTION_REWARD = "REWARD";
    public static final String IM_ACTION_DOT = "DOT";
    public static final String IM_ACTION_LIVE_FINISH_BY_ANCHOR = "live_finished_by_anchor";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built manager to
     * other threads; loginOutIMService sets it back to null.
     */
    private static volatile CommonIMManager instance;
    /**
     * "-1" means no current group; while it holds, onNewMessages passes only messages whose peer
     * is "admin".
     */
    private String mCurrentGroupId = "-1";
    /**
     * Cached by loginIMService and reused by joinIMGroup and exitIMGroup when they must log in
     * again.
     */
    private String mUserId;
    private String mUserSig;
    /**
     * Defaults stay in use until the static config request succeeds; the interval is kept as a
     * string, so callers parse it themselves.
     */
    private String[] staticConfigs = {"360000", "我们提倡绿色直播, 严禁涉政、涉恐、涉群体性事件、涉黄等直播内容。"}; //静态参数：提示间隔(毫秒)、提示文案
    /**
     * Only one group/system adapter is held; registering a new one replaces the old one.
     */
    private IIMGroupSystemMessageCallBack.IIMGroupSystemMessageCallBackAdapter mIIMGroupSystemMessageCallBackAdapter;

    private TIMUserConfig timUserConfig = new TIMUserConfig();
    private Set<IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter> mIMCustomMessageCallBackAdapterSet;

    /**
     * The user status listener is set on the config that login passes to the SDK, and the message
     * listener is registered globally at once, so messages can arrive before any login.
     */
    private CommonIMManager() {
        timUserConfig.setUserStatusListener(this);
        TIMManager.getInstance().addMessageListener(this);
        mIMCustomMessageCallBackAdapterSet = new HashSet<>();
    }

    /**
     * Lazily creates the shared manager; the lock is taken only while the instance is still null.
     */
    public static CommonIMManager getInstance() {
        if (instance == null) {                      //Single Checked
            synchronized (CommonIMManager.class) {
                if (instance == null) {                 //Double Checked
                    instance = new CommonIMManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void loginIMService(String userId) {

        // Stored before the requests start, because the login callback reads mUserId only after
        // the signature arrives.
        this.mUserId = userId;

        Flowable apiLive = ApiLiveClient.getInstance().getApiLive().loginIM();
        Flowable apiStatic = ApiLiveClient.getInstance().getApiLiveInvestment().getStaticConfig();

        // concatArrayDelayError subscribes to the static config request first and to the signature
        // request only after it completes, so the notice config is applied before the SDK login
        // starts; an error in either is held back until both have run.
        Flowable login = Flowable.concatArrayDelayError(apiStatic, apiLive);

        // No observeOn is applied, so accept runs on the io scheduler thread that emitted the
        // response.
        login.subscribeOn(Schedulers.io()).subscribe(new Consumer<DataResponse<?>>() {
            @Override
            public void accept(DataResponse<?> response) throws Exception {
                // The two responses are told apart by payload type: a UserSigResponse starts the
                // SDK login, and any other response is handled as static config.
                if (response.getData() instanceof UserSigResponse) {
                    // Kept so later calls to joinIMGroup or exitIMGroup can log in again without
                    // fetching a new signature.
                    mUserSig = ((UserSigResponse) response.getData()).getUserSig();
                    TIMManager.getInstance().login(mUserId, mUserSig, timUserConfig, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            if (mIIMGroupSystemMessageCallBackAdapter != null) {
                                mIIMGroupSystemMessageCallBackAdapter.imLoginFail(s);
                            }
                            Log.d(TAG, "login failed->IMSDK. code: " + i + " errmsg: " + s);

                        }

                        @Override
                        public void onSuccess() {
                            if (mIIMGroupSystemMessageCallBackAdapter != null) {
                                mIIMGroupSystemMessageCallBackAdapter.imLoginSuccess();
                            }
                            Log.d(TAG, "login succ");

                        }
                    });
                } else {
                    // Static config is applied only for code 0 with a non-null payload; otherwise
                    // the defaults in staticConfigs stay.
                    if (response.getCode() == 0 && response.getData() != null) {
                        Gson gson = new Gson();
                        // Serializes the payload to JSON and parses it again as
                        // StaticConfigResponse, which turns the generic data object into the typed
                        // model.
                        StaticConfigResponse staticConfigResponse = gson.fromJson(gson.toJson(response.getData()), new TypeToken<StaticConfigResponse>() {
                        }.getType());

                        // Appending "000" turns the server's seconds into milliseconds, so content
                        // "360" gives "360000", which has the same form as the default interval.
                        staticConfigs[0] = staticConfigResponse.getConfigs().getInroom_noti_interval().getContent() + "000";
                        staticConfigs[1] = staticConfigResponse.getConfigs().getInroom_noti().getContent();
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed request is only logged, after the other request has been handled. No
                // adapter callback fires for the failed request itself.
                Log.d(TAG, "login failed->API" + throwable.getMessage());
            }
        });
    }

    @Override
    public void joinIMGroup(String conversationId, boolean needLogin) {
        // Set before the join completes, so messages that arrive for this group during the join
        // already pass the filter in onNewMessages.
        mCurrentGroupId = conversationId;
        // Logs in again only when the SDK reports no logged-in user and the caller asks for it;
        // the join then waits for login success, and on login failure no join is tried.
        if (TIMManager.getInstance().getLoginUser().equals("") && needLogin) {
            // Reuses the signature from loginIMService, so that method must have fetched one
            // earlier.
            TIMManager.getInstance().login(mUserId, mUserSig, timUserConfig, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    if (mIIMGroupSystemMessageCallBackAdapter != null) {
                        mIIMGroupSystemMessageCallBackAdapter.imLoginFail(s);
                    }
                    Log.d(TAG, "login failed->IMSDK. code: " + i + " errmsg: " + s);
                }

                @Override
                public void onSuccess() {
                    if (mIIMGroupSystemMessageCallBackAdapter != null) {
                        mIIMGroupSystemMessageCallBackAdapter.imLoginSuccess();
                    }
                    Log.d(TAG, "login succ");
                    doJoin(conversationId);
                }
            });
        } else {
            doJoin(conversationId);
        }

    }

    /**
     * Applies to join the group with an empty reason, then announces the entry by sending a
     * USERENTERROOM message to the group.
     */
    private void doJoin(final String conversationId) {
        TIMGroupManager.getInstance().applyJoinGroup(conversationId, "", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (mIIMGroupSystemMessageCallBackAdapter != null) {
                    mIIMGroupSystemMessageCallBackAdapter.imJoinGroupFail(s);
                }
                // The entry message is sent from the failure branch as well as the success branch,
                // so room members receive it whatever the join result.
                sendOneMessageByIMService(IM_ACTION_USERENTERROOM, "", conversationId);
                Log.d(TAG, "加入群失败------>" + s);

            }

            @Override
            public void onSuccess() {
                if (mIIMGroupSystemMessageCallBackAdapter != null) {
                    mIIMGroupSystemMessageCallBackAdapter.imJoinGroupSuccess(conversationId);
                }
                sendOneMessageByIMService(IM_ACTION_USERENTERROOM, "", conversationId);
                Log.d(TAG, "加入群" + conversationId + "成功");

            }
        });
    }


    /**
     * isLive picks the exit path in doExit; needLogin works as in joinIMGroup, with the exit
     * waiting for a successful login.
     */
    @Override
    public void exitIMGroup(final String conversationId, boolean needLogin, final boolean isLive) {
        // Cleared at once, before the quit runs, so onNewMessages stops passing this group's
        // messages even if the quit later fails.
        mCurrentGroupId = "-1";

        if (TIMManager.getInstance().getLoginUser().equals("") && needLogin) {
            TIMManager.getInstance().login(mUserId, mUserSig, timUserConfig, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    if (mIIMGroupSystemMessageCallBackAdapter != null) {
                        mIIMGroupSystemMessageCallBackAdapter.imLoginFail(s);
                    }
                    Log.d(TAG, "login failed->IMSDK. code: " + i + " errmsg: " + s);

                }

                @Override
                public void onSuccess() {
                    if (mIIMGroupSystemMessageCallBackAdapter != null) {
                        mIIMGroupSystemMessageCallBackAdapter.imLoginSuccess();
                    }
                    Log.d(TAG, "login succ");
                    doExit(conversationId, isLive);

                }
            });
        } else {
            doExit(conversationId, isLive);
        }
    }

    /**
     * With isLive true it quits the group directly; otherwise it first sends USERLEAVEROOM through
     * the callback overload and quits once that send returns.
     */
    private void doExit(final String conversationId, boolean isLive) {
        if (isLive) {
            TIMGroupManager.getInstance().quitGroup(conversationId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {
                    Log.d(TAG, "退出群 " + conversationId + "------>" + s);

                    if (mIIMGroupSystemMessageCallBackAdapter != null) {
                        mIIMGroupSystemMessageCallBackAdapter.imExitGroupFail(s);
                    }
                }

                @Override
                public void onSuccess() {
                    if (mIIMGroupSystemMessageCallBackAdapter != null) {
                        mIIMGroupSystemMessageCallBackAdapter.imExitGroupSuccess(conversationId);
                    }
                    Log.d(TAG, "退出群" + conversationId + "成功");

                }
            });
        } else {
            // 非直播方先发送离开房间消息，发送完成后再退群
            sendOneMessageByIMService(IM_ACTION_USERLEAVEROOM, "", conversationId, new TIMValueCallBack() {
                @Override
                public void onError(int i, String s) {
                    Log.d(TAG, "[sendGroupTextMessage] 发送群" + conversationId + "消息失败------>" + s);
                    // If the leave message fails to send, the call repeats itself with isLive
                    // true, so the group is still quit but without the announcement.
                    doExit(conversationId, true);
                }

                @Override
                public void onSuccess(Object o) {
                    // Quits only after the leave message has been delivered, which keeps the
                    // sender in the group while the message goes out.
                    TIMGroupManager.getInstance().quitGroup(conversationId, new TIMCallBack() {
                        @Override
                        public void onError(int i, String s) {
                            Log.d(TAG, "退出群 " + conversationId + "------>" + s);

                            if (mIIMGroupSystemMessageCallBackAdapter != null) {
                                mIIMGroupSystemMessageCallBackAdapter.imExitGroupFail(s);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (mIIMGroupSystemMessageCallBackAdapter != null) {
                                mIIMGroupSystemMessageCallBackAdapter.imExitGroupSuccess(conversationId);
                            }
                            Log.d(TAG, "退出群" + conversationId + "成功");

                        }
                    });
                }
            });
        }
    }


    /**
     * Tears down in this order: detach the status listener, drop the config, remove the global
     * message listener, log out of the SDK, reset the group and clear the singleton.
     */
    @Override
    public void loginOutIMService() {
        timUserConfig.setUserStatusListener(null);
        timUserConfig = null;
        TIMManager.getInstance().removeMessageListener(this);
        // A null callback means the logout result is neither reported to any adapter nor logged.
        TIMManager.getInstance().logout(null);
        mCurrentGroupId = "-1";
        // The next getInstance builds a new manager, which registers a new config and message
        // listener through the constructor.
        instance = null;
    }

    @Override
    public void sendOneMessageByIMService(String action, String message, final String conversationId) {

        final TIMMessage timMessage = new TIMMessage();

        try {
            //组包
            IMMessageBean imMessageBean = new IMMessageBean();
            imMessageBean.setAction(action);
            imMessageBean.setType(IM_TYPE_USER_CHAT);
            imMessageBean.setContent(message);
            IMMessageBean.Ext ext = new IMMessageBean.Ext();


            ext.setCombo_num(0);
            IMMessageBean.Ext.FromUser fromUser = new IMMessageBean.Ext.FromUser();

            // A missing user info object gives empty icon and name strings; the icon value is also
            // reused as the icon URL, and the user id comes straight from the session.
            fromUser.setUserIcon(UserSession.getInstance().getUserInfo() == null ? "" : UserSession.getInstance().getUserInfo().getUser().getUserIcon());
            fromUser.setUserIconUrl(UserSession.getInstance().getUserInfo() == null ? "" : UserSession.getInstance().getUserInfo().getUser().getUserIcon());
            fromUser.setUserId(UserSession.getInstance().getUserId());
            fromUser.setUserName(UserSession.getInstance().getUserInfo() == null ? "" : UserSession.getInstance().getUserInfo().getUser().getUserName());


            ext.setFrom_user(fromUser);
            imMessageBean.setExt(ext);

            Gson gsonBuilder = new Gson();
            String gson = gsonBuilder.toJson(imMessageBean, IMMessageBean.class);

            TIMCustomElem elem = new TIMCustomElem();
            // Encoded as UTF-8 bytes and carried in a custom element, which is the form
            // onNewMessages reads back on the receiving side.
            elem.setData(gson.getBytes("UTF-8"));
            timMessage.addElement(elem);
        } catch (Exception e) {
            if (mIIMGroupSystemMessageCallBackAdapter != null) {
                mIIMGroupSystemMessageCallBackAdapter.imSendCustomMessageFail("组包异常");
            }
            Log.d(TAG, "[sendGroupTextMessage] 发送群" + conversationId + "组包异常");

            return;
        }

        // Every message goes to a group conversation, even if the id does not belong to a joined
        // group.
        TIMConversation targetTIMConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, conversationId);

        targetTIMConversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int i, String s) {
                if (mIIMGroupSystemMessageCallBackAdapter != null) {
                    mIIMGroupSystemMessageCallBackAdapter.imSendCustomMessageFail(s);
                }
                Log.d(TAG, "[sendGroupTextMessage] 发送群" + conversationId + "消息失败------>" + s);

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                if (mIIMGroupSystemMessageCallBackAdapter != null) {
                    mIIMGroupSystemMessageCallBackAdapter.imSendCustomMessageSuccess(timMessage);
                }
                Log.d(TAG, "[sendGroupTextMessage] 发送群消息成功");
            }
        });
    }


    /**
     * Builds the same payload as the public overload but passes the send result to the caller's
     * callback instead of the adapter, so the adapter hears nothing of the send result.
     */
    private void sendOneMessageByIMService(String action, String message, final String conversationId, TIMValueCallBack callBack) {

        final TIMMessage timMessage = new TIMMessage();

        try {
            //组包
            IMMessageBean imMessageBean = new IMMessageBean();
            imMessageBean.setAction(action);
            imMessageBean.setType(IM_TYPE_USER_CHAT);
            imMessageBean.setContent(message);
            IMMessageBean.Ext ext = new IMMessageBean.Ext();


            ext.setCombo_num(0);
            IMMessageBean.Ext.FromUser fromUser = new IMMessageBean.Ext.FromUser();

            fromUser.setUserIcon(UserSession.getInstance().getUserInfo() == null ? "" : UserSession.getInstance().getUserInfo().getUser().getUserIcon());
            fromUser.setUserIconUrl(UserSession.getInstance().getUserInfo() == null ? "" : UserSession.getInstance().getUserInfo().getUser().getUserIcon());
            fromUser.setUserId(UserSession.getInstance().getUserId());
            fromUser.setUserName(UserSession.getInstance().getUserInfo() == null ? "" : UserSession.getInstance().getUserInfo().getUser().getUserName());


            ext.setFrom_user(fromUser);
            imMessageBean.setExt(ext);

            Gson gsonBuilder = new Gson();
            String gson = gsonBuilder.toJson(imMessageBean, IMMessageBean.class);

            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(gson.getBytes("UTF-8"));
            timMessage.addElement(elem);
        } catch (Exception e) {
            if (mIIMGroupSystemMessageCallBackAdapter != null) {
                mIIMGroupSystemMessageCallBackAdapter.imSendCustomMessageFail("组包异常");
            }
            Log.d(TAG, "[sendGroupTextMessage] 发送群" + conversationId + "组包异常");

            // On a packaging failure only the adapter is told; the caller's callback is not
            // invoked at all.
            return;
        }

        TIMConversation targetTIMConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, conversationId);

        // The result reaches only the supplied callback, which lets doExit start the group quit
        // once the send has completed.
        targetTIMConversation.sendMessage(timMessage, callBack);
    }


    //**************注册IM自定义消息监听事件****************//

    @Override
    public void registerIMCustomMessageCallBackAdapter(IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter) {
        if (mIMCustomMessageCallBackAdapterSet != null) {
            mIMCustomMessageCallBackAdapterSet.add(adapter);
        }
    }

    /**
     * Unregistering an adapter that is not in the set has no effect.
     */
    public void removeIMCustomMessageCallBackAdapter(IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter) {
        if (mIMCustomMessageCallBackAdapterSet != null) {
            mIMCustomMessageCallBackAdapterSet.remove(adapter);
        }
    }

    @Override
    public void registerIMGroupSystemMessageCallBack(IIMGroupSystemMessageCallBack.IIMGroupSystemMessageCallBackAdapter adapter) {
        mIIMGroupSystemMessageCallBackAdapter = adapter;
    }

    @Override
    public String[] getIMStaticConfig() {
        return staticConfigs;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {

        //此处我们只用到群系统消息和自定义消息
        boolean handled = false;

        for (TIMMessage timMessage : list) {

            // While no group is joined, mCurrentGroupId is "-1", so only messages from "admin"
            // pass this check.
            if (mCurrentGroupId.equals(timMessage.getConversation().getPeer()) || "admin".equals(timMessage.getConversation().getPeer())) {//只处理当前群组和admin发来的消息
                for (int elemIndex = 0; elemIndex < timMessage.getElementCount(); elemIndex++) {
                    TIMElem elem = timMessage.getElement(elemIndex);
                    Log.d(TAG, "im的消息type = " + elem.getType());

                    switch (elem.getType()) {
                        case GroupSystem:

                            TIMGroupSystemElem timGroupSystemElem = (TIMGroupSystemElem) elem;

                            TIMGroupSystemElemType groupSystemElemType = timGroupSystemElem.getSubtype();

                            // Only delete, quit and create subtypes reach the adapter; other
                            // subtypes are dropped but still count as handled.
                            switch (groupSystemElemType) {
                                case TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE://群被删除

                                    if (mIIMGroupSystemMessageCallBackAdapter != null) {
                                        mIIMGroupSystemMessageCallBackAdapter.systemDeleteGroup();
                                    }
                                    break;
                                case TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE: //主动退群

                                    if (mIIMGroupSystemMessageCallBackAdapter != null) {
                                        mIIMGroupSystemMessageCallBackAdapter.systemQuitGroup();
                                    }
                                    break;
                                case TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE://创建群成功

                                    if (mIIMGroupSystemMessageCallBackAdapter != null) {
                                        mIIMGroupSystemMessageCallBackAdapter.systemCreateGroup();
                                    }

                                    break;
                                default:
                                    break;
                            }

                            handled = true;
                            break;
                        case Custom:
                            TIMCustomElem timCustomElem = (TIMCustomElem) elem;

                            byte[] messageData = timCustomElem.getData();

                            // A null or empty payload is only logged, yet the element still sets
                            // handled to true below.
                            if (null != messageData && messageData.length != 0) {
                                String messageContent = new String(messageData);
                                Log.d(TAG, "im的Custom消息的Custom content = " + messageContent);

                                int actionType = 0;

                                try {
                                    IMMessageBean imMessageBean = new Gson().fromJson(messageContent, IMMessageBean.class);
                                    // Gson gives null for input with no JSON value, such as
                                    // whitespace only; throwing here sends that case to the same
                                    // catch as malformed JSON, so no adapter is called.
                                    if (imMessageBean == null) {
                                        throw new JsonSyntaxException("empty message");
                                    }

                                    // A missing action is read as an empty string, which matches
                                    // no case and ends up as -1, the not-defined callback.
                                    switch (imMessageBean.getAction() == null ? "" : imMessageBean.getAction()) {
                                        case IM_ACTION_USERCHAT:
                                            actionType = 0;
                                            break;
                                        case IM_ACTION_FAVORITE:
                                            actionType = 1;
                                            break;
                                        case IM_ACTION_FOLLOWMASTER:
                                            actionType = 2;
                                            break;
                                        case IM_ACTION_USERENTERROOM:
                                            actionType = 3;
                                            break;
                                        case IM_ACTION_USERLEAVEROOM:
                                            actionType = 4;
                                            break;
                                        case IM_ACTION_REWARD:
                                            actionType = 5;
                                            break;
                                        case IM_ACTION_REDPACKET:
                                            actionType = 6;
                                            break;
                                        case IM_ACTION_DOT:
                                            actionType = 7;
                                            break;
                                        case IM_ACTION_LIVE_FINISH_BY_ANCHOR://直播关闭
                                            actionType = 8;
                                            break;
                                        default:
                                            actionType = -1;
                                            break;
                                    }

                                    // Action strings are first turned into codes, then each code
                                    // calls its own adapter method; for example "REWARD" gives 5
                                    // and calls getUserRewardMessage on every registered adapter.
                                    switch (actionType) {
                                        case 0:
                                            // Only USERCHAT and FAVORITE check the set for null
                                            // and emptiness before the loop; an empty set simply
                                            // gives no loop passes in the other cases.
                                            if (mIMCustomMessageCallBackAdapterSet != null && mIMCustomMessageCallBackAdapterSet.size() > 0) {
                                                for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                    adapter.getUserChatMessage(imMessageBean);
                                                }
                                            }
                                            break;
                                        case 1:
                                            if (mIMCustomMessageCallBackAdapterSet != null && mIMCustomMessageCallBackAdapterSet.size() > 0) {
                                                for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                    adapter.getUserFavoriteMessage(imMessageBean);
                                                }
                                            }
                                            break;
                                        case 2:
                                            for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                adapter.getUserFollowMasterMessage(imMessageBean);
                                            }
                                            break;
                                        case 3:
                                            for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                adapter.getUserEnterRoomMessage(imMessageBean);
                                            }
                                            break;
                                        case 4:
                                            for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                adapter.getUserLeaveRoomMessage(imMessageBean);
                                            }
                                            break;
                                        case 5:
                                            for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                adapter.getUserRewardMessage(imMessageBean);
                                            }
                                            break;
                                        case 6:
                                            for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                adapter.getUserRedPacketMessage(imMessageBean);
                                            }
                                            break;
                                        case 7:
                                            for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                adapter.getUserDotMessage(imMessageBean);
                                            }
                                            break;
                                        case 8:
                                            for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                adapter.getLiveFinishByAnchor(imMessageBean);
                                            }
                                            break;
                                        default:
                                            for (IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter adapter : mIMCustomMessageCallBackAdapterSet) {
                                                adapter.getNotDefineMessage(imMessageBean);
                                            }
                                            break;
                                    }


                                } catch (JsonSyntaxException exception) {
                                    exception.printStackTrace();
                                }


                            } else {
                                Log.d(TAG, "im的Custom消息的messageData为null");
                            }

                            handled = true;
                            break;
                        default:
                            break;
                    }

                }
            } else {
                // Messages from other conversations are only logged, and they leave handled
                // unchanged.
                Log.d(TAG, "onNewMessages: ------>非当前群组发送的消息" + "\n" + "当前群组:" + mCurrentGroupId + "发送消息的群组" + timMessage.getConversation().getPeer());
            }

        }

        // True once at least one group system or custom element was handled; false if nothing
        // passed the filter or only other element types came in.
        return handled;
    }

    @Override
    public void onForceOffline() {
        if (mIIMGroupSystemMessageCallBackAdapter != null) {
            mIIMGroupSystemMessageCallBackAdapter.imOnForceOffline();
        }
        Log.d(TAG, "im被踢出");
    }

    @Override
    public void onUserSigExpired() {
        if (mIIMGroupSystemMessageCallBackAdapter != null) {
            mIIMGroupSystemMessageCallBackAdapter.imOnUserSigExpired();
        }
        Log.d(TAG, "im的sig失效");
    }
}
