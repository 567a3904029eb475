/*
 * Hosts a video player screen. It attaches a player facade to the player view and resolves what to
 * play from the launching intent. The screen is then shown either in portrait with a details
 * fragment below the player, or in landscape full screen for local files. The first play is
 * triggered through a handler message rather than directly. The facade receives every lifecycle,
 * configuration and back event. Audio focus is held between resume and pause, and the time between
 * them is reported as use time. The details fragment reaches the player's data and controls
 * through an inner cooperation object.
 */
package com.daldevik.simpleplayer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldevik.module.primaryplayer.PlayerContextWrapper;
import com.daldevik.module.primaryplayer.PlayerController;
import com.daldevik.module.primaryplayer.PlayerMode;
import com.daldevik.module.primaryplayer.PlayerModuleFacade;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.module.primaryplayer.PrimaryPlayerView;
import com.daldevik.view.RefreshListView;
import com.kg.v1.common.DeviceUtils2;
import com.kg.v1.device.DeviceInfo;
import com.kg.v1.monitor.PlaybackUtils;
import com.kg.v1.player.KgPlayerDetailsFragment;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.player.model.VideoSourceType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import lab.com.commonview.toast.ToastUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.util.AppUtils;
import video.image.span.ClipboardUtils;
import video.system.StatusBarUtil;
import video.perfection.com.commonbusiness.base.SwipeActivity;
import video.perfection.com.commonbusiness.event.PlayerStateEvent;
import video.perfection.com.commonbusiness.event.ShareResultEvent;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.playermodule.R;

