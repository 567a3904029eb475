/*
 * Keeps the signed-in user's session for the whole process. Token, user id and the UserInfo object
 * are read lazily from PreferenceManager and written through to it on every set, while the other
 * fields live only in memory. The counter and profile methods edit the cached UserInfo in place on
 * the calling thread, then hand the same object to a background executor. There, updateUserInfo
 * serializes it back to preferences with Gson. isLogin and isSinaSynced build on getUserInfo and
 * getUserId, so they can hit preferences on first use.
 */
package video.perfection.com.commonbusiness.user;

import android.text.TextUtils;

import yixia.lib.core.util.Logger;
import yixia.lib.core.util.ThreadPoolManager;
import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.model.MineStatistics;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;

import com.kg.v1.common.PreferenceManager;

public class UserSession {

    private static UserSession instance = null;

    private String token;
    private String userId;

    private boolean loggedIn;
    /**
     * -1 until setLoginSource is called; it is not persisted.
     */
    private int loginSource = -1;

    private UserInfo userInfo;

    private String localProfile;

    private boolean needRefresh;
    private boolean pendingSync;

    private String thirdPartyId;
    private String thirdPartyName;
    private String sinaAccessToken;

    private String bindPhone;

    private String nickname;

    /**
     * Kept as a display string, defaulting to 0.00, and never persisted.
     */
    private String balance = "0.00";

