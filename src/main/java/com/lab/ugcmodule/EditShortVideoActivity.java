/*
 * Edits a video picked or recorded by the user and then publishes it in three stages: encode,
 * upload, publish. Tapping release opens a full-screen progress window, and generateVideo builds
 * an encode task. When no edit is needed, the source file is handed on after 400 ms; otherwise
 * MediaCropper runs, and its GenerateListener feeds progress through an RxJava pipeline. Each
 * stage reports back through EventBus: GenerateEvent states 3, 4 and 5 drive onVideoGenerateEvent,
 * which starts the upload service, and UploadEvent states drive onVideoUploadEvent, which sends
 * the publish request. The window's nextStep and getStep decide whether a stage continues, while
 * releaseStopped, isFirstGenerate and cancelRequested carry a stopped or failed release into later
 * back and cancel handling.
 */
package com.lab.ugcmodule;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import yixia.lib.core.util.AppContext;
import com.kg.v1.common.UrlUtils;
import com.lanmeza.video.media.VideoFrameExtractor;
import com.lab.ugcmodule.entry.AppEntry;
import com.lab.ugcmodule.event.GenerateEvent;
import com.lab.ugcmodule.event.UploadEvent;
import com.lab.ugcmodule.event.VideoUploadEvent;
import com.lab.ugcmodule.filter.FilterImageLoader;
import com.lab.ugcmodule.media.ConcatCallback;
import com.lab.ugcmodule.media.MediaCropper;
import com.lab.ugcmodule.media.ffmpeg.OperatorUtils;
import com.lab.ugcmodule.media.service.EncodeTask;
import com.lab.ugcmodule.media.service.EncodeTaskFactory;
import com.lab.ugcmodule.model.MediaItem;
import com.lab.ugcmodule.record.RecordPaths;
import com.lab.ugcmodule.media.OperatorResult;
import com.lab.ugcmodule.upload.MediaUploadService;
import com.lab.ugcmodule.upload.MediaUploadTask;
import com.lab.ugcmodule.upload.UploadManager;
import com.lab.ugcmodule.upload.UploadParams;
import com.lab.ugcmodule.view.CropMenuView;
import com.lab.ugcmodule.view.EditMenu;
import com.lab.ugcmodule.view.EditVideoView;
import com.lab.ugcmodule.view.StickerMenuView;
import com.lab.ugcmodule.view.StickerView;
import com.lab.ugcmodule.view.TitleEditDialog;
import com.lab.ugcmodule.view.VoiceMenuView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import lab.com.commonview.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.VideoPlayerGLSurfaceView;

import video.base.common.core.util.Md5Util;
import video.base.core.util.file.FileUtils;
import yixia.lib.core.util.Logger;
import yixia.lib.core.util.ThreadPoolManager;
import video.system.StatusBarUtil;
import video.image.span.BundleUtils;
import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.base.BaseRxActivity;
import video.perfection.com.commonbusiness.model.UploadVideoId;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.DialogHelper;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.commonbusiness.ui.FullScreenProgressWindow;
import video.perfection.com.commonbusiness.user.UserSession;

