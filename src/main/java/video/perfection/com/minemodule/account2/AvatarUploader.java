/*
 * Logs in to the user service with social-login parameters, stores the returned token and user
 * info in UserSession, and hands the result to the caller's consumers on the main thread. Before
 * storing, the user's icon is checked: when the server still reports its default icon, the
 * third-party icon URL becomes the user's icon. uploadAvatar then downloads that icon, uploads the
 * saved file and sends the new icon to the profile API in a separate chain whose result is only
 * logged. The login result does not wait for that avatar chain.
 */
package video.perfection.com.minemodule.account2;

import android.os.Looper;
import android.text.TextUtils;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okhttp3.ResponseBody;

import java.util.Map;

import org.reactivestreams.Publisher;

import yixia.lib.core.util.AppContext;
import com.kg.v1.common.UrlUtils;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.transfer.DownloadUtils;
import video.perfection.com.commonbusiness.http.FileUploader;
import video.perfection.com.commonbusiness.http.callback.UploadListener;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.UserSession;

import java.util.HashMap;

public class AvatarUploader {

    private static final String TAG = "LoginTag";

    /**
     * 上传用户信息
     */
    public void updateUserInfo(Map<String, String> params, Consumer<MineDataWrapper> consumer0, Consumer<Throwable> consumer1) {
        // The icon URL is taken out of the caller's map, so the login request omits it; the map
        // passed in is changed by this call.
        String iconurl = params.get("iconurl");
        params.remove("iconurl");

        ApiServiceManager.getInstance().getUserService()
                .login(params)
                .compose(RxSchedulers.handleResult())
                .doOnNext(new Consumer<MineDataWrapper>() {
                    @Override
                    public void accept(@NonNull MineDataWrapper mineDataWrapper) throws Exception {

                        // A null payload is turned into an error, so consumer1 receives it instead
                        // of consumer0.
                        if (mineDataWrapper == null) {
                            throw new Exception("");
                        }

                        if (Logger.isDebug()) {
                            Logger.e(TAG, "获取用户信息 : " + (mineDataWrapper.getToken() != null ? "***" : "null") +
                                    "  info : " + mineDataWrapper.toString() +
                                    " userIcon : " + (mineDataWrapper.getInfo().getUser() != null ? mineDataWrapper.getInfo().getUser().getUserIcon() : "null ") + " isUiThread: " + isMainThread() + " currentThread: " + Thread.currentThread());
                        }

                        // Replaces the icon only when the server reports the user's icon equal to
                        // the default one. For example, if both are the same default URL and
                        // iconurl holds the platform avatar, the local user gets the platform
                        // avatar and the upload starts.
                        if (mineDataWrapper.getInfo() != null && mineDataWrapper.getInfo().getDefaultIcon() != null &&
                                mineDataWrapper.getInfo().getUser() != null &&
                                mineDataWrapper.getInfo().getDefaultIcon().equals(mineDataWrapper.getInfo().getUser().getUserIcon())) {
                            // Runs as its own subscription; this chain continues without waiting
                            // for it.
                            uploadAvatar(iconurl);
                            mineDataWrapper.getInfo().getUser().setUserIcon(iconurl);
                        }
                        // Any user still without an icon at this point gets the default icon.
                        if (TextUtils.isEmpty(mineDataWrapper.getInfo().getUser().getUserIcon())) {
                            if (Logger.isDebug()) {
                                Logger.e(TAG, "没有用户头像");
                            }
                            mineDataWrapper.getInfo().getUser().setUserIcon(mineDataWrapper.getInfo().getDefaultIcon());
                        }
                        // These session writes run inside doOnNext, before the switch to the main
                        // thread, so the session is already updated when consumer0 runs.
                        UserSession.getInstance().setToken(mineDataWrapper.getToken());
                        UserSession.getInstance().updateUserInfo(mineDataWrapper.getInfo());
                        UserSession.getInstance().setLogin(true);
                        LoginManager.getInstance().reportUserPhone(mineDataWrapper.getInfo().getUser().getUserId(), mineDataWrapper.getInfo().getUser().getPhone());
                    }
                })
                .compose(RxSchedulers.main())
                .subscribe(consumer0, consumer1);
    }