    private UserSession() {}

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }

        return instance;
    }

    public String getToken() {
        // An empty or null cached token falls back to preferences with an empty-string default,
        // and this repeats on each call until a non-empty token is stored.
        if (TextUtils.isEmpty(token)) {
            token = PreferenceManager.getInstance().getString("kgUserToken", "");
        }
        return token;
    }

    /**
     * No emptiness check here; LoginManager.setToken forwards only non-empty tokens, but this
     * setter stores whatever it gets.
     */
    public void setToken(String token) {
        this.token = token;
        PreferenceManager.getInstance().putString("kgUserToken", token);
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)){
            userId = PreferenceManager.getInstance().getString("kgUserId", "");
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        PreferenceManager.getInstance().putString("kgUserId", userId);
    }

    public UserInfo getUserInfo() {
        // Cached after the first successful read. Gson gives null for an empty string, so with
        // nothing stored the field stays null and the next call reads again. Malformed JSON
        // instead yields an empty UserInfo, which isLogin counts as logged in.
        if (userInfo == null) {
            try {
                userInfo = ApiClientFactory.getGson().fromJson(PreferenceManager.getInstance().getString("kgUserInfo", ""), UserInfo.class);
            } catch (Exception ex) {
                userInfo = new UserInfo();
            }
        }

        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            // The user id is copied only when present and non-empty, so a UserInfo without one
            // keeps the previous id.
            if (userInfo.getUser() != null && !TextUtils.isEmpty(userInfo.getUser().getUserId())) {
                setUserId(userInfo.getUser().getUserId());
            }
            this.userInfo = userInfo;
            PreferenceManager.getInstance().putString("kgUserInfo", ApiClientFactory.getGson().toJson(userInfo));
        }
    }

    /**
     * The raw string is stored first, even when empty, and an empty string leaves the cached
     * userInfo as it was. Unlike getUserInfo, a parse error is not caught here, and an empty id
     * inside the JSON still overwrites the stored user id.
     */
    public void saveUserInfoJson(String userInfoJson) {
        PreferenceManager.getInstance().putString("kgUserInfo", userInfoJson);
        if (!TextUtils.isEmpty(userInfoJson)) {
            userInfo = ApiClientFactory.getGson().fromJson(userInfoJson, UserInfo.class);
            if (userInfo != null && userInfo.getUser()!=null) {
                setUserId(userInfo.getUser().getUserId());
            }
        }
    }

    public void clearUserInfo() {
        userInfo = null;
        PreferenceManager.getInstance().putString("kgUserInfo", null);
    }

    public boolean isLogin() {
        // loggedIn latches: once getUserInfo returns non-null it becomes true, so a false from
        // setLogin lasts only while no user info is cached or stored.
        if (!loggedIn && getUserInfo() != null) {
            loggedIn = true;
        }
        return loggedIn;
    }

    public void setLogin(boolean logged) {
        this.loggedIn = logged;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getThirdPartyName() {
        return thirdPartyName;
    }

    public void setThirdPartyName(String thirdPartyName) {
        this.thirdPartyName = thirdPartyName;
    }

    /**
     * The access token of the user's Sina account, for reading their Sina friends.
     */
    public String getSinaAccessToken() {
        return sinaAccessToken;
    }


    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Null is ignored. The counter and profile methods run this on the background executor, and it
     * writes JSON through setUserInfo.
     */
    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            UserSession.getInstance().setUserInfo(userInfo);
        }
    }

    public String getLocalProfile() {
        // Looks in memory, then in preferences, then at the icon of an already loaded userInfo.
        // The icon fallback reads the field directly, not through getUserInfo, and is cached but
        // not written back.
        if (TextUtils.isEmpty(localProfile)) {
            localProfile = PreferenceManager.getInstance().getString("kg_user_local_profile", "");
            if (TextUtils.isEmpty(localProfile)) {
                if (userInfo != null && userInfo.getUser() != null) {
                    localProfile = userInfo.getUser().getUserIcon();
                }
            }
        }
        return localProfile;
    }

    public void setLocalProfile(String localProfile) {
        this.localProfile = "file://" + localProfile;
        PreferenceManager.getInstance().putString("kg_user_local_profile", this.localProfile);
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isPendingSync() {
        return pendingSync;
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingSync = pendingSync;
    }

    /**
     * 登录来源
     */
    public void setLoginSource(int loginSource) {
        this.loginSource = loginSource;
    }

    public int getLoginSource() {
        return loginSource;
    }

    /**
     * 取关后减一
     */
    public void decreaseFollowNum() {
        // Needs a non-null UserInfo with statistics. The count stops at zero: 1 becomes 0, and 0
        // stays 0.
        final UserInfo userInfo = this.getInstance().getUserInfo();
        MineStatistics mineStatistics = userInfo.getStatistics();
        mineStatistics.setFollowNum((mineStatistics.getFollowNum() - 1) <= 0 ? 0 : mineStatistics.getFollowNum() - 1);

        // 关注数为零时清空关注页的数据
        if (mineStatistics.getFollowNum() == 0) {
            PreferenceManager.getInstance().remove("pv_index_follow_page_data");
        }
        // The change is already visible in memory; only the preference copy is written later, on
        // the background thread, from the same object.
        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserSession.getInstance().updateUserInfo(userInfo);
            }
        });
    }

    public void increaseFollowNum() {
        final UserInfo userInfo = this.getInstance().getUserInfo();
        MineStatistics mineStatistics = userInfo.getStatistics();
        // No upper bound; the new count is persisted in the background as in decreaseFollowNum.
        mineStatistics.setFollowNum(mineStatistics.getFollowNum() + 1);
        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserSession.getInstance().updateUserInfo(userInfo);
            }
        });
    }

    /**
     * 收藏时加一，删除收藏时减一
     */
    public void updateFavoriteNum(boolean flag, String userId) {
        final UserInfo userInfo = this.getInstance().getUserInfo();
        MineStatistics mineStatistics = userInfo.getStatistics();
        // Example: a favorite count of 0 with flag false stays 0; with flag true it becomes 1.
        if (flag) {
            mineStatistics.setFavoriteNum(mineStatistics.getFavoriteNum() + 1);
        } else {
            mineStatistics.setFavoriteNum((mineStatistics.getFavoriteNum() - 1) < 0 ? 0 : mineStatistics.getFavoriteNum() - 1);
        }
        // 当前登录用户自己的内容
        if (TextUtils.equals(this.getInstance().getUserId(), userId)) {
            if (flag) {
                mineStatistics.setHotNum(mineStatistics.getHotNum() + 1);
            } else {
                mineStatistics.setHotNum((mineStatistics.getHotNum() - 1) < 0 ? 0 : mineStatistics.getHotNum() - 1);
            }
        }

        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserSession.getInstance().updateUserInfo(userInfo);
            }
        });
    }

    /**
     * Applies the same clamped step as updateFavoriteNum, without the favorite count or the user
     * check.
     */
    public void updateHotNum(boolean flag) {
        final UserInfo userInfo = this.getInstance().getUserInfo();
        MineStatistics mineStatistics = userInfo.getStatistics();
        if (flag) {
            mineStatistics.setHotNum(mineStatistics.getHotNum() + 1);
        } else {
            mineStatistics.setHotNum((mineStatistics.getHotNum() - 1) < 0 ? 0 : mineStatistics.getHotNum() - 1);
        }

        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserSession.getInstance().updateUserInfo(userInfo);
            }
        });
    }

    public void updateProfile(String userIcon, String userName, String kandianId, String genderString, String birthday, String summary) {
        final UserInfo userInfo = this.getInstance().getUserInfo();
        // Each field is replaced only when the new value is non-empty, so empty input keeps the
        // old value; getUser() must be non-null.
        if (!TextUtils.isEmpty(userIcon)) {
            userInfo.getUser().setUserIcon(userIcon);
        }

        if (!TextUtils.isEmpty(userName)) {
            userInfo.getUser().setUserName(userName);
        }

        if (!TextUtils.isEmpty(kandianId)) {
            userInfo.getUser().setKandianId(kandianId);
        }

        if (!TextUtils.isEmpty(genderString)) {
            userInfo.getUser().setSex(genderString);
        }

        if (!TextUtils.isEmpty(birthday)) {
            userInfo.getUser().setBirthday(birthday);
        }

        // Summary is the exception: it is always replaced, by ClipboardUtils.format of whatever
        // was passed, empty or null included.
        userInfo.getUser().setSummary(ClipboardUtils.format(summary));
        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserSession.getInstance().updateUserInfo(userInfo);
            }
        });
    }

    public boolean isSinaSynced() {
        /**
         * 检查当前登录用户是否在已同步的新浪用户列表中
         */
        String syncUserId = PreferenceManager.getInstance().getString("friend_sync_sina_user", "");
        Logger.d("syncUserId", "hasSyncSinaUser" + " syncUserId = " + syncUserId);
        Logger.d("syncUserId", "userId = " + getInstance().getUserId());
        Logger.d("syncUserId", "isLogin = " + getInstance().isLogin());
        // Needs a login. Example: stored a,b with current id b gives true; a stored value without
        // a comma is compared for equality, so ab would not match a.
        if (!TextUtils.isEmpty(syncUserId) && getInstance().isLogin()) {
            if (syncUserId.contains(",")) {
                String[] items = syncUserId.split(",");
                for (int i = 0; i < items.length; i++) {
                    if (getInstance().getUserId().equals(items[i])) {
                        return true;
                    }
                }
            } else {
                return getInstance().getUserId().equals(syncUserId);
            }
        }
        return false;
    }
}
