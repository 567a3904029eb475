/*
 * Contract a details screen uses to reach its hosting player: read its PlayDataCenter, report
 * selected or replaced videos, and toggle the player controls.
 */
package com.daldevik.simpleplayer;

import com.kg.v1.player.model.PlayRequest;

import video.perfection.com.commonbusiness.model.PerfectVideo;

public interface PlayerCallback {

	PlayDataCenter getDataCenter();

	void onPlayDataSelected(PerfectVideo mPerfectVideo, PlayRequest mPlayRequest);

	void setControlsVisible(boolean visible);

	void onPlayDataReplaced(PerfectVideo mPerfectVideo, PlayRequest mPlayRequest);
}
