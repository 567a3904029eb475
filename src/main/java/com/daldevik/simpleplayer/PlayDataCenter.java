/*
 * Keeps the playback state for one player module. It holds an ordered list of play requests, a
 * cursor into that list, the current request, an optional override request and the latest media
 * info. Setting the current request or the list re-syncs the cursor by equality lookup, and the
 * next/previous calls move the cursor within the list's bounds. Questions about what is playing,
 * such as validity, offline mode and title, read the override first and the current request
 * otherwise. reset wipes all of this state, while resetForNewIntent drops only the list.
 */
package com.daldevik.simpleplayer;

import android.text.TextUtils;

import com.daldevik.player.MediaInfo;
import yixia.lib.core.util.AppContext;
import com.kg.v1.player.core.BasePlayerModule;
import com.kg.v1.player.event.PlayDataKey;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;
import com.kg.v1.player.event.PlayEventListener;
import com.kg.v1.player.model.PlayRequest;
import com.kg.v1.player.model.VideoSourceType;

import java.util.LinkedList;
import java.util.List;

import yixia.lib.core.util.Logger;
import video.perfection.com.playermodule.R;

public class PlayDataCenter extends BasePlayerModule {

	private final int maxCount = 8;

	private PlayRequest currentVideo;
	/**
	 * When set, this takes precedence over currentVideo in getPlayingVideo; every setCurrentVideo
	 * call clears it.
	 */
	private PlayRequest overrideVideo;
	/**
	 * -1 means no position; indexOf also yields -1 when the current request is not in the list.
	 */
	private int currentIndex;
	private List<PlayRequest> playList;

	private MediaInfo playerInfo;

	//-------------------------------------------------------------------------------------

	public PlayDataCenter(PlayEventListener listener) {
		super(listener);
		playList = new LinkedList<>();
		// With -1, the first getNextVideo call moves to index 0 and returns the first entry.
		currentIndex = -1;
	}

	//-------------------------------------------------------------------------------------

	@Override
	protected void onPlayerEvent(PlayEvent event, PlayEventArgs e) {

	}

	@Override
	protected Object getModuleData(PlayDataKey key) {
		// Only the play_PlayData key resolves, and it returns this instance itself; any other key
		// yields null.
		if (PlayDataKey.play_PlayData != key) {
			return null;
		}
		return this;
	}

	//-------------------------------------------------------------------------------------

	public PlayRequest getPlayingVideo() {
		return overrideVideo != null ? overrideVideo : currentVideo;
	}

	public PlayRequest getCurrentVideo() {
		return currentVideo;
	}

	public void setCurrentVideo(PlayRequest playInfo) {
		this.currentVideo = playInfo;
		// A newly chosen current request always discards any override, so getPlayingVideo falls
		// back to it.
		setOverrideVideo((PlayRequest) null);
		// When the request is null, the cursor keeps its old value rather than being reset.
		if (null != currentVideo && null != playList) {
			currentIndex = playList.indexOf(this.currentVideo);
		}
	}

	public boolean isSingleVideoPlayable() {
		List<PlayRequest> mList = getPlayList();
		// True only for a valid playing request in a list of exactly one entry.
		return (isValidVideo()) && mList != null
				&& mList.size() == 1;
	}

	//--------------------------------------------------------------

	public List<PlayRequest> getPlayList() {
		return playList;
	}

	public void setPlayList(List<PlayRequest> list) {
		// A null argument is ignored entirely, so the existing list and cursor stay as they were.
		if (null != list) {
			if (null == playList) {
				playList = new LinkedList<>();
			} else {
				// The entries are copied into this object's own LinkedList, so later changes to
				// the caller's list do not reach it; an empty argument just leaves it cleared.
				playList.clear();
			}
			if (null != list && !list.isEmpty()) {
				playList.addAll(list);
			}
			// The cursor is re-synced only when a current request exists; otherwise the old index
			// stays even if it now points past the new list.
			if (null != currentVideo && null != playList) {
				currentIndex = playList.indexOf(this.currentVideo);
			}
		}
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int index) {
		// No bounds check here; getNextVideo and getPreviousVideo validate before reading.
		currentIndex = index;
	}