public class PlayerActivityV2 extends SwipeActivity implements
		View.OnClickListener
{
	//-------------------------------------------------------------------------------------
	
	private static final String TAG = "PlayerActivityV2";
	
	/**
	 * resolvePlayParams reads these keys in priority order: a single request, then a list with an
	 * index, and finally the intent's data URI.
	 */
	public static final String EXTRA_PLAY_PARAMS = "playParams";
	public static final String EXTRA_PLAY_PARAMS_LIST = "playParamsList";
	public static final String EXTRA_PLAY_PARAMS_LIST_INDEX = "playParamsListIndex";
	public static final String EXTRA_PLAY_PARAMS_COMMENT_ID = "playParamsCommentId";
	
	/**
	 * Static, so it is shared by all instances: set in onCreate and cleared in onDestroy.
	 */
	public static boolean isActive = false;
	
	private static final String DETAILS_FRAGMENT_TAG = "PlayDetailsFragmentTag";
	
	private static final int MSG_RELOAD_DATA = 2;
	
	private final boolean landscapeLocked = false;
	
	//-------------------------------------------------------------------------------------
	
	private PrimaryPlayerView player;
	/**
	 * Set only by showDetailsFragment; it stays null in full-screen local playback and is cleared
	 * in onNewIntent when the new request has no video id.
	 */
	private PlayerController detailsFragment;
	private PlayerDetailsCooperation detailsCooperation;
	private PolyView playerView;
	private View detailContainer;
	private AudioManager audioManager;
	/**
	 * Set on resume and zeroed after each report, so a pause without a prior resume measures from
	 * 0 and is dropped by the 10-hour limit.
	 */
	long resumeTimeMillis; // for use time stat.
	private PlayerHandler handler = new PlayerHandler(this);
	private ImageView backImage;
	
	//-------------------------------------------------------------------------------------
	
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(PlayerContextWrapper.wrap(newBase));
	}
	
	@Subscribe
	public void onShareResultEvent(ShareResultEvent event) {
		// Only events whose pageFrom is 29 are handled; result 1 shows the success toast, result 2
		// shows the failure toast, and any other result is ignored.
		if (event.pageFrom == 29) {
			if (event.result == 1) {
				ToastUtils.makeText(this, R.string.mine_share_succeed).show();
			} else if (event.result == 2) {
				ToastUtils.makeText(this, R.string.mine_share_failed).show();
			}
		}
	}
	
	//-------------------------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlayerStateEvent playerStateEvent = new PlayerStateEvent(256, hashCode());
		EventBus.getDefault().post(playerStateEvent);
		
		isActive = true;
		
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		StatusBarUtil.setTranslucent(this, true);
		setContentView(R.layout.activity_player_v3);
		backImage = (ImageView) findViewById(R.id.player_activity_title_back_img);
		backImage.setOnClickListener(this);
		playerView = (PolyView) findViewById(R.id.player_area);
		playerView.setBackgroundColor(getResources().getColor(R.color.black));
		detailContainer = findViewById(R.id.player_detail_container);
		// The facade and the views must exist before resolvePlayParams, which hands data to the
		// player, may call showDetailsFragment and may switch the player view to full screen.
		player = new PlayerModuleFacade(this, PlayerMode.Default, 29);
		player.setPolyView(playerView);
		PlayRequest playRequest = resolvePlayParams();
		updatePlayParams(playRequest);
		player.onCreate();
		// This runs after the player is created and the orientation was requested, so the initial
		// sizing matches the chosen mode.
		updateLayoutSize();
		if (null != playRequest) {
			// The reload message is deferred through the decor view's queue. The null check covers
			// onDestroy having already cleared the handler. No reload is sent when resolution
			// failed.
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					if (null != handler) {
						handler.sendEmptyMessage(MSG_RELOAD_DATA);
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.player_activity_title_back_img) {
			onBackPressed();
		}
	}
	
	@Nullable
	private PlayRequest resolvePlayParams() {
		Intent intent = getIntent();
		PlayRequest result = null;
		boolean resolved = false;
		// First source: a single serialized request, whose title is passed through
		// ClipboardUtils.formatText and which goes to the player with index -1 and no list.
		Serializable obj = intent.getSerializableExtra(EXTRA_PLAY_PARAMS);
		if (obj instanceof PlayRequest) {
			result = (PlayRequest) obj;
			result.setTitle(ClipboardUtils.formatText(result.getTitle()));
			player.setPlayData(result, -1, null);
			resolved = true;
		}
		if (!resolved) {
			obj = intent.getSerializableExtra(EXTRA_PLAY_PARAMS_LIST);
			if (obj instanceof List) {
				List<PlayRequest> playList = (List<PlayRequest>) obj;
				// The index defaults to 0. An out-of-range index, such as 5 in a list of 3, leaves
				// the request unresolved, so resolution falls through to the data URI.
				int index = intent.getIntExtra(EXTRA_PLAY_PARAMS_LIST_INDEX, 0);
				if (index >= 0 && index < playList.size()) {
					result = playList.get(index);
					player.setPlayData(null, index, playList);
					resolved = true;
				}
			}
		}
		if (!resolved) {
			Uri intentData = intent.getData();
			// Last source: a file path taken from the data URI becomes a local request. Its title
			// is the text after the last slash, so "/sdcard/movies/a.mp4" gives "a.mp4", and a
			// path with no slash is used whole.
			String filepath = DeviceUtils2.getFilePath(this, intentData);
			if (!TextUtils.isEmpty(filepath)) {
				result = new PlayRequest(VideoSourceType.LocalVideo);
				result.setLocalPath(filepath);
				int start = filepath.lastIndexOf("/");
				result.setTitle(filepath.substring(start + 1));
				player.setPlayData(result, -1, null);
				resolved = true;
				PlaybackUtils.pendingAdCheck = true;
				PlaybackUtils.playerActivityOpen = true;
			}
		}
		if (null != result) {
			// Non-local requests, and local ones that have a video id while preload is disabled,
			// get portrait with the details fragment. Any other local request plays full screen in
			// landscape with no details fragment.
			if ((result.getSourceType() != VideoSourceType.LocalVideo) ||
					(!TextUtils.isEmpty(result.getVideoId()) && PlaybackUtils.isPreloadDisabled())) {
				AppUtils.setLandscape(this, false);
				showDetailsFragment();
			} else {
				playerView.setFullScreen(true);
				AppUtils.setLandscape(this, true);
			}
		} else {
			// When nothing resolves, the user only sees a toast; the null return makes both
			// callers skip the reload.
			ToastUtils.makeText((Context) this, "播放数据异常").show();
		}
		return result;
	}
	
	//-------------------------------------------------------------------------------------
	
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// setIntent must come before resolvePlayParams, which reads getIntent().
		player.onNewIntent();
		setIntent(newIntent);
		PlayRequest playRequest = resolvePlayParams();
		updatePlayParams(playRequest);
		if (null != playRequest) {
			// Unlike onCreate, the reload is sent straight to the handler because the views
			// already exist.
			handler.sendEmptyMessage(MSG_RELOAD_DATA);
			if (null != detailsFragment) {
				// A request without a video id unhooks the details fragment from the player;
				// otherwise the existing fragment reloads its content.
				if (TextUtils.isEmpty(playRequest.getVideoId())) {
					detailsFragment = null;
					player.setPlayerController((PlayerController) null);
				} else {
					detailsFragment.resetAndGetNewContent(false);
				}
			}
		
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		player.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		player.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		requestAudioFocus();
		player.onResume();
		recordStartTime();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		abandonAudioFocus();
		player.onPause();
		reportUseTime();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		player.onDestroy();
		// Pending reload messages are removed before the fields are nulled, because handleMessage
		// would otherwise dereference the now-null player.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		audioManager = null;
		player = null;
		detailsFragment = null;
		detailsCooperation = null;
		playerView = null;
		detailContainer = null;
		System.gc();
	}
	
	//-------------------------------------------------------------------------------------
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys reach default handling unless a details fragment exists and claims them.
		if ((detailsFragment == null) || !detailsFragment.shouldAbortInterceptKeyUpKeyDown(event)) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		handleBack();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The player is notified first, then the layout is recomputed for the new orientation.
		player.onConfigurationChanged();
		updateLayoutSize();
	}
	
	private void updatePlayParams(PlayRequest newPlayRequest) {

	}
	//-------------------------------------------------------------------------------------
	
	private void showDetailsFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// A fragment already registered under the tag is reused; otherwise a new one is created.
		// The cooperation object is created once and kept across calls.
		detailsFragment = (KgPlayerDetailsFragment) fm.findFragmentByTag(DETAILS_FRAGMENT_TAG);
		if (null == detailsFragment) {
			detailsFragment = new KgPlayerDetailsFragment();
		}
		if (null == detailsCooperation) {
			detailsCooperation = new PlayerDetailsCooperation();
		}
		player.setPlayerController(detailsFragment);
		if (PlaybackUtils.isDebugMode()) {
			// The pull listener, which lets list pulls resize the player, is bound only in debug
			// mode.
			detailsFragment.bindRefreshListPullListener(new PullListener());
		}
		detailsFragment.setPlayerDetailsCooperation(detailsCooperation);
		detailsFragment.onPlayerStatusChange(0);
		// Replacing under DETAILS_FRAGMENT_TAG is what lets the findFragmentByTag lookup above
		// find this fragment again later.
		ft.replace(R.id.player_detail_container, (Fragment) detailsFragment,
				DETAILS_FRAGMENT_TAG);
		ft.commit();
	}
	
	//-------------------------------------------------------------------------------------
	
	private void updateLayoutSize() {
		// In landscape the player fills the height and the details area is hidden. In portrait the
		// player spans the full width, its height comes from switchScreenMode(false), and the
		// player gets the screen width and that height as its dimensions.
		if (AppUtils.isLandscape(this)) {
			ViewGroup.LayoutParams lp = playerView.getLayoutParams();
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			playerView.setLayoutParams(lp);
			detailContainer.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams lp = playerView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = player.switchScreenMode(false);
			player.setDimensions(DeviceInfo.getScreenWidth(), lp.height);
			playerView.setLayoutParams(lp);
			detailContainer.setVisibility(View.VISIBLE);
		}
	}
	
	private void handleBack() {
		// In landscape the player handles back first. If it does not consume it and a details
		// fragment exists, the screen returns to portrait instead of closing. In portrait the
		// fragment's keyBack is tried first, then the player. Only when nothing consumes back is
		// the player finished.
		if (AppUtils.isLandscape(this)) {
			if (player.onBackPressed()) {
				return;
			}
			if (null != detailsFragment) {
				AppUtils.setLandscape(this, false);
				return;
			}
		} else if ((null != detailsFragment && detailsFragment.keyBack()) || player.onBackPressed()) {
			return;
		}
		PlaybackUtils.finishPlayer(this, false);
	}
	
	//-------------------------------------------------------------------------------------
	
	private void requestAudioFocus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// audio focus exists from API level 8
			audioManager.requestAudioFocus(null,
					AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
	}
	
	private void abandonAudioFocus() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			// audio focus exists from API level 8
			audioManager.abandonAudioFocus(null);
		}
	}
	
	private void recordStartTime() {
		resumeTimeMillis = System.currentTimeMillis();
	}
	
	private void reportUseTime() {
		long time = System.currentTimeMillis() - resumeTimeMillis;
		resumeTimeMillis = 0;
		// Sessions shorter than 1 s or longer than 10 h (36,000,000 ms) are dropped. Example:
		// 90,000 ms is sent as use_time "90000" with page "29".
		if (time > (long) 3600 * 10 * 1000 || time < (long) 1000) {
			return;
		}
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("page", String.valueOf((29)));
		args.put("use_time", String.valueOf(time));
		Analytics.onEvent("use_time", args);
	}
	
	/**
	 * The static class and the weak reference keep queued messages from holding the activity
	 * strongly.
	 */
	private static class PlayerHandler extends Handler {
		
		WeakReference<PlayerActivityV2> activityRef;
		
		PlayerHandler(PlayerActivityV2 activity) {
			activityRef = new WeakReference<>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PlayerActivityV2 ac = activityRef.get();
			// The activity has already been collected, so the message is dropped.
			if (null == ac) {
				return;
			}
			switch (msg.what) {
				case MSG_RELOAD_DATA:
					// The reload calls executePlay with no request and 0, relying on the play data
					// already given to the player.
					ac.player.executePlay(null, 0);
					break;
			}
		}
	}
	
	/**
	 * This is the bridge the details fragment uses to reach this activity. onPlayDataSelected does
	 * not start playback, while onPlayDataReplaced immediately plays the given request from 0.
	 */
	private class PlayerDetailsCooperation implements PlayerCallback {
		@Override
		public PlayDataCenter getDataCenter() {
			return player.getPlayDataCenter();
		}
		
		@Override
		public void onPlayDataSelected(PerfectVideo perfectVideo, PlayRequest playRequest) {
			updatePlayParams(playRequest);
		}
		
		@Override
		public void setControlsVisible(boolean visible) {
			player.setPlayerEnabled(visible);
		}
		
		@Override
		public void onPlayDataReplaced(PerfectVideo perfectVideo, PlayRequest playRequest) {
			updatePlayParams(playRequest);
			player.executePlay(playRequest, 0);
		}
	}
	
	private class PullListener implements RefreshListView.PullListener {
		@Override
		public boolean shouldInterceptPullDown(int dy) {
			// Pulling the details list down grows the player and pulling it up shrinks it. Each
			// method returns whether the height controller consumed the pull, and all three check
			// for a player that onDestroy has cleared.
			return (null != player) &&
					player.getHeightController().growHeight(dy);
		}
		
		@Override
		public boolean shouldInterceptPullUp(int dy) {
			return (null != player) &&
					player.getHeightController().shrinkHeight(dy);
		}
		
		@Override
		public void onPullEnd(boolean pullDownEnd) {
			if (null != player) {
				player.getHeightController().animateHeight(pullDownEnd);
			}
		}
	}
	
}
