/*
 * Pages through the signed-in user's Sina friend list and uploads each non-empty page to the
 * friend-contacts sync endpoint. start() loads the page cursor saved in preferences and requests
 * one page. The success callback hands that page to a main-looper Handler as WHAT_SAVE_FRIENDS,
 * which calls uploadFriends. While the cursor grows, the callback also posts WHAT_LOAD_NEXT, which
 * calls start() again. The cursor and a chain counter live on the single shared instance, and the
 * cursor is saved after every page, so a later start() resumes from it.
 */
package video.perfection.com.commonbusiness.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.kg.v1.common.PreferenceManager;
import io.reactivex.functions.Consumer;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.event.FriendSyncEvent;
import video.perfection.com.commonbusiness.model.SinaFriendBean;
import video.perfection.com.commonbusiness.model.UserFriendDataWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

public class UserSinaFriendSyncWorker {

    /**
     * Message codes handled by SyncHandler: request the next page, or upload the page carried in
     * msg.obj.
     */
    private static final int WHAT_LOAD_NEXT = 1;
    private static final int WHAT_SAVE_FRIENDS = 2;
    /**
     * Cap on chained follow-up page requests in one run of pages; retryCount counts those
     * requests.
     */
    private static final int MAX_RETRIES = 10;
    private int retryCount = 0;
    /**
     * Page cursor passed to getSinaFriendList, mirrored under the sina_friend_list_page_token
     * preference.
     */
    private int lastPageToken;
    private String TAG = "UserSinaSyncSilentlyWorker";
    /**
     * Bound to the main looper, so queued loads and uploads run on the main thread whichever
     * thread posts them.
     */
    private Handler handler = new SyncHandler();

    private UserSinaFriendSyncWorker() {
    }

