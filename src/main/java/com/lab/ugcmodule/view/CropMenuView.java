/*
 * Runs a trim screen for one video. It inflates a layout into the container, shows a strip of six
 * frame thumbnails, lays a two-thumb range bar over the strip and loops the chosen span in the
 * shared player. Range-bar drags and strip scrolls call onSeek, which turns pixel positions into
 * startMs and endMs, seeks the player, resizes the progress bar and enables the completion button
 * only for spans up to 120 seconds. While the span plays, PlayHandler polls the player every 15 ms
 * and jumps back to startMs once playback passes endMs. The completion button runs saveCrop, which
 * either has MediaCropper cut the file or passes back the original path, and then reports through
 * the callback.
 */
package com.lab.ugcmodule.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.kg.v1.device.DeviceInfo;
import com.lanmeza.video.media.VideoFrameExtractor;
import com.lab.ugcmodule.EditShortVideoActivity;
import com.lab.ugcmodule.R;
import com.lab.ugcmodule.media.ConcatCallback;
import com.lab.ugcmodule.media.MediaCropper;
import com.lab.ugcmodule.media.OperatorResult;
import com.lab.ugcmodule.media.ffmpeg.OperatorUtils;
import com.lab.ugcmodule.record.RecordPaths;

import java.io.File;

import org.wysaid.view.ControllableVideoPlayerView;
import org.wysaid.view.VideoPlayerGLSurfaceView;
import java.lang.ref.WeakReference;

import lab.com.commonview.toast.ToastUtils;
import lab.com.commonview.view.WrapperRecyclerViewLayoutManager;

import tv.yixia.image.ImageManagerImpl;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.DialogHelper;

public class CropMenuView implements EditMenu.EditMenuItem {
    private static final String TAG = "CropMenuView";
    private static final int MSG_PROGRESS = 2;
	/**
	 * Last pixel positions of the range bar's left (index 0) and right (index 1) thumbs. Every
	 * strip scroll feeds them back through onSeek.
	 */
	private float leftPosition;
	private float rightPosition;
	private Context context;
    protected ViewGroup container;
    protected View rootView;
    protected Unbinder unbinder;

    private Uri videoUri;
    private EditShortVideoActivity.EditMenuCallback callback;
    /**
     * Written by the scroll listener. lastVisiblePos is one past the last visible adapter index.
     */
    private int firstVisiblePos;
    private int lastVisiblePos;
    /**
     * Becomes true once the callback has been given a video path. onClickCancel passes its
     * negation to onBackRequested.
     */
    private boolean saved;
    private Dialog progressDialog;
    /**
     * Stays 0 until initSeekBarPosition runs, and until then pixelToTime returns 0 for every
     * pixel. Once set, it equals the strip width in pixels.
     */
    private int pixelsPerSecond;

    /**
     * Posting MSG_PROGRESS starts the 15 ms polling loop. The handler holds only a weak reference
     * back to this view.
     */
    private final PlayHandler handler = new PlayHandler(this);

    @BindView(R.id.edit_cut_thumb_recycleview)
    RecyclerView mRecyclerView;

    @BindView(R.id.edit_cut_seekbar)
    SeekBar mSeekBarView;

    @BindView(R.id.edit_cut_timeLineBar)
    RangeSeekBarView mRangeSeekBarView;

    @BindView(R.id.edit_cut_tip_text)
    TextView mTipTimeTxt;

    @BindView(R.id.edit_menu_release)
    TextView mCompletedTxt;

    private ControllableVideoPlayerView videoPlayer;
    /**
     * Clip length and the selected range, all in milliseconds.
     */
    private long durationMs = 0;
    private long startMs = 0;
    private long endMs = 0;
    ThumbAdapter adapter;

