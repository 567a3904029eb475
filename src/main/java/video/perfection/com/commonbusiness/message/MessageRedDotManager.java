package video.perfection.com.commonbusiness.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kg.v1.common.PreferenceManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import yixia.lib.core.util.ThreadPoolManager;
import video.perfection.com.commonbusiness.event.RetDotState;
import video.perfection.com.commonbusiness.model.MessageDataWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * Tracks unread message counts and the red-dot state for the logged-in user, and persists them in
 * preferences.
 */
public class MessageRedDotManager {

    /**
     * The flags are bit values for clearNumbers and can be OR-ed together. For example,
     * FLAG_COMMENT_NUM | FLAG_SYS_NUM = 9 clears both counts.
     */
    public static final int FLAG_COMMENT_NUM = 1;
    public static final int FLAG_FOLLOW_FAVORITE_NUM = 4;
    public static final int FLAG_SYS_NUM = 8;
    public static final int FLAG_BAGUA_NUM = 16;
    public static final int FLAG_NUM = 32;

    private static final String MSG_INFO_PREFIX = "msg_info";

    private static final String SHOW_RED_PREFIX = "show_msg_red";

    private static final MessageRedDotManager INSTANCE = new MessageRedDotManager();

    private static String infoKey = MSG_INFO_PREFIX;
    private static String showRedKey = SHOW_RED_PREFIX;
    private MessageDataWrapper messageData;

    private MessageRedDotManager() {
    }

    private Disposable disposable;

    /**
     * The keys are rebuilt from the current user id on every call, so after a user switch that
     * user's cache is read. Cached data is loaded only while the show flag is true. Any failure
     * leaves messageData unchanged.
     */
    private void loadFromCache() {
        try {
            // Preference keys are scoped to the current user
            infoKey = MSG_INFO_PREFIX + UserSession.getInstance().getUserId();
            showRedKey = SHOW_RED_PREFIX + UserSession.getInstance().getUserId();

            if (PreferenceManager.getInstance().getBoolean(showRedKey, false)) {
                Gson gson = new Gson();
                String json = PreferenceManager.getInstance().getString(infoKey, "");
                if (!TextUtils.isEmpty(json)) {
                    messageData = gson.fromJson(json, MessageDataWrapper.class);
                }
            }
        } catch (Exception e) {
        }
    }

    public static MessageRedDotManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing when logged out. The server result replaces messageData even with no unread
     * counts, but it is persisted and SHOW is posted only when hasUnread is true.
     */
    public void requestMessages() {
        UserSession userSession = UserSession.getInstance();
        if (!userSession.isLogin())
            return;

        loadFromCache();

        Map<String, Object> params = new HashMap<>();
        params.put("needBaGua", "1");
        disposable = ApiServiceManager.getInstance().getUserService().getMessageInfo(params)
                .compose(RxSchedulers.handleResult())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleMessages((MessageDataWrapper) o);
                    }

                    public void handleMessages(@NonNull MessageDataWrapper msg) throws Exception {
                        if (msg != null) {
                            messageData = msg;

                            if (hasUnread()) {
                                EventBus.getDefault().post(RetDotState.SHOW);
                                PreferenceManager.getInstance().putBoolean(showRedKey, true);
                                saveMessageData(msg);
                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleError((Throwable) o);
                    }

                    public void handleError(@NonNull Throwable t) throws Exception {

                    }
                });
    }

    public MessageDataWrapper getMessageData() {
        return messageData;
    }

    /**
     * Only the show flag is reset. The stored JSON stays but is ignored by loadFromCache while the
     * flag is false.
     */
    public void clearMessages() {
        messageData = null;
        PreferenceManager.getInstance().putBoolean(showRedKey, false);
        EventBus.getDefault().post(RetDotState.CLEAR);
    }

    /**
     * Serializes on a background thread. The class lock keeps concurrent writes from interleaving.
     * infoKey is read when the task runs, not when it is queued.
     */
    private void saveMessageData(final MessageDataWrapper data) {
        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {

                synchronized (MessageRedDotManager.class) {
                    try {
                        Gson gson = new Gson();
                        String json = gson.toJson(data);
                        PreferenceManager.getInstance().putString(infoKey, json);

                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * No-op with no event when there is no data. Each set flag saves separately. Only the comment,
     * follow/favorite and system counts decide between CLEAR and ItemChange.
     */
    public void clearNumbers(int flag) {
        if (messageData == null)
            return;

        if ((flag & FLAG_COMMENT_NUM) == FLAG_COMMENT_NUM) {
            messageData.setCommentNum(0);
            saveMessageData(messageData);
        }

        if ((flag & FLAG_FOLLOW_FAVORITE_NUM) == FLAG_FOLLOW_FAVORITE_NUM) {
            messageData.setFollowfavoriteNum(0);
            saveMessageData(messageData);
        }

        if ((flag & FLAG_SYS_NUM) == FLAG_SYS_NUM) {
            messageData.setSysNum(0);
            saveMessageData(messageData);
        }

        if ((flag & FLAG_NUM) == FLAG_NUM) {
            messageData.setNum(0);
            saveMessageData(messageData);
        }

        if ((flag & FLAG_BAGUA_NUM) == FLAG_BAGUA_NUM) {
            messageData.setBaguaNum(0);
            saveMessageData(messageData);
        }

        if (messageData.getFollowfavoriteNum() <= 0 &&
                messageData.getSysNum() <= 0 &&
                messageData.getCommentNum() <= 0) {
            clearMessages();
        } else {
            EventBus.getDefault().post(RetDotState.ItemChange);
        }
    }

    /**
     * The bagua and general counts do not affect the red dot.
     */
    public boolean hasUnread() {
        return messageData != null && (messageData.getSysNum() > 0 || messageData.getFollowfavoriteNum() > 0 || messageData.getCommentNum() > 0);
    }
}