public class EditShortVideoActivity extends BaseRxActivity implements TitleEditDialog.TitleEditListener,
        FullScreenProgressWindow.ProgressDialogListener {

    private static final String TAG = "EditShortVideoActivity";
    /**
     * Intent extra keys read once in onCreate; a missing or empty video path makes the activity
     * finish at once.
     */
    public static final String EXTRA_VIDEO_PATH = "videoPath";
    public static final String EXTRA_SHOW_MENU_TYPE = "showMenuType";
    public static final String EXTRA_IS_LOCAL_VIDEO = "isLocalVideo";
    /**
     * Upper bound for upload progress on the release window, so an upload never shows 100; a
     * reported 99.6 or 150 both become 99.
     */
    private static final int MAX_PROGRESS = 99;

    @BindView(R.id.player_fragment_controller_ui_container)
    TextView mTitleTxt;
    @BindView(com.bit.yk.R.id.fg)
    FrameLayout mMenuRootLy;
    @BindView(com.bit.yk.R.id.fh)
    EditVideoView mVideoView;
    @BindView(com.bit.yk.R.id.fi)
    StickerView mStickerView;
    @BindView(com.lab.ugcmodule.R.id.player_fragment_container)
    TextView mCancelTxt;
    @BindView(com.bit.yk.R.id.fe)
    TextView mRelewaseTxt;

    @BindView(com.lab.ugcmodule.R.id.message)
    View mHeadView;
    @BindView(com.bit.yk.R.id.ii)
    TextView mVideoTitleTxt;
    @BindView(com.bit.yk.R.id.ij)
    View mVideoTitleTxtLine;


    /**
     * Holds the menus added in onCreate and tracks which menu type is showing; back handling,
     * pause/resume and destroy all go through it.
     */
    EditMenu cropMenuController = new EditMenu();
    private StickerMenuView stickerMenuView;
    private TitleEditDialog titleEditView;
    private FullScreenProgressWindow releaseProgressWindow;
    private ToastUtils failureToast;
    /**
     * Path of the video now being edited and encoded; starts as the intent path and is replaced
     * when a menu calls setVideoPath.
     */
    private String videoPath;
    /**
     * Menu type shown on open; 0 also starts playback and copies the source into the gallery, and
     * non-zero changes how onBackPressed behaves.
     */
    private int showMenuType;
    private boolean isLocalVideo;
    private Unbinder unbinder;

    private VoiceMenuView voiceMenuView;
    private PhoneStateReceiver phoneStateReceiver;

    /**
     * Set by onCancelRequested and never cleared here; once true, onBackPressed always goes
     * through handleBackOrCancel.
     */
    private boolean cancelRequested;

    private MediaItem selectedMenuItem; //镜片选择
    /**
     * Both paths are fixed when the activity is constructed, so every encode in this screen writes
     * to the same outputPath and every captured cover overwrites the same coverPath.
     */
    private String outputPath = RecordPaths.newVideoPath(); //视频生成地址
    private String coverPath = RecordPaths.getCoverPath(); //视频第一帧路径
    /**
     * Keeps the path from the intent even after videoPath is replaced, so menus can get back to
     * the unedited source through getOriginalPath.
     */
    private String originalPath;
    private boolean isFirstGenerate = true; //生成的视频只保存一次到相册
    private boolean isGenerated;//是否生成
    /**
     * Set true when the user closes the progress window or a generate, upload or publish step
     * fails; the menu callback reads it to decide whether the next encode is saved to the gallery
     * again.
     */
    private boolean releaseStopped;//发布中止

    /**
     * The one bridge the menus use to reach this screen: title bar text and visibility, back and
     * cancel requests, the current and original video paths, and the chosen lens item.
     */
    private EditMenuCallback menuCallback = new EditMenuCallback() {

        @Override
        public void setTitleText(String text) {
            mTitleTxt.setText(text);
        }

        @Override
        public void setBarVisibility(int visibility) {
            // The title text and its divider line follow the same visibility as the header.
            mVideoTitleTxt.setVisibility(visibility);
            mVideoTitleTxtLine.setVisibility(visibility);

            // Only hiding animates; the header slides out with the controller's translate
            // animation, while showing it is immediate.
            if (View.GONE == visibility) {
                TranslateAnimation translateAnimation = cropMenuController.createTranslateAnimation(0.0f, 0.0f, 0.0f, -1.0f);
                mHeadView.startAnimation(translateAnimation);
            }
            mHeadView.setVisibility(visibility);
        }

        @Override
        public void onBackRequested(boolean force) {
            // After a stopped release, a plain back request turns off the gallery save for the
            // next successful encode.
            if (releaseStopped) {
                isFirstGenerate = false;
            }
            // A forced request goes through onBackPressed, which may close the screen at once;
            // otherwise only the open menu is closed, or the cancel prompt is shown.
            if (force) {
                onBackPressed();
            } else {
                handleBackOrCancel();
            }
        }

        @Override
        public void onCancelRequested() {
            // After a stopped release, a cancel request turns the gallery save back on, the
            // opposite of onBackRequested.
            if (releaseStopped) {
                isFirstGenerate = true;
            }
            cancelRequested = true;
            handleBackOrCancel();
        }

        @Override
        public String getVideoPath() {
            return videoPath;
        }

        @Override
        public String getOriginalPath() {
            return originalPath;
        }

        @Override
        public void setVideoPath(String videoPath) {
            // The new path also becomes the encode source for the next generateVideo, and playback
            // restarts looping on it.
            EditShortVideoActivity.this.videoPath = videoPath;
            playVideo(videoPath, true);
        }

        @Override
        public void onMenuItemChanged(@NonNull MediaItem item) {
            // Only item type 3 is kept, as the lens whose path configureGenerateTask applies as a
            // filter; other types are ignored here.
            switch (item.type) {
                case 3:
                    if (mVideoView != null) {
                        selectedMenuItem = item;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The emitter for encode progress; created once by subscribeGenerateProgress and read by
     * GenerateListener, which drops progress while this is null.
     */
    private IntegerObserverDisposable generateDisposable = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lab.ugcmodule.R.layout.activity_edit_short_video_ly);
        StatusBarUtil.setLightStatusBar(this, true);
        // The image-loading callback is registered before any view is bound and is cleared again
        // in onDestroy.
        CGENativeLibrary.setLoadImageCallback(FilterImageLoader.loadImageCallback, null);
        unbinder = ButterKnife.bind(this);
        String vPath = BundleUtils.getStringExtra(getIntent(), EXTRA_VIDEO_PATH);
        showMenuType = BundleUtils.getIntExtra(getIntent(), EXTRA_SHOW_MENU_TYPE, 0);
        isLocalVideo = BundleUtils.getBooleanExtra(getIntent(), EXTRA_IS_LOCAL_VIDEO, false);

        originalPath = vPath;
        videoPath = vPath;

        // With no path nothing else is set up: no menu, no playback and no phone receiver, which
        // onDestroy tolerates.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
        } else {
            cropMenuController.addMenu(new CropMenuView(this, mMenuRootLy, mVideoView, menuCallback));
            cropMenuController.showMenu(showMenuType);
            if (showMenuType == 0) {
                playVideo(videoPath, true);
                // The untouched recording is copied to the gallery under a timestamped name, for
                // example kk_Record_ followed by the current milliseconds.
                saveVideoToDcim(vPath, "kk_Record_" + System.currentTimeMillis());
            }
            registerPhoneStateReceiver();
        }
    }

    /**
     * Copies a file into the public video folder on a background thread and then asks the media
     * scanner to index the copy so gallery apps see it; copy or scan errors are printed and
     * swallowed, so the caller never learns of them.
     */
    private void saveVideoToDcim(String vPath, String dcimName) {
        Logger.e(TAG, "saveVideoToDcim : " + vPath + " ====== " + dcimName);

        final String path = vPath;
        final String fileName = dcimName;

        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String videoName = UrlUtils.getDcimVideoPath(fileName);
                    Logger.e(TAG, videoName + " success : " + FileUtils.copy(path, videoName));
                    BundleUtils.scanMediaFile(AppContext.getContext(), videoName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Highest priority so this receiver is ordered first among receivers of the phone-state
        // broadcast.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(phoneStateReceiver, filter);
    }

    private void unregisterPhoneStateReceiver() {
        // Guards against onDestroy after an empty-path finish, when the receiver was never
        // registered.
        if (null != phoneStateReceiver) {
            unregisterReceiver(phoneStateReceiver);
        }
    }

    private void playVideo(String videoPath, boolean needLoop) {
        // Playback starts from the prepared callback, and only if the view is not already playing.
        mVideoView.setRepeatPlay(needLoop);
        mVideoView.setVideoUri(Uri.fromFile(new File(videoPath)), new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer mediaPlayer) {
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                }
            }
        }, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the menu here lets playback and capture stop whenever the screen leaves the
        // foreground.
        pauseCropMenu();
    }

    /*视频播放截取时 ，电话过来把视频菜单释放*/
    private void pauseCropMenu() {
        if (cropMenuController != null) {
            cropMenuController.onPause();
        }
    }

    /*视频播放截取时 恢复播放*/
    private void resumeCropMenu() {
        if (cropMenuController != null) {
            cropMenuController.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The crop menu is not resumed while titleEditView.isShowing() or mStickerView.isEditing() is true, so
        // returning to the screen does not restart it under those views.
        if ((this.titleEditView == null || !this.titleEditView.isShowing())
                && (this.mStickerView == null || !this.mStickerView.isEditing())) {
            resumeCropMenu();
        }
    }

    private void dismissFailureToast() {
        if (failureToast != null && failureToast.isShowing()) {
            failureToast.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown releases the menu, player, title dialog and sticker view, then the receiver,
        // frame extractor, any running encode and the native image callback; unbinding last nulls
        // the bound views, which later delayed runnables check.
        super.onDestroy();
        cropMenuController.release();
        if (mVideoView != null) {
            mVideoView.release();
        }
        if (titleEditView != null) {
            titleEditView.dismiss();
        }
        if (mStickerView != null) {
            mStickerView.release();
        }
        unregisterPhoneStateReceiver();
        VideoFrameExtractor.releaseRetriever();
        MediaCropper.getInstance().cancel();
        CGENativeLibrary.setLoadImageCallback(null, null);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen opened on a non-zero menu and that menu type 1 is still showing, back
        // closes the whole screen without a prompt; after a cancel request this shortcut is
        // skipped.
        if (showMenuType != 0 && cropMenuController.getCurrentType() == 1 && !cancelRequested) {
            cropMenuController.hideMenu(1);
            finishActivity(false);
            super.onBackPressed();
        } else {
            handleBackOrCancel();
        }
    }

    private void handleBackOrCancel() {
        // Type 0 means the main edit view is showing, so back asks to discard the edit; any other
        // type closes menu 1 and restores the header and title bar.
        if (cropMenuController.currentType == 0) {
            onEditCancelClick();
        } else {
            cropMenuController.hideMenu(1);
            mHeadView.setVisibility(View.VISIBLE);
            menuCallback.setTitleText("编辑镜头");
            menuCallback.setBarVisibility(View.VISIBLE);
            mVideoTitleTxt.setVisibility(View.VISIBLE);
            mVideoTitleTxtLine.setVisibility(View.VISIBLE);

            // currentType is read again after hideMenu, so the system back runs only when hiding
            // left no menu at all, marked by -1.
            if (cropMenuController.currentType == -1) {
                super.onBackPressed();
            }
        }
    }

    /**
     * If a failure toast is showing, the first tap only clears it; otherwise a yes/no prompt
     * appears, yes closes the screen without animation and no just dismisses the dialog.
     */
    @OnClick(com.bit.yk.R.id.md)
    void onEditCancelClick() {
        if (failureToast != null && failureToast.isShowing()) {
            dismissFailureToast();
        } else {
            ConfirmDialog.show(this, getString(R.string.ugc_cancel_tip),
                    getString(R.string.ugc_yes_tip),
                    getString(R.string.ugc_no_tip),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Analytics.onEvent("ugc_edit_close");
                            finishActivity(true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // dismiss
                        }
                    });
        }
    }

    /**
     * Opening the release window is the only start of the encode, upload and publish flow;
     * repeated taps while it is already added do nothing, and playback is paused under it.
     */
    @OnClick(com.bit.yk.R.id.mf)
    void onEditReleaseClick() {
        dismissFailureToast();
        if (releaseProgressWindow == null || !releaseProgressWindow.isAdded()) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                mVideoView.pause();
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            releaseProgressWindow = new FullScreenProgressWindow.Builder()
                    .setStepTitles(getString(R.string.ugc_video_releasing_step1), getString(R.string.ugc_video_releasing_step2))
                    .setStepTips(getString(R.string.ugc_video_releasing_tip), getString(R.string.ugc_video_releasing_tip))
                    .setCloseTexts(null, null)
                    .build();
            releaseProgressWindow.show(ft, "FullScreenProgressWindow");
            Analytics.onEvent("ugc_edit_publish"); //开始发布
        }
    }

    @Override
    public void onProgressDialogCancel() {
        if (mVideoView != null) {
            mVideoView.start();
        }
        if (releaseProgressWindow != null) {
            if (releaseProgressWindow.getStep() == 0) {
                MediaCropper.getInstance().cancel();
                isGenerated = false;
                Analytics.onEvent("ugc_produce_close");//合成视频中关闭
            } else if (releaseProgressWindow.getStep() == 1) {
                startService(new Intent(this, MediaUploadService.class).setAction(MediaUploadService.ACTION_CANCEL_MEDIA_UPLOAD));
                Analytics.onEvent("ugc_publish_close");//上传视频中关闭
            }
        }
        releaseStopped = true;
    }

    /**
     * Runs only while the release window is added. The step count from configureGenerateTask picks
     * the path: 0 reuses the source file after a 400 ms delay, any other count encodes into
     * outputPath.
     */
    @Override
    public void generateVideo() {
        if (releaseProgressWindow == null || !releaseProgressWindow.isAdded()) {
            return;
        }
        EncodeTask encodeTask = new EncodeTaskFactory.EncodeTaskBuilder().build(videoPath, outputPath);
        int stepCount = configureGenerateTask(encodeTask);
        // The shortcut posts the same completion event as a real encode, state 5 at 100, but with
        // videoPath as output, so the upload takes the unedited file.
        if (stepCount <= 0) { //如果没有需要编辑直接传
            try {
                if (mRelewaseTxt == null) {
                    return;
                }
                mRelewaseTxt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GenerateEvent event = new GenerateEvent(5, 100);
                        event.setOutputPath(videoPath);
                        EventBus.getDefault().post(event);
                    }
                }, 400);
                return;
            } catch (Exception e) {
                GenerateEvent event = new GenerateEvent(4, 0);
                event.setErrorMessage("ugc generate error :" + e.getMessage());
                EventBus.getDefault().post(event);
            }
        } else {
            try {
                // The progress pipeline must exist before the cropper starts, because
                // GenerateListener.onProgressUpdate drops any percentage that arrives while generateDisposable is
                // null.
                if (generateDisposable == null) {
                    subscribeGenerateProgress();
                }
                // The listener gets outputPath as it is now, so its completion event names the
                // file this run writes.
                MediaCropper.getInstance().run(encodeTask.build(), new GenerateListener(this, outputPath));
            } catch (Exception e) {
                GenerateEvent event = new GenerateEvent(4, 0);
                event.setErrorMessage("ugc generate error :" + e.getMessage());
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Runs on the main thread. Uploading updates the bar capped at MAX_PROGRESS, success moves
     * toward publishing, and failure closes the window with a toast and reports the error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoUploadEvent(UploadEvent event) {
        if (event == null || releaseProgressWindow == null) {
            return;
        }
        if (event.getState() == MediaUploadTask.STATE_UPLOADING) {
            releaseProgressWindow.setProgress(Math.min(MAX_PROGRESS, (int) event.getProgress()));
        } else if (event.getState() == MediaUploadTask.STATE_SUCCESS) {
            releaseProgressWindow.setProgress(MAX_PROGRESS);
            // On upload completion with releaseProgressWindow.nextStep() false, publishing starts and the
            // method returns. Otherwise the event falls through and, being a success, triggers
            // nothing below.
            if (!releaseProgressWindow.nextStep()) { //不取消进入add流程
                if (event != null && event.getUrls() != null && event.getParams() != null) {
                    // The list from event.getUrls() must hold at least two entries: index 0 is passed as
                    // the cover URL and index 1 as the play URL.
                    publishVideo(event.getParams().getVideoPath(), event.getUrls().get(0), event.getUrls().get(1));
                }
                return;
            }
        }
        if (event.getState() == MediaUploadTask.STATE_FAILED) { //上传失败
            releaseProgressWindow.dismiss();
            failureToast = ToastUtils.makeText(this, R.string.ugc_video_release_failed);
            failureToast.show();
            releaseStopped = true;
            Analytics.reportCrash(event.getErrorMessage());
        }
    }


    /**
     * No thread mode is set, so this runs on the posting thread: the main thread for the 400 ms
     * shortcut and for progress, and GenerateListener's callback thread for completion and errors.
     * State 5 copies the output to the gallery at most once while isFirstGenerate holds, writes
     * the cover and may start the upload.
     */
    @Subscribe
    public void onVideoGenerateEvent(GenerateEvent event) {
        if (event == null || releaseProgressWindow == null) {
            return;
        }
        if (event.getState() == 5) { //合成完成
            if (isFirstGenerate) {
                isFirstGenerate = false;
                saveVideoToDcim(event.getOutputPath(), "kk_Edit_" + System.currentTimeMillis());
            }
            captureFirstFrame(event.getOutputPath());//截取第一帧
            isGenerated = true;
            releaseProgressWindow.setProgress(100);//置为100
            // Upload starts only when releaseProgressWindow.nextStep() is true here. Otherwise the window
            // stays at 100 with isGenerated set.
            if (releaseProgressWindow.nextStep()) {
                startUploadService(event.getOutputPath()); //上传
                return;
            }
        }
        // Encode progress arrives here only through subscribeGenerateProgress, already without
        // repeated values.
        if (event.getState() == 3) { //合成进度
            releaseProgressWindow.setProgress(event.getProgress());
        }
        if (event.getState() == 4) {  //合成失败
            releaseProgressWindow.dismiss();
            failureToast = ToastUtils.makeText(this, R.string.ugc_video_release_failed);
            failureToast.show();
            releaseStopped = true;
            Analytics.reportCrash(event.getErrorMessage());
        }
    }

    //第一帧
    private void captureFirstFrame(String pathVideo) {
        // The first frame becomes the cover file at coverPath that startUploadService sends with
        // the video.
        InputStream inputStream = VideoFrameExtractor.getFrameStream(pathVideo);
        if (inputStream != null) {
            FileUtils.write(coverPath, inputStream);
        } else {
            ToastUtils.makeText(this, "截取第一帧出错").show();
        }

    }

    //上传
    private void startUploadService(String pathVideo) {
        // Queues one upload of the video and its cover with an empty third field, then starts the
        // service, which reports back through UploadEvent.
        UploadParams uploadParams = new UploadParams(pathVideo, coverPath, "");
        UploadManager.getInstance().addTask(new MediaUploadTask(uploadParams));
        startService(new Intent(this, MediaUploadService.class).setAction(MediaUploadService.ACTION_START_MEDIA_UPLOAD));
    }

    /**
     * The publish request of an uploaded video: its title, length, size and md5 with the URLs its
     * upload gave. The editor and the main screen (a video YXPublishActivity handed over) send it.
     */
    public static Flowable<UploadVideoId> publishRequest(CharSequence title, String filePath, boolean isLocalVideo,
                                                         String coverUrl, String playUrl) {
        // Width and height are sent as strings. A non-local video always sends 450 by 800; a local
        // one sends whatever getVideoSizeParams leaves in the array, which starts as 540 by 960.
        String[] wah = {"540", "960"};
        if (isLocalVideo) { //本地视频
            OperatorUtils.getVideoSizeParams(wah, filePath);
        } else {
            wah[0] = String.valueOf(450);
            wah[1] = String.valueOf(800);
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("title", title);
        map.put("duration", String.valueOf(OperatorUtils.getMediaFileDuration(filePath)));
        map.put("coverUrl", coverUrl);
        map.put("playUrl", playUrl);
        map.put("width", wah[0]);
        map.put("height", wah[1]);
        map.put("md5", Md5Util.getFileMd5(filePath));
        // handleResult and applySchedulers are chained on the request before it is returned, so
        // callers subscribe to the finished Flowable.
        return ApiServiceManager.getInstance().getUserService()
                .publishVideo(map)
                .compose(RxSchedulers.<UploadVideoId>handleResult())
                .compose(RxSchedulers.<UploadVideoId>applySchedulers());
    }

    /**
     * A published video: the cached own-video count goes up by one, and the main screen and the
     * own lists hear of it.
     */
    public static void onPublished(String videoId) {
        // The count is raised only when user info and its statistics both exist; a cached 7
        // becomes 8.
        if (UserSession.getInstance().getUserInfo() != null && UserSession.getInstance().getUserInfo().getStatistics() != null) {
            int videoNumOwn = UserSession.getInstance().getUserInfo().getStatistics().getVideoNumOwn();
            UserSession.getInstance().getUserInfo().getStatistics().setVideoNumOwn(videoNumOwn + 1);
        }
        HashMap<String, String> props = new HashMap<>();
        props.put("video_id", videoId);
        Analytics.onEvent("ugc_success_publish", props);
        EventBus.getDefault().post(new VideoUploadEvent("index_tab_follow", true));
    }

    private void publishVideo(String filePath, String coverUrl, String playUrl) {
        // Publishing is skipped once the release window has been closed or removed.
        if (this.releaseProgressWindow != null && this.releaseProgressWindow.isAdded()) {
            // The request is tied to the activity's destroy so it is disposed with it.
            Disposable publishDisposable = publishRequest(mVideoTitleTxt.getText(), filePath, isLocalVideo, coverUrl, playUrl)
                    .subscribe(new Consumer<UploadVideoId>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull UploadVideoId uploadVideoId) throws Exception {
                            if (uploadVideoId != null && uploadVideoId.getVideoId() != null) {
                                final String videoId = uploadVideoId.getVideoId();
                                // The id must give a positive value from ClipboardUtils.parseDouble with a
                                // 0.0 default. Otherwise it is handled like a null id, through
                                // onPublishFailed.
                                double score = ClipboardUtils.parseDouble(videoId, 0.0);
                                if (score > 0) {
                                    if (releaseProgressWindow != null) {
                                        releaseProgressWindow.dismiss();
                                    }
                                    // The release window is swapped for a non-cancelable loading
                                    // dialog for 900 ms before the app entry screen opens.
                                    final Dialog dialog = DialogHelper.getInstance().showLoading(EditShortVideoActivity.this, "", false);
                                    if (mRelewaseTxt != null) {
                                        mRelewaseTxt.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // mRelewaseTxt becomes null when onDestroy unbinds
                                                // views, so a runnable that fires after destroy
                                                // neither opens the entry screen nor counts the
                                                // video as published.
                                                if (mRelewaseTxt != null) {
                                                    if (dialog != null && dialog.isShowing()) {
                                                        dialog.dismiss();
                                                    }
                                                    AppEntry.getInstance().launch(EditShortVideoActivity.this);
                                                    onPublished(videoId);
                                                }
                                            }
                                        }, 900);
                                    }
                                } else {
                                    onPublishFailed("videoId error");
                                }
                            } else { //id为null时
                                onPublishFailed("videoId error");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                            onPublishFailed(throwable.getMessage());
                        }
                    });

            if (publishDisposable != null) {
                addRxDestroy(publishDisposable);
            }
        }

    }

    /**
     * The common end for publish errors: closes the window, keeps the toast in failureToast so the
     * next cancel tap only clears it, marks the release stopped and reports the message.
     */
    private void onPublishFailed(String message) {
        if (releaseProgressWindow != null) {
            releaseProgressWindow.dismiss();
        }
        failureToast = ToastUtils.makeText(this, R.string.ugc_video_release_failed);
        failureToast.show();
        releaseStopped = true;
        Analytics.reportCrash("addVideo error: " + message);
    }

    private void finishActivity(boolean isCancel) {
        // Zero enter and exit animations make the screen close without a transition.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens menu type 1, the same type back handling hides; any failure toast is cleared first.
     */
    @OnClick(com.bit.yk.R.id.me)
    void onEditButtomCutClick() {
        dismissFailureToast();
        cropMenuController.showMenu(1);
        Analytics.onEvent("ugc_cut_tab_click"); //切换视频截取
    }

    @OnClick(com.bit.yk.R.id.ii)
    void onClickEditVideoTitle() {
        dismissFailureToast();
        // One title dialog is made on first use and reused; it starts from the current title, and
        // the text it returns comes back through setVideoTitle.
        if (titleEditView == null) {
            titleEditView = new TitleEditDialog(this);
        }
        titleEditView.show(this, mVideoTitleTxt.getText(), this);
        Analytics.onEvent("ugc_edit_say_click"); //修改视频名称
    }

    @Override
    public void onPlaybackReset() {

    }

    @Override
    public void setVideoTitle(@NonNull String text, @NonNull int textAlign) {
        if (mVideoTitleTxt != null) {
            mVideoTitleTxt.setText(text);
        }
    }

    /**
     * Returns how many operations the encode needs: a lens filter, mute or volume reduction, and
     * resizing each add one. 0 lets generateVideo skip encoding.
     */
    private int configureGenerateTask(EncodeTask encodeTask) {
        int stepCount = 0;
        // The selected item is added only when its hasPath() is true; each added operation raises the
        // count that decides whether encoding is needed.
        if (selectedMenuItem != null && selectedMenuItem.hasPath()) {
            encodeTask.setFilter(selectedMenuItem.path);
            stepCount++;
        }
        if (mStickerView != null) {

        }
        if (voiceMenuView != null) {
            float percent = voiceMenuView.getReduction();
            // A reduction of exactly 1 mutes the track, a value between 0 and 1 lowers it by that
            // share, and 0 or below adds nothing.
            if (percent == 1f) {
                encodeTask.mute();
                stepCount++;
            } else if (percent > 0) {
                encodeTask.setVolumeReduction(percent);
                stepCount++;
            }
        }
        // Array layout as read below: index 0 is 1 when compression is needed, 1 and 2 are width
        // and height, 4 is rotation in degrees.
        int[] videoInfo = OperatorUtils.checkIsNeedCompress(videoPath);
        if (Logger.isDebug()) {
            for (int info : videoInfo) {
                Log.d(TAG, "checkIsNeedCompress: " + info);
            }
        }
        if (videoInfo[0] == 1) {
            // Portrait 450 by 800 is the default. 1920 by 1080 at 0 degrees becomes 800 by 450,
            // but 1920 by 1080 at 90 degrees stays 450 by 800, since it plays upright; zero sizes
            // keep the default.
            int w = 450;
            int h = 800;
            int width = videoInfo[1];
            int height = videoInfo[2];
            int degrees = videoInfo[4];
            if (width > 0 && height > 0) {
                if (width > height) { //横向
                    if (degrees != 90 && degrees != 270) {
                        w = 800;
                        h = 450;
                    }
                }
            }
            encodeTask.setSize(w, h);
            stepCount++;
            if (Logger.isDebug()) {
                Logger.d("EditShort", "need compress");
            }
        } else {
            if (Logger.isDebug()) {
                Logger.d("EditShort", "no need compress");
            }
        }
        return stepCount;
    }

    /**
     * Static with a weak reference so a running encode does not keep a closed activity alive.
     * Errors and completion are posted even after the activity is gone, but progress is dropped
     * once it is finishing.
     */
    private static class GenerateListener extends ConcatCallback {
        private WeakReference<EditShortVideoActivity> activityRef;
        private String outputPath;

        GenerateListener(EditShortVideoActivity activity, String outputPath) {
            this.activityRef = new WeakReference<>(activity);
            this.outputPath = outputPath;
        }

        @Override
        public void onError(int sessionId) {
            GenerateEvent event = new GenerateEvent(4, 0);
            event.setErrorMessage("ugc generate error step: " + sessionId);
            EventBus.getDefault().post(event);
        }

        @Override
        public void onProgressUpdate(int sessionId, int percent) {
            EditShortVideoActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (activity.generateDisposable != null) {
                activity.generateDisposable.emitProgress(percent);
            }
        }

        @Override
        public void onComplete(int sessionId, OperatorResult result) {
            GenerateEvent event = new GenerateEvent(5, 100);
            // Reports the path given at start rather than reading the activity, so it works even
            // if the activity is gone.
            event.setOutputPath(outputPath);
            EventBus.getDefault().post(event);
        }

    }

    /**
     * Each subscription stores a new emitter in the activity's generateDisposable, which is how
     * GenerateListener's progress calls enter the Rx chain.
     */
    private class IntegerSourceObservable extends Observable<Integer> {

        @Override
        protected void subscribeActual(Observer<? super Integer> observer) {
            generateDisposable = new IntegerObserverDisposable(observer);
            observer.onSubscribe(generateDisposable);
        }
    }

    /**
     * Its onDispose runs on the main thread and drops the observer, so progress calls after
     * disposal are ignored.
     */
    private static final class IntegerObserverDisposable extends MainThreadDisposable {
        private Observer<? super Integer> observer;

        IntegerObserverDisposable(Observer<? super Integer> observer) {
            this.observer = observer;
        }

        void emitProgress(int progress) {
            if (!isDisposed() && observer != null) {
                observer.onNext(progress);
            }
        }

        @Override
        protected void onDispose() {
            observer = null;
        }
    }

    private void subscribeGenerateProgress() {
        // Repeated values are dropped and the rest move to the main thread: percents 40, 40, 41
        // post state 3 events for 40 and 41. The subscription is disposed with the activity, so
        // one pipeline serves every encode on this screen.
        super.addRxDestroy(new IntegerSourceObservable()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Integer progress) throws Exception {
                        EventBus.getDefault().post(new GenerateEvent(3, progress));
                    }
                }));
    }

    /**
     * Menus get this interface through their constructor; every call lands in menuCallback.
     */
    public interface EditMenuCallback { //菜单操作接口
        void setTitleText(String text); //title

        void setBarVisibility(int visibility);

        void onBackRequested(boolean force);

        void onCancelRequested();

        String getVideoPath();

        String getOriginalPath();

        void setVideoPath(String videoPath);

        void onMenuItemChanged(MediaItem item);
    }

    private class PhoneStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                handleCallState(context, intent);
            }
        }

        public void handleCallState(Context context, Intent intent) {
            // The state is read from the system service, not from the broadcast extras.
            int state = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.d(TAG, "[Broadcast]电话挂断=");
                    // On hang-up the menu resumes directly, without the title-dialog and sticker
                    // checks that onResume makes.
                    resumeCropMenu();
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.d(TAG, "[Broadcast]等待接电话=");
                    pauseCropMenu();
                    break;

                // An answered call only logs, so a menu paused while ringing stays paused for the
                // call.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.d(TAG, "[Broadcast]通话中=");
                    break;
            }
        }
    }

}
