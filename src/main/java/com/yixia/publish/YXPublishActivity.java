/*
 * Starts a video upload from the publish data in the launching Intent, sending the user to log in
 * first when the session has no user id or token. PublishParams is read from the Intent on each
 * attempt, so the extras are carried through recreation by onSaveInstanceState and onCreate. After
 * a successful login, onActivityResult runs toPublish again. The stopped and finished flags make
 * sure the activity finishes once and that no publish starts after it has finished or been
 * destroyed.
 */
package com.yixia.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lab.ugcmodule.entry.AppEntry;
import com.lab.ugcmodule.event.VideoUploadEvent;
import com.lab.ugcmodule.upload.MediaUploadService;
import com.lab.ugcmodule.upload.MediaUploadTask;
import com.lab.ugcmodule.upload.UploadManager;
import com.lab.ugcmodule.upload.UploadParams;
import com.smart.video.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.LoginStrategy;
import video.perfection.com.commonbusiness.user.UserSession;

import yixia.lib.core.util.Logger;

public class YXPublishActivity extends FragmentActivity {

    private static final String TAG = "YXPublish";

    /**
     * Request code passed to the login screen; onActivityResult ignores results with any other
     * code.
     */
    private final int loginRequestCode;
    private boolean finished = false;
    private boolean stopped = false;

    public YXPublishActivity() {
        loginRequestCode = 100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d(TAG, "onCreate");
        finished = false;
        stopped = false;

        // On recreation, the saved extras are put back into the Intent and publishing is not
        // restarted here. The flow carries on through onActivityResult when the login screen
        // returns.
        if (savedInstanceState != null) {
            Logger.d(TAG, "onCreate savedInstanceState != null");
            getIntent().putExtras(savedInstanceState);
        } else {
            Logger.d(TAG, "onCreate.toPublish()");
            toPublish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Copies the publish extras into the saved state so that PublishParams can be rebuilt
        // after the process is recreated.
        outState.putAll(getIntent().getExtras());
        super.onSaveInstanceState(outState);
        Logger.d(TAG, "onSaveInstanceState");
    }

    private void toPublish() {
        // Set by finishWithResult and onDestroy, so a login result that arrives late does not
        // start a second upload.
        if (stopped) {
            return;
        }

        Logger.d(TAG, "publish");
        PublishParams params = new PublishParams(getIntent());
        // Invalid params end the flow with RESULT_CANCELED after a toast, without asking for
        // login.
        if (!params.isValid()) {
            showToast(R.string.publish_params_empty);
            finishWithResult(false);
            return;
        }

        String mUserId = UserSession.getInstance().getUserId();
        String mToken = UserSession.getInstance().getToken();
        // Both the user id and the token must be non-empty; otherwise login is launched, and a
        // RESULT_OK from it re-enters this method, which reads the session again.
        if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(mToken)) {
            Logger.d(TAG, "publish to publish");
            UploadParams uploadParams = new UploadParams(params.getVideoPath(), params.getCoverPath(), params.getTitle());
            // The task is queued before the upload service is started, so the service finds it
            // when it begins.
            UploadManager.getInstance().addTask(new MediaUploadTask(uploadParams));
            startService(new Intent(MediaUploadService.ACTION_START_MEDIA_UPLOAD).setPackage(getPackageName()));
            AppEntry.getInstance().launch(this);

            // The event carries the same title, cover and video path as the queued task, and is
            // marked upload-only with zero progress.
            VideoUploadEvent uploadEvent = new VideoUploadEvent("ignore_tab_just_for_upload", false);
            uploadEvent.setUploadOnly(true);
            uploadEvent.setTitle(params.getTitle());
            uploadEvent.setDescription(params.getDescription());
            uploadEvent.setExtraInfo(params.getExtraInfo());
            uploadEvent.setProgress(0);
            uploadEvent.setTaskId(-1L);
            uploadEvent.setTopic(params.getTopic());
            uploadEvent.setCoverPath(params.getCoverPath());
            uploadEvent.setVideoPath(params.getVideoPath());

            EventBus.getDefault().post(uploadEvent);

            // The analytics event is recorded only when the user entered a title.
            if (!TextUtils.isEmpty(params.getTitle())) {
                Analytics.onEvent("ugc_edit_title");
            }

            finishWithResult(true);
        } else {
            toLogin();
        }
    }

    private void toLogin() {
        Logger.d(TAG, "toLogin");
        LoginManager.getInstance().launchLoginForResult(YXPublishActivity.this, loginRequestCode, "login_from_ugc_tab", LoginStrategy.UPLOAD_TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, String.format(Locale.getDefault(), "onActivityResult(int %d, int %d, Intent data)", requestCode, resultCode));

        // A cancelled login shows a toast and finishes with RESULT_CANCELED; any other request
        // code is ignored.
        if (requestCode == loginRequestCode) {
            if (resultCode == RESULT_OK) {
                toPublish();
            } else {
                showToast(R.string.publish_login_cancled);
                finishWithResult(false);
            }
        }
    }

    private void finishWithResult(boolean result) {
        Logger.d(TAG, "finish");
        // Only the first call sets the result and finishes; later calls return early, so the first
        // result wins.
        if (!finished) {
            Logger.d(TAG, "finish is not closed");
            finished = true;
        } else {
            return;
        }

        stopped = true;
        setResult(result ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        // Blocks any later toPublish call once the activity is gone.
        stopped = true;
    }
}
