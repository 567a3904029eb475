/*
 * Reacts to connectivity broadcasts by recording a lost connection in UserSession and, once a
 * connection is back, asking LoginManager to reload the signed-in user's data. A missing or
 * disconnected active network sets UserSession's needRefresh flag. A later connected broadcast
 * with that flag set and a stored user id triggers fetchData. The connected state is also passed
 * to CommonBusinessManager whenever an active network is reported.
 */
package video.perfection.com.commonbusiness.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.stat.CommonBusinessManager;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkConnectChangedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // Any other intent reaching this receiver is ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    //有网络连接
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        Logger.e(TAG, "当前WiFi连接可用 ");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Logger.e(TAG, "当前移动网络连接可用 ");
                    }
                    //刷新本地用户数据
                    if (UserSession.getInstance().isNeedRefresh() && !TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
                        LoginManager.getInstance().fetchData(UserSession.getInstance().getUserId(), new UserInfoCallback() {
                            // The callback only logs success and ignores failure.
                            @Override
                            public void onSuccess(UserInfo userInfo) {
                                Logger.e(TAG, "UserInfo cacheUpdate");
                            }

                            @Override
                            public void onFailure(String error) {
                            }
                        });
                    }
                } else {
                    UserSession.getInstance().setNeedRefresh(true);
                    Logger.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }

                // Runs for both connected and disconnected networks, but not when there is no
                // active network at all, so CommonBusinessManager keeps its last value in that
                // case.
                CommonBusinessManager.getInstance().setNetworkConnected(info.isConnected());

                Logger.e(TAG, "info.getTypeName()" + info.getTypeName());
                Logger.e(TAG, "getSubtypeName()" + info.getSubtypeName());
                Logger.e(TAG, "getState()" + info.getState());
                Logger.e(TAG, "getDetailedState()" + info.getDetailedState().name());
                Logger.e(TAG, "getDetailedState()" + info.getExtraInfo());
                Logger.e(TAG, "getType()" + info.getType());
            } else {
                UserSession.getInstance().setNeedRefresh(true);
                Logger.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
            }
        }
    }
}