    public CropMenuView(@NonNull Context context, @NonNull ViewGroup container,
                        @NonNull ControllableVideoPlayerView videoPlayer,
                        @NonNull EditShortVideoActivity.EditMenuCallback callback) {
        this.context = context;
        this.container = container;
        this.callback = callback;
        this.videoPlayer = videoPlayer;
        // Built from the original file, so videoUri.getPath() later gives a plain file path for
        // the duration lookup, the thumbnail keys and the crop.
        videoUri = Uri.fromFile(new File(this.callback.getOriginalPath()));
        Logger.e(TAG, " + " + this.callback.getOriginalPath() + " ===" + Uri.encode(this.callback.getOriginalPath()));
    }

    /**
     * Index 0 is the left thumb and any other index is the right. Dragging pauses playback, and
     * releasing resumes it from startMs.
     */
    RangeSeekBarView.RangeSeekListener rangeListener =
            new RangeSeekBarView.RangeSeekListener() {
                @Override
                public void onInit(RangeSeekBarView rangeSeekBarView, int i, float v) {
                }

                @Override
                public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
                    if(index == 0) {
                        leftPosition = value;
                    } else {
                        rightPosition = value;
                    }
                    Logger.d(TAG, index + " onSeek : " + value);
                    CropMenuView.this.onSeek(index, value);
                }

                @Override
                public void onSeekStart(RangeSeekBarView rangeSeekBarView, int i, float v) {
                    pauseOrResumeVideo(true);
                }

