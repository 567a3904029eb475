/*
 * Drives the go-live flow through presenter callbacks. onCreate wires the guide's three buttons
 * and requests the room's info; that info prefills title and cover, and a picked image is copied
 * to a local file and passed to the presenter for upload. The start button asks for the show only
 * when a title and a cover are set; the answer starts the pusher and requests the show's detail,
 * whose arrival swaps the guide for the anchor overlay. mLiveBean marks the live phase: it is null
 * during the guide and gates pausing, resuming and the room actions.
 */
package tv.yixia.bobo.livekit.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanvevio.host.wallet.WalletModuleImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.base.BaseLiveActivity;
import tv.yixia.bobo.livekit.extra.TXLiveEventCallBack;
import tv.yixia.bobo.livekit.extra.TXLiveManager;
import tv.yixia.bobo.livekit.fragment.LiveModifyTitleDialogFragment;
import tv.yixia.bobo.livekit.fragment.LivePreviewFragment;
import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.LiveDetail;
import tv.yixia.bobo.livekit.model.LiveRoomBean;
import tv.yixia.bobo.livekit.presenter.LiveGuidePresenter;
import tv.yixia.bobo.livekit.presenter.LiveHandlerPresenter;
import tv.yixia.bobo.livekit.util.Utils;
import tv.yixia.bobo.livekit.view.LiveGuideTask;
import tv.yixia.bobo.livekit.view.LiveHandlerTask;
import tv.yixia.image.ImageManagerImpl;
import video.perfection.com.commonbusiness.user.LoginManager;
import yixia.lib.core.util.Logger;

/**
 * The anchor's screen. First the go-live guide over the camera: cover (picked, then uploaded),
 * title, start. Once live/start answers, the camera is pushed to the show's push URL and the
 * anchor overlay (LivePreviewFragment) is laid over it; leaving the screen finishes the show.
 */
public class BbPusherActivity extends BaseLiveActivity implements LiveGuideTask, LiveHandlerTask, TXLiveEventCallBack {

    private static final String TAG = "BbPusherActivity";
    private static final String LIVE_PREVIEW_TAG = "LivePreviewFragment";
    /**
     * Request code of the gallery pick, matched in onActivityResult.
     */
    private static final int REQUEST_PICK_COVER = 0x101;
    /**
     * LiteAV's VIDEO_QUALITY_HIGH_DEFINITION.
     */
    private static final int VIDEO_QUALITY = 2;

    private TXCloudVideoView mPreviewView;
    private View mGuideView;
    private View mProgressBar;
    private ImageView mCoverImageView;
    private EditText mTitleEditText;