    private void uploadAvatar(String icon) {
        if (!TextUtils.isEmpty(icon) && (icon.startsWith("http://") || icon.startsWith("https://"))) {

            // Download, write to disk, upload the file, then update the profile; an error at any
            // step goes to the error consumer below.
            Flowable<DataResponse<ActionResult>> avatarObservable = ApiServiceManager.getInstance().getBannerService().download(icon)
                    .map(new Function<ResponseBody, Boolean>() {
                        @Override
                        public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {

                            if (Logger.isDebug()) {
                                Logger.e(TAG, "writeResponseBodyToDisk" + " contentLength : " + responseBody.contentLength() + " type : " + responseBody.contentType() + " isUiThread: " + isMainThread() + " currentThread: " + Thread.currentThread());
                            }

                            // Writes the body to disk and reports whether that succeeded; the
                            // upload step reads the same avatar file path.
                            return DownloadUtils.writeResponseBodyToDisk(responseBody);
                        }
                    })
                    .flatMap(new Function<Boolean, Publisher<String>>() {
                        @Override
                        public Publisher<String> apply(@NonNull Boolean isProfileDownloaded) throws Exception {

                            // A failed write becomes an error, so neither the upload nor the
                            // profile update runs.
                            if (!isProfileDownloaded) {
                                throw new Exception("头像下载出错");
                            }

                            if (Logger.isDebug()) {
                                Logger.e(TAG, "uploadFileToCloud" + " isProfileDownloaded : " + isProfileDownloaded + " path : " + UrlUtils.getAvatarFile(AppContext.getContext()).getPath() + " isUiThread: " + isMainThread() + " currentThread: " + Thread.currentThread());
                            }

                            return FileUploader.upload("",
                                    UrlUtils.getAvatarFile(AppContext.getContext()).getPath(), (UploadListener) null);
                        }
                    })
                    .flatMap(new Function<String, Publisher<DataResponse<ActionResult>>>() {
                        @Override
                        public Publisher<DataResponse<ActionResult>> apply(@NonNull String profile) throws Exception {

                            Flowable<DataResponse<ActionResult>> profileObservable = null;
                            HashMap<String, Object> props = new HashMap<String, Object>();
                            // The local avatar path is stored in the session before the uploaded
                            // URL is checked.
                            UserSession.getInstance().setLocalProfile(UrlUtils.getAvatarFile(AppContext.getContext()).getPath());

                            // The profile is updated only when the upload returned a non-empty
                            // URL, and the update marks the user as new.
                            if (!TextUtils.isEmpty(profile)) {
                                props.put("userIcon", profile);
                                props.put("isNewUser", "1");
                                profileObservable = ApiServiceManager.getInstance().getUserService()
                                        .updateProfile(props);
                            } else {
                                if (Logger.isDebug()) {
                                    Logger.e(TAG, "uploadUserProfile" + " profile : " + profile + " isUiThread: " + isMainThread() + " currentThread: " + Thread.currentThread());
                                }
                            }
                            return profileObservable;
                        }
                    });

            // The outcome is only logged; nothing reaches the caller or UserSession here.
            avatarObservable.compose(RxSchedulers.handleResult())
                    .subscribe(new Consumer<ActionResult>() {
                        @Override
                        public void accept(@NonNull ActionResult actionResult) throws Exception {
                            if (actionResult != null && actionResult.getCode() == 1) {
                                if (Logger.isDebug()) {
                                    Logger.e(TAG, "uploadAvatarSucceed  :  isUiThread: " + isMainThread() + " currentThread: " + Thread.currentThread());
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            if (Logger.isDebug()) {
                                Logger.e(TAG, "uploadAvatarFailed " + " info : " + throwable.toString() + " isUiThread: " + isMainThread() + " currentThread: " + Thread.currentThread());
                            }
                        }
                    });
        }
    }

    /**
     * Compares the current thread with the main looper's thread; it is used only in debug log
     * lines.
     */
    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