                @Override
                public void onSeekStop(RangeSeekBarView rangeSeekBarView, int i, float v) {
                    pauseOrResumeVideo(false);
                }
            };
    @Override
    public void show() {
    	// The first call builds the strip, listeners and range bar. Later calls only show the view
    	// again and restart playback.
    	if (rootView == null) {
            getView();
            final WrapperRecyclerViewLayoutManager layoutManager = new WrapperRecyclerViewLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbAdapter(context);
            mRecyclerView.setAdapter(adapter);
            // Playback pauses while the strip is dragged or settling and resumes from startMs when
            // it goes idle.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    Logger.e(TAG, "onScrollStateChanged : " + newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            pauseOrResumeVideo(false);
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            pauseOrResumeVideo(true);
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    Logger.e(TAG, leftPosition + " : " + rightPosition + " onScrolled dx : " + layoutManager.findFirstVisibleItemPosition() +
                            " : " + layoutManager.findLastVisibleItemPosition());
                    // These two values are stored and logged. Both thumbs are then re-run through
                    // onSeek so the times and the progress-bar margins are recomputed.
                    firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    lastVisiblePos = layoutManager.findLastVisibleItemPosition() + 1;
                    onSeek(0, leftPosition);
                    onSeek(1, rightPosition);
                    mRangeSeekBarView.invalidate();
                }
            });
            // The result is cast to int before it is multiplied by 1000, so durationMs is always a
            // whole multiple of 1000. initSeekBarPosition depends on this when it derives the
            // pixel scale.
            durationMs = (int) OperatorUtils.getMediaFileDuration(videoUri.getPath()) * 1000;
            adapter.notifyDataSetChanged();
            ViewGroup.LayoutParams params = mRecyclerView.getLayoutParams();
            // The strip gets a fixed width of GRID_CELL_WIDTH * FRAME_COUNT, whatever the clip
            // length.
            int thumbWidth = getThumbWidth(durationMs);
            params.width = thumbWidth;
            mRecyclerView.setLayoutParams(params);
            // Posting waits for layout so that the strip's getLeft and getRight are real. A zero
            // duration skips the setup, so pixelsPerSecond stays 0 and initSeekBarPosition never
            // divides by a zero second count.
            if(durationMs > 0) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        initSeekBarPosition();
                    }
                });
            }

            // The progress bar only displays position and can't be dragged.
            mSeekBarView.setEnabled(false);

            mRangeSeekBarView.addRangeSeekListener(rangeListener);
    	}
        rootView.setVisibility(View.VISIBLE);
        // Runs on every show, so the video URI is set on the player again each time.
        initPlayVideo(videoUri);
        if (callback != null) {
            callback.setBarVisibility(View.GONE);
        }
    }

    private int getThumbWidth(long durationMs) {
        return VideoFrameExtractor.GRID_CELL_WIDTH * VideoFrameExtractor.FRAME_COUNT;
    }

    @Override
    public void hide() {
    	if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        Logger.e(TAG, "removeCallbacksAndMessages====>>>>>>>>>>>>>");
        // Stops the polling loop. PlayHandler also stops by itself once rootView is no longer
        // visible.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getMenuType() {
        return 1;
    }

    @Override
    public void release() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing rootView makes the next show or getView inflate, bind and add a new view.
        rootView = null;
    }

    @Override
    public void onPause() {
        Logger.e(TAG, "onPause");
        pauseOrResumeVideo(true);
    }

    @Override
    public void onResume() {
        Logger.e(TAG, "onResume");
        pauseOrResumeVideo(false);
    }

    @Override
    public View getView() {
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.edit_crop_menu_view, null);
            // Binding fills the @BindView fields and wires the two click handlers. show needs this
            // before it touches mRecyclerView.
            unbinder = ButterKnife.bind(this, rootView);
            container.addView(rootView);
        }
        return rootView;
    }

    @OnClick(R.id.edit_menu_cancel)
    public void onClickCancel() {
        if (callback != null) {
            callback.onBackRequested(!saved);
        }
        Analytics.onEvent("ugc_cut_cancel_click");
    }

    @OnClick(R.id.edit_menu_release)
    public void onClickOk() {
        saveCrop();
        Analytics.onEvent("ugc_cut_complete_click");
    }

    private void initPlayVideo(Uri uri) {
        Logger.e(TAG, " initPlayVideo " + uri);
        // Repeat play keeps the clip looping when it reaches its natural end.
        videoPlayer.setRepeatPlay(true);

        videoPlayer.setVideoUri(uri, new VideoPlayerGLSurfaceView.PlayPreparedCallback() {
            @Override
            public void playPrepared(MediaPlayer player) {
                Logger.e(TAG, "playPrepared");
                // Resuming starts the player, seeks to startMs and begins polling once that seek
                // completes.
                pauseOrResumeVideo(false);
            }
        }, new VideoPlayerGLSurfaceView.PlayCompletionCallback() {
            @Override
            public void playComplete(MediaPlayer player) {
                // At the natural end, playback returns to the selection start. The seek listener
                // that is set here only logs.
                seekTo(startMs);
                videoPlayer.setOnSeekCompletionListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer player) {
                        Logger.e(TAG, "playComplete== : " + startMs + " : " + player.getCurrentPosition());
                    }
                });
            }

            @Override
            public boolean playFailed(MediaPlayer player, int what, int extra) {
                Logger.e(TAG, "playFailed : " + what + " == " + extra);
                return false;
            }
        });
    }

    /**
     * Pausing hides the progress bar, stops polling, resets progress to 0 and pauses the player.
     * Resuming starts playback and seeks to startMs, and the polling loop waits for that seek to
     * finish.
     */
    private void pauseOrResumeVideo(boolean isPause) {
        if(isPause) {
            if(mSeekBarView != null) {
                mSeekBarView.setVisibility(View.GONE);
            }
            handler.removeMessages(MSG_PROGRESS);
            Logger.e(TAG, "removeMessages====>>>>>>>>>>>>>");
            updateSeekProgress(startMs);
            pausePlayer();
        } else {
            videoPlayer.start();
            seekTo(startMs);
            // The listener removes itself after its first call, so later seeks from onSeek or the
            // loop don't show the bar or start a second polling chain.
            videoPlayer.setOnSeekCompletionListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer player) {
                    if(mSeekBarView != null) {
                        mSeekBarView.setVisibility(View.VISIBLE);
                    }
                    handler.sendEmptyMessage(MSG_PROGRESS);
                    Logger.e(TAG, "onSeekComplete>>>>>>>>>>>>>" + startMs + " : " + player.getCurrentPosition());
                    videoPlayer.setOnSeekCompletionListener(null);
                }
            });
        }
    }

    private void syncProgress() {
        // Polling does nothing until a duration is known.
        if(durationMs != 0) {
            int currentPosition = videoPlayer.getCurrentPosition();
            updatePlayPosition(currentPosition);
        }
    }

    /**
     * The class is static and keeps only a weak reference, so queued messages don't keep the view
     * alive.
     */
    private static class PlayHandler extends Handler {
        private final WeakReference<CropMenuView> viewRef;

        PlayHandler(CropMenuView cropMenuView) {
            viewRef = new WeakReference<CropMenuView>(cropMenuView);
        }

        @Override
        public void handleMessage(Message msg) {
            CropMenuView view = viewRef.get();
            // The loop ends, and posts no further message, once the view is collected, its root is
            // cleared or it is no longer visible.
            if (view == null || view.videoPlayer == null || view.rootView == null || view.rootView.getVisibility() != View.VISIBLE) {
                Logger.e(TAG, "view null");
                return;
            }
            view.syncProgress();
            // Reposts itself, which gives a poll about every 15 ms while the screen is visible.
            sendEmptyMessageDelayed(MSG_PROGRESS, 15);
        }
    }

    private void updatePlayPosition(int currentPosition) {
        if(videoPlayer != null) {
            // This makes the selected span loop. For example, with start 2000 and end 5000, a
            // position of 5010 seeks back to 2000 and a position of 3500 sets the progress to
            // 1500.
            if(currentPosition >= endMs) {
                seekTo(startMs);
            } else {
                updateSeekProgress(currentPosition);
            }
        }
    }

    private void updateSeekProgress(long progress){
        if(mSeekBarView != null) {
            // Progress is measured from startMs, so the bar runs from 0 to endMs - startMs.
            mSeekBarView.setProgress((int) (progress - startMs));
        }
    }

    private void updateSeekMax() {
        mSeekBarView.setMax((int) (endMs - startMs));
    }

    private long pixelToTime(float pixel) {
        if (pixelsPerSecond == 0) {
            return 0;
        } else {
            // Because pixelsPerSecond equals the strip width, this maps 0 to width linearly onto 0
            // to durationMs. For example, a 600 px strip and a 30000 ms clip give pixel 150 → 7500
            // ms.
            return (long) (durationMs * pixel / pixelsPerSecond);
        }
    }

    /**
     * Supplies the thumbnail cells. Each cell loads one frame through the image loader, keyed by
     * the file path and a second.
     */
    public class ThumbAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        public ThumbAdapter(Context mContext) {
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindThumb((ThumbHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createThumbHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            // The strip always holds six cells, whatever the clip length.
            return 6;
        }

        public ThumbHolder createThumbHolder(ViewGroup parent, int viewType) {
            ThumbHolder holder = null;
            View videoView = inflater.inflate(R.layout.video_thumb_itme_layout, parent, false);
            holder = new ThumbHolder(videoView);
            holder.thumbView = (ImageView) videoView.findViewById(R.id.thumb);
            return holder;
        }

        public void bindThumb(ThumbHolder holder, int position) {
            final int frameTime = frameTimeSec(position);
            // Each cell is given the fixed grid size. The cast expects the item layout to give the
            // image LinearLayout parameters.
            ViewGroup.LayoutParams params =  holder.thumbView.getLayoutParams();
            ((LinearLayout.LayoutParams) params).width = VideoFrameExtractor.GRID_CELL_WIDTH;
            ((LinearLayout.LayoutParams) params).height = VideoFrameExtractor.GRID_CELL_HEIGHT;
            holder.thumbView.setLayoutParams(params);
            // The load key joins the scheme, the file path, "##" and the frame second.
            ImageManagerImpl.getDelegate().load(context, holder.thumbView,
                    "mediaframe://" +  videoUri.getPath() + "##" + frameTime, ImageOptions.placeholderColorRes());
        }

        /**
         * Cell n shows second n. For clips under six seconds, cells past the end repeat the last
         * whole second. For example, a 4 s clip gives seconds 0, 1, 2, 3, 3, 3. A clip under one
         * second gives -1 for every cell.
         */
        private int frameTimeSec(int position) {
            long durationSec = durationMs / 1000;
            if(durationSec < 6 && position >= durationSec) {
                return (int) (durationSec - 1);
            }
            return position;
        }

        public class ThumbHolder extends RecyclerView.ViewHolder {

            ImageView thumbView;

            public ThumbHolder(View itemView) {
                super(itemView);
            }
        }
    }

    private int getScrollOffset() {
        WrapperRecyclerViewLayoutManager layoutManager = (WrapperRecyclerViewLayoutManager) mRecyclerView.getLayoutManager();
        View view = mRecyclerView.getChildAt(0);
        final int position = layoutManager.findFirstVisibleItemPosition() + 1;
        final int width = view.getWidth();
        final int left = layoutManager.getDecoratedLeft(view);
        return width * position - left;
    }

    /**
     * Turns a thumb's pixel position into a time relative to the strip's left edge and refreshes
     * everything that depends on the range. Both scroll terms are fixed at 0, so scrolling the
     * strip does not shift the mapping.
     */
    private void onSeek(int index, float position) {
        int recorderLeft = mRecyclerView.getLeft();

        switch (index) {
            case 0:
                final int scrollLeft = 0;
                // Example: strip left 40, thumb at 190, strip width 600 and 30000 ms give
                // pixelToTime(150) = 7500 ms.
                startMs = pixelToTime(scrollLeft + position - recorderLeft);
                // Seeking here previews the frame at the edge being dragged.
                seekTo((int) startMs);
                break;
            case 1:
                final int scrollRight = 0;
                endMs = pixelToTime(scrollRight + position - recorderLeft);
                seekTo((int) endMs);
                break;
            default:
                break;
        }
        updateSeekMax();
        updateSeekProgress(startMs);
        mRangeSeekBarView.setRangeTime(startMs, endMs);
        // The progress bar spans exactly the gap between the thumbs. Its left margin is the left
        // thumb's x, and its right margin is the screen width minus the right thumb's x.
        setSeekBarMargins((int) leftPosition, (DeviceInfo.getScreenWidth() - (int) rightPosition));

        // Each end is truncated to whole seconds before subtracting. For example, 1500 to 122900
        // ms gives 122 - 1 = 121, which is over 120, so the button is disabled and the tip turns
        // red.
        long selectMsDuration = endMs / 1000 - startMs / 1000;
        if(selectMsDuration > 120) {
            mCompletedTxt.setTextColor(context.getResources().getColor(R.color.white_40));
            mCompletedTxt.setEnabled(false);
            updateTipText(true);
        } else {
            mCompletedTxt.setTextColor(context.getResources().getColor(R.color.white));
            mCompletedTxt.setEnabled(true);
            updateTipText(false);
        }
    }

    @SuppressLint("StringFormatMatches")
    private void updateTipText(boolean timeout) {
        if(timeout) {
            mTipTimeTxt.setText(String.format(context.getString(R.string.ugc_cut_selected_tiemout, 120, endMs / 1000 - startMs / 1000)));
            mTipTimeTxt.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            mTipTimeTxt.setText(String.format(context.getString(R.string.ugc_cut_selected, endMs / 1000 - startMs / 1000)));
            mTipTimeTxt.setTextColor(context.getResources().getColor(R.color.common_dialog_text_color));
        }
    }

    private static final String MSG_CROP_TITLE = "\u88c1\u526a\u4e2d...";
    /**
     * The reference is cleared only when the dialog was showing. Any exception from dismiss is
     * printed, not thrown.
     */
    private void dismissDialog() {
        try {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses playback and converts the range to whole seconds. A crop runs when the clip is longer
     * than 3 s and the range is not the full clip, or when there is no callback. Otherwise the
     * original path is returned as it is.
     */
    private void saveCrop() {
        videoPlayer.pause();
        Logger.e(TAG, durationMs  + " onSaveClicked : " + startMs + " : " + endMs);
        // The cast applies before the division. For example, startMs 2500 and endMs 9800 give
        // start 2 and end 9, so a 7-second crop from second 2.
        final int start = (int) startMs / 1000;
        final int end = (int) endMs / 1000;
        // Example: with a 3000 ms clip, durationMs / 1000 is 3, so the else branch runs. The
        // untouched range, 0 to durationMs, set by initSeekBarPosition also goes to the else
        // branch.
        if ((durationMs / 1000 > 3 //视频长度大于3s
                && !(durationMs == endMs && startMs == 0)) //裁剪区间起止不在首尾
                || callback == null) {
            // The context must be an Activity for this cast.
            progressDialog = DialogHelper.getInstance().showLoading((Activity) context, MSG_CROP_TITLE, false);
            final String dstPath = RecordPaths.getCropResultPath();
            // The arguments are the source file, the start second, the length in seconds and the
            // destination path.
            MediaCropper.getInstance().crop(videoUri.getPath(), start, end - start, dstPath, new ConcatCallback() {
                @Override
                public void onStart(int sessionId) {
                    Logger.e(TAG, "Crop onStart");
                }

                @Override
                public void onProgressUpdate(int sessionId, int progress) {
                    Logger.e(TAG, "Crop onProgressUpdate : " + progress);
                }

                @Override
                public void onError(int sessionId) {
                    Logger.e(TAG, "Crop onError");
                    // On failure, the dialog closes, a toast is shown and the player starts again
                    // directly, not through pauseOrResumeVideo.
                    dismissDialog();
                    ToastUtils.makeText(context,
                            context.getString(R.string.ugc_video_cutting_fail)).show();
                    videoPlayer.start();
                }

                @Override
                public void onComplete(int sessionId, OperatorResult result) {
                    Logger.e(TAG, "Crop onComplete : " + result.isSuccess() + " : " +
                            result.getOutput());
                    dismissDialog();
                    if (callback != null) {
                        callback.setVideoPath(result.getOutput());
                        callback.onCancelRequested();
                        saved = true;
                    }
                }
            });
        } else {
            // When no cut is needed, the untouched source path goes back in the same way.
            callback.setVideoPath(videoUri.getPath());
            callback.onCancelRequested();
            saved = true;
        }
    }

    // Lays the range bar over the thumbnail strip once the strip's bounds are known.
    private void initSeekBarPosition() {
        // Sets the pixel scale, places both range thumbs on the strip's edges and runs onSeek for
        // each, so the range starts as 0 to durationMs.
        if(mRecyclerView != null) {
            long durationSec = durationMs / 1000;
            int recycleWidth = mRecyclerView.getRight() - mRecyclerView.getLeft();
            // Since durationMs equals durationSec * 1000, this reduces to recycleWidth. For
            // example, 30000 * 600 / 30000 = 600.
            pixelsPerSecond = (int) (durationMs * recycleWidth * 1f / (durationSec * 1000));
            mRangeSeekBarView.initDuration(durationMs, mRecyclerView.getRight());

            mRangeSeekBarView.setThumbValue(0, mRecyclerView.getLeft());
            mRangeSeekBarView.setThumbValue(1, mRecyclerView.getRight());
            mRangeSeekBarView.initThumbs();

            leftPosition = mRecyclerView.getLeft();
            rightPosition = mRecyclerView.getRight();
            onSeek(0, leftPosition);
            onSeek(1, rightPosition);
            Logger.e(TAG, durationSec + " : " + recycleWidth + " : " + durationMs + " initSeekBarPosition : " + pixelsPerSecond + " : " +
                    mRecyclerView.getLeft() + " : " + mRecyclerView.getRight() + " : " + startMs + " : " + endMs);
        }
    }

    private void setSeekBarMargins(int left, int right) {
    	// The parent must be a RelativeLayout. Margins are in pixels.
    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSeekBarView.getLayoutParams();
    	lp.setMargins(left, 0, right, 0);
    	mSeekBarView.setLayoutParams(lp);
    }

    /**
     * The parameter shadows the field, and the time is truncated to int for the player.
     */
    private void seekTo(long startMs) {
        videoPlayer.seekTo((int) startMs);
    }

    private void pausePlayer() {
        videoPlayer.pause();
    }
}