    private LiveGuidePresenter mPresenter;
    private LiveHandlerPresenter mHandlerPresenter;
    private TXLiveManager mLiveManager;
    /**
     * Null until live/start answers; after that, room info is ignored and the pusher follows
     * onPause and onResume.
     */
    private LiveBean mLiveBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for the activity's whole life; the flag is cleared in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_bb_pusher_activity);
        mPreviewView = (TXCloudVideoView) findViewById(R.id.id_preview_view);
        mGuideView = findViewById(R.id.ll_Content);
        mProgressBar = findViewById(R.id.id_progressBar_view);
        mCoverImageView = (ImageView) findViewById(R.id.id_live_cover_add_imageView);
        mTitleEditText = (EditText) findViewById(R.id.id_live_title_edittext);
        // One listener serves cover, camera switch and start, dispatched by view id in
        // onGuideClick.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGuideClick(v);
            }
        };
        mCoverImageView.setOnClickListener(clickListener);
        findViewById(R.id.id_switch_camera_textView).setOnClickListener(clickListener);
        findViewById(R.id.id_live_start_button).setOnClickListener(clickListener);

        mPresenter = new LiveGuidePresenter(this, getLifecycle(), this);
        mHandlerPresenter = new LiveHandlerPresenter(this, getLifecycle(), this);
        mLiveManager = new TXLiveManager(this, true);
        // Registered before any push starts, so the manager can report back to this activity's
        // callbacks.
        mLiveManager.registerPushResultTask(this);
        mPresenter.obtainLiveInfoTask();
    }

    private void onGuideClick(View view) {
        if (view.getId() == R.id.id_live_cover_add_imageView) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_COVER);
        } else if (view.getId() == R.id.id_switch_camera_textView) {
            mLiveManager.switchCamera();
        } else if (view.getId() == R.id.id_live_start_button) {
            // Trimmed, so a title of spaces counts as empty.
            String title = mTitleEditText.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtils.makeText(this, R.string.live_bb_start_title_empty_text).show();
            } else if (TextUtils.isEmpty(mPresenter.getCoverURL())) {
                ToastUtils.makeText(this, R.string.live_bb_start_cover_empty_text).show();
            } else {
                // The progress bar stays up until the show's detail arrives in
                // updateLiveDetailTask.
                mProgressBar.setVisibility(View.VISIBLE);
                mPresenter.startEnableLiveStart(title, mPresenter.getCoverURL());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a URI are ignored.
        if (requestCode == REQUEST_PICK_COVER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File cover = copyCover(data.getData());
            if (cover != null) {
                mPresenter.getUploadConfigTask(cover);
            }
        }
    }

    /**
     * The picked image as a file of this app (a file: URI is used as it is), or null when it
     * cannot be read.
     */
    private File copyCover(Uri uri) {
        // A file: URI already names a readable file, so it is used without copying.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // Extension from the content's MIME type, falling back to jpg: image/png gives
        // live_cover.png in the cache dir. A later pick of the same type overwrites the earlier
        // copy.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(Utils.getMimeType(uri));
        File cover = new File(getCacheDir(), "live_cover." + (TextUtils.isEmpty(extension) ? "jpg" : extension));
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(cover)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return cover;
        } catch (Exception e) {
            Logger.e(TAG, "copyCover failed: " + e);
            return null;
        }
    }

    @Override
    public void updateLiveRoomTask(LiveRoomBean liveRoomBean) {
        // Once live, late room info is ignored.
        if (liveRoomBean == null || mLiveBean != null) {
            return;
        }
        // Fills only an empty title, so whatever the anchor typed is kept.
        if (!TextUtils.isEmpty(liveRoomBean.getTitle()) && mTitleEditText.getText().length() == 0) {
            mTitleEditText.setText(liveRoomBean.getTitle());
        }
        // The room's previous cover is used only while none was picked, and it passes the start
        // check without an upload.
        if (!TextUtils.isEmpty(liveRoomBean.getCover()) && TextUtils.isEmpty(mPresenter.getCoverURL())) {
            mPresenter.setCoverURL(liveRoomBean.getCover());
            ImageManagerImpl.getDelegate().load(this, mCoverImageView, liveRoomBean.getCover(), R.drawable.live_placeholder_drawable);
        }
    }

    @Override
    public void callBackUploadCoverTask() {
        // Shows the cover from the URL the presenter kept after the upload.
        ImageManagerImpl.getDelegate().load(this, mCoverImageView, mPresenter.getCoverURL(), R.drawable.live_placeholder_drawable);
    }

    @Override
    public void callBackLiveStartTask(LiveBean liveBean) {
        // Stored first, so the lifecycle hooks and the room actions see the live show.
        mLiveBean = liveBean;
        // The camera preview is pushed to the new show's push URL.
        mLiveManager.startLivePreviewTask(mPreviewView, VIDEO_QUALITY, liveBean.getPush_url());
        // The answer arrives in updateLiveDetailTask, which builds the overlay.
        mHandlerPresenter.obtainLiveDetailTask(liveBean.getLive_id(), liveBean.getUser_id());
    }

    /**
     * The started show as viewers see it: the anchor overlay is built from it.
     */
    @Override
    public void updateLiveDetailTask(LiveDetail liveDetail) {
        // Without the live part there is nothing to build the overlay from, and the guide stays
        // up.
        if (liveDetail == null || liveDetail.getLive() == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mGuideView.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", liveDetail);
        bundle.putInt("type", 4097);
        replaceFragment(R.id.id_video_container_view, LivePreviewFragment.class.getName(), bundle, LIVE_PREVIEW_TAG);
    }

    @Override
    public void openUserHomePage() {
        // There is no user page to open before the show exists.
        if (mLiveBean != null) {
            LoginManager.getInstance().openUserPage(this, mLiveBean.getUser_id(), "", "", 6);
        }
    }

    @Override
    public void startExitLiveRoomTask() {
        // Leaving goes through onDestroy, which stops the pusher.
        finish();
    }

    @Override
    public void callBackTakeMoneyTask() {
        WalletModuleImpl.getInstance().openWallet(this);
    }

    @Override
    public void callBackSwitchCameraTask() {
        mLiveManager.switchCamera();
    }

    @Override
    public void callBackEnableBeautyTask() {
        mLiveManager.toggleBeauty();
    }

    /**
     * The room's notice is its title.
     */
    @Override
    public void callBackViewNoticeTask() {
        if (mLiveBean != null) {
            // Edits the title of the running show by its live id.
            LiveModifyTitleDialogFragment.show(mLiveBean.getLive_id(), getSupportFragmentManager());
        }
    }

    @Override
    public void pushSuccess() {
        Logger.i(TAG, "push begin: " + mLiveBean.getLive_id());
    }

    @Override
    public void cameraNotAble() {
        ToastUtils.makeText(this, "打开摄像头失败").show();
    }

    @Override
    public void micNotAble() {
        ToastUtils.makeText(this, "打开麦克风失败").show();
    }

    @Override
    public void netNotAble() {
        ToastUtils.makeText(this, "网络已断开").show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // During the guide there is no pusher to resume or pause.
        if (mLiveBean != null) {
            mLiveManager.resumePusher(mPreviewView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLiveBean != null) {
            mLiveManager.pausePusher(mPreviewView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whether or not a show was started.
        mLiveManager.stopLivePreviewTask();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
