/*
 * Caches, for the logged-in user, whether the server allows that user to go live. isPermitted
 * returns the cached flag only when it was recorded for the current user id; otherwise it starts
 * requestPermission and returns false. requestPermission posts the user id and handles the reply
 * on an IO thread. When error_status is 0 and the data map carries a "status", it stores the user
 * id together with whether status equals 1. Every other outcome changes only the flag to false.
 */
package com.smart.video.config;

import android.text.TextUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

public class LivePermissionChecker {

    /**
     * Written from the IO callback, sometimes outside the lock, and read by isPermitted under the
     * lock.
     */
    private volatile boolean permitted;
    private static final String TAG = "UserLivePermissionCheck";
    private static LivePermissionChecker instance;
    /**
     * The user id the cached flag belongs to; it is set only when the reply carried a "status", so
     * other outcomes leave it unchanged.
     */
    private String userId;

    private LivePermissionChecker() {

    }

    public void requestPermission() {
        UserInfo info = UserSession.getInstance().getUserInfo();
        // Without user info or a login no request is sent, and the cached state stays as it was.
        if (info == null) {
            return;
        }
        if (!UserSession.getInstance().isLogin()) {
            return;
        }
        final String user = UserSession.getInstance().getUserId();
        JsonObject jo = new JsonObject();
        jo.addProperty("user_id", user);
        ApiServiceManager
                .getInstance()
                .getStatService()
                .checkLivePermission(jo)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object objectInvestmentWrapperBean) throws Exception {
                        Logger.i(TAG, "accept() called with: objectInvestmentWrapperBean = [" + objectInvestmentWrapperBean + "]");
                        if (((InvestmentWrapperBean) objectInvestmentWrapperBean).getError_status() == 0) {
                            Object o = ((InvestmentWrapperBean) objectInvestmentWrapperBean).getData();
                            if (o == null || !(o instanceof LinkedTreeMap)) {
                                permitted = false;
                            } else {
                                LinkedTreeMap map = (LinkedTreeMap) o;
                                if (map.containsKey("status")) {
                                    // Gson stores JSON numbers in an untyped map as Double, so a
                                    // status of 1 arrives as 1.0.
                                    double i = (double) map.get("status");
                                    // userId and permitted are set together under the monitor that
                                    // isPermitted also holds, so that method never pairs a new
                                    // user id with an old flag.
                                    synchronized (LivePermissionChecker.this) {
                                        userId = user;
                                        permitted = 1.0 == i;
                                    }
                                } else {
                                    permitted = false;
                                }
                            }

                        } else {
                            permitted = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        permitted = false;
                        Logger.i(TAG, "accept() called with: throwable = [" + throwable + "]");
                    }
                });
    }

    public static LivePermissionChecker getInstance() {
        if (instance == null) {
            // Locks on the TAG string constant rather than on the class.
            synchronized (TAG) {
                if (instance == null) {
                    instance = new LivePermissionChecker();
                }
            }
        }
        return instance;
    }

    public synchronized boolean isPermitted() {
        // Example: after user "a" is cached, a switch to user "b" finds different ids, so a
        // request starts and false is returned until the reply for "b" is stored.
        if (UserSession.getInstance().isLogin() && !TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            if (userId == null || !userId.equals(UserSession.getInstance().getUserId())) {
                requestPermission();
            } else {
                return permitted;
            }
        }
        return false;
    }
}