	public boolean hasNextVideo() {
		boolean hasNext = false;
		if (null != playList &&
				!playList.isEmpty()) {
			Logger.e("PlayDataCenter", "hasNextVideo : " + currentIndex + " == " + playList.size());
			// Example: index 2 in a list of 4 gives 2 < 3, true; index 3 gives false; index -1
			// with a non-empty list gives true.
			hasNext = currentIndex < playList.size() - 1;
		}
		return hasNext;
	}

	public boolean hasPreviousVideo() {
		// Only the cursor is checked, not the list, so -1 and 0 both give false.
		return currentIndex > 0;
	}

	public PlayRequest getNextVideo() {
		if (null == playList) {
			return null;
		}
		Logger.i("PlayDataCenter", "getNextVideo : " + currentIndex + " == " + playList.size());
		// The cursor advances first and is rolled back if out of range. Example: index 3 in a list
		// of 4 becomes 4, fails the check, returns to 3, and the method returns null.
		currentIndex += 1;
		if (currentIndex < 0 || currentIndex >= playList.size()) {
			currentIndex -= 1;
			return null;
		}
		return playList.get(currentIndex);
	}

	public PlayRequest getPreviousVideo() {
		if (null == playList) {
			return null;
		}
		// Mirrors getNextVideo: at index 0 the cursor becomes -1, is restored to 0, and null is
		// returned.
		currentIndex -= 1;
		if (currentIndex < 0 || currentIndex >= playList.size()) {
			currentIndex += 1;
			return null;
		}
		return playList.get(currentIndex);
	}

	//-------------------------------------------------------------------------------------

	public boolean isValidVideo() {
		PlayRequest videoInfo = getPlayingVideo();
		// A local video is valid when it has no video id or has a play URL. A friend video needs a
		// play URL, and an ad video is always valid. Any other source type, or no playing request
		// at all, is invalid.
		return videoInfo != null &&
				((videoInfo.getSourceType() == VideoSourceType.LocalVideo
						&& (TextUtils.isEmpty(videoInfo.getVideoId())
								|| !TextUtils.isEmpty(videoInfo.getPlayUrl())))
						|| (videoInfo.getSourceType() == VideoSourceType.FriendVideo
						&& !TextUtils.isEmpty(videoInfo.getPlayUrl()))
						|| (videoInfo.getSourceType() == VideoSourceType.ADVideo));
	}

	/** Playing a local file, for which the network does not matter. */
	public boolean isOfflinePlay() {
		PlayRequest videoInfo = getPlayingVideo();
		return videoInfo != null && videoInfo.getSourceType() == VideoSourceType.LocalVideo;
	}

	/** The player stays open when the video completes while the list has a next one. */
	public boolean isKeepOnComplete() {
		return hasNextVideo();
	}

	public String getTitle() {
		String result = null;
		PlayRequest videoInfo = getPlayingVideo();
		if (videoInfo != null) {
			result = videoInfo.getTitle();
			// Only local videos get a fallback title from the local_video string resource; other
			// types with an empty title end up as "".
			if (TextUtils.isEmpty(result)) {
				if (videoInfo.getSourceType() == VideoSourceType.LocalVideo) {
					result = AppContext.getContext().getString(R.string.local_video);
				}
			}
		}
		// Never returns null, so callers can use the result directly as display text.
		return result == null ? "" : result;
	}

	//-------------------------------------------------------------------------------------

	public MediaInfo getPlayerInfo() {
		return playerInfo;
	}

	public void setPlayerInfo(MediaInfo playerInfo) {
		this.playerInfo = playerInfo;
	}

	//-------------------------------------------------------------------------------------

	public void reset() {
		if (Logger.isDebug()) {
			Logger.i("PlayDataCenter", "player data center reset");
		}
		currentVideo = null;
		overrideVideo = null;
		currentIndex = -1;
		playerInfo = null;
		if (null != playList) {
			playList.clear();
			// After this, getPlayList returns null and next/previous return null until setPlayList
			// builds a new list.
			playList = null;
		}
	}

	public void resetForNewIntent() {
		if (Logger.isDebug()) {
			Logger.i("PlayDataCenter", "player data center reset for new intent");
		}
		// Only the list is dropped; the current and override requests, the cursor and the media
		// info survive.
		if (null != playList) {
			playList.clear();
			playList = null;
		}
	}

	//-------------------------------------------------------------------------------------

	public void setOverrideVideo(PlayRequest overrideVideo) {
		this.overrideVideo = overrideVideo;
	}

}