    /**
     * The holder creates the instance when first touched, so the locked branch builds one only if
     * INSTANCE is null.
     */
    public static UserSinaFriendSyncWorker getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (UserSinaFriendSyncWorker.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new UserSinaFriendSyncWorker();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    public void start() {
        // Re-reading the saved cursor here is how a chained WHAT_LOAD_NEXT picks up the nextPage
        // stored by the previous callback.
        lastPageToken = PreferenceManager.getInstance().getInt("sina_friend_list_page_token", 0);
        requestSinaFriendList();
    }

    private void requestSinaFriendList() {
        Logger.d("syncUserId", "getSinaFriendList AccessToken = " + (TextUtils.isEmpty(UserSession.getInstance().getSinaAccessToken()) ? "empty" : "***") + " ,openId = " + UserSession.getInstance().getThirdPartyId());
        // Without a Sina token and a third-party id, nothing is requested and no callback runs, so
        // the counter and cursor stay as they were.
        if (TextUtils.isEmpty(UserSession.getInstance().getSinaAccessToken()) || TextUtils.isEmpty(UserSession.getInstance().getThirdPartyId())) {
            return;
        }
        String openId = UserSession.getInstance().getThirdPartyId();
        try {
            // The third-party id must parse as a long. A non-numeric id throws
            // NumberFormatException, which is caught below along with anything the call itself
            // throws.
            LoginManager.getInstance().getSinaFriendList(UserSession.getInstance().getSinaAccessToken(), Long.valueOf(openId), lastPageToken, new FriendListCallback() {
                @Override
                public void onSuccess(List<SinaFriendBean> friendBeanList, int nextPage) {
                    if (Logger.isDebug()) {
                        Logger.i(TAG, "getSinaFriendList nextPage:" + nextPage
                                + " lastPage:" + lastPageToken
                                + " listSize:" + (friendBeanList == null ? 0 : friendBeanList.size()));
                    }

                    // A null or empty page uploads nothing, but the cursor logic below still runs.
                    if (friendBeanList != null && friendBeanList.size() > 0) {
                        Message message = Message.obtain();
                        message.obj = friendBeanList;
                        message.what = WHAT_SAVE_FRIENDS;
                        handler.sendMessage(message);
                    }
                    // Keep loading while the page token advances, at most MAX_RETRIES more pages
                    if (nextPage > lastPageToken && retryCount < MAX_RETRIES) {
                        handler.sendEmptyMessage(WHAT_LOAD_NEXT);
                        ++retryCount;
                    } else {
                        retryCount = 0;
                    }
                    // The cursor is stored even when it went down or stayed the same, so the next
                    // start() requests from nextPage.
                    lastPageToken = nextPage;
                    PreferenceManager.getInstance().putInt("sina_friend_list_page_token", nextPage);

                    Logger.d("syncUserId", "getSinaFriendList hasSyncSinaUser = " + !UserSession.getInstance().isSinaSynced());
                    // Until the session is marked Sina-synced, the user id is added to a
                    // comma-separated list in preferences. The first id is written alone so the
                    // list has no leading comma.
                    if (!UserSession.getInstance().isSinaSynced()) {
                        String syncUsers = PreferenceManager.getInstance().getString("friend_sync_sina_user", "");
                        if (TextUtils.isEmpty(syncUsers)) {
                            PreferenceManager.getInstance().putString("friend_sync_sina_user", UserSession.getInstance().getUserId());
                        } else {
                            PreferenceManager.getInstance().putString("friend_sync_sina_user", syncUsers + "," + UserSession.getInstance().getUserId());
                        }
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    Logger.d(TAG, "code:" + code + " error:" + error);
                    // A failed page ends the chain. Only the counter is reset; the cursor and the
                    // saved token keep their last values.
                    retryCount = 0;
                }
            });
        } catch (Exception e) {
            Logger.d(TAG, "getSinaFriendList error :" + e.getMessage());
        }
    }


    protected void uploadFriends(List<SinaFriendBean> sinaFriendBeanList) {
        // Request body is type 2 plus jsonObject {detail: [{name, id}, ...]}. A null or empty list
        // still sends an empty detail array.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", 2);

        JSONObject jsonObjectTotal = new JSONObject();
        JSONArray contacts = new JSONArray();
        if (sinaFriendBeanList != null && !sinaFriendBeanList.isEmpty()) {
            // The try spans the whole loop, so a JSONException drops that friend and every later
            // one, while those already added are kept.
            try {
                for (SinaFriendBean sinaFriendBean : sinaFriendBeanList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", sinaFriendBean.getName());
                    jsonObject.put("id", sinaFriendBean.getUserId());
                    contacts.put(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObjectTotal.put("detail", contacts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("jsonObject", jsonObjectTotal);
        ApiServiceManager.getInstance().getUserService()
                .syncFriendContacts(params)
                .compose(RxSchedulers.io())
                .compose(RxSchedulers.main())
                .subscribe(new Consumer<UserFriendDataWrapper>() {
                    @Override
                    public void accept(@NonNull UserFriendDataWrapper o) throws Exception {
                        Logger.d(TAG, "syncFriendContacts time = " + PreferenceManager.getInstance().getLong("friend_sync_sina_time", 0L));
                        // The per-user timestamp is 0 only before this user's first successful
                        // upload, so LOAD_COMPLETE_FIRST_TIME is posted once per user id; the time
                        // is then stored.
                        if (PreferenceManager.getInstance().getLong("friend_sync_sina_time" + UserSession.getInstance().getUserId(), 0L) == 0) {
                            EventBus.getDefault().post(FriendSyncEvent.LOAD_COMPLETE_FIRST_TIME);
                        }
                        PreferenceManager.getInstance().putLong("friend_sync_sina_time" + UserSession.getInstance().getUserId(), System.currentTimeMillis());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Creates the instance as soon as this class is loaded, which happens on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static UserSinaFriendSyncWorker INSTANCE = new UserSinaFriendSyncWorker();
    }

    /**
     * Static, so it holds no reference to the worker and reaches it through getInstance on each
     * message.
     */
    private static class SyncHandler extends Handler {
        SyncHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LOAD_NEXT) {
                UserSinaFriendSyncWorker.getInstance().start();
            } else if (msg.what == WHAT_SAVE_FRIENDS) {
                // msg.obj is the List<SinaFriendBean> that the success callback put there.
                UserSinaFriendSyncWorker.getInstance().uploadFriends((List<SinaFriendBean>) msg.obj);
            }
        }
    }
}
