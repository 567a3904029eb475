/*
 * Holds the player's mutable status as one int state plus a set of boolean flags, read and written
 * through plain accessors. Two resets prepare for a new play at different depths. reset marks the
 * player active and clears nearly everything, while softReset marks it inactive and clears only
 * the per-playback flags. hostPaused, startDeferred, restartOnResume, reloadOnResume and tsForced
 * survive both resets and change only through their setters.
 */
package com.kg.v1.monitor;

import com.kg.v1.common.FeatureFlags;

public class PlayerStateFlags {

    /**
     * Set to 0 by the constructor and by both resets. Any other value comes only through setState.
     */
    private int state;
    private boolean hostPaused;
    private boolean active;
    private boolean buffering;
    private boolean completed;
    private boolean startDeferred;
    private boolean resumeOnUnlock;
    private boolean restartOnResume;
    private boolean reloadOnResume;
    private boolean tsForced;
    private boolean landscape;
    private boolean pausedByWindow;
    private boolean dataSaver;
    private boolean adShowing;
    private boolean preloaded;
    private boolean cached;
    private boolean networkConnected;
    private boolean errorShown;

    /**
     * Starts with every flag false and state 0. networkConnected and errorShown are not assigned
     * here and take Java's default false. Unlike reset, a new object is not marked active.
     */
    public PlayerStateFlags() {
        hostPaused = false;
        active = false;
        buffering = false;
        completed = false;

        startDeferred = false;
        restartOnResume = false;
        reloadOnResume = false;
        tsForced = false;
        landscape = false;
        pausedByWindow = false;
        dataSaver = false;

        adShowing = false;
        preloaded = false;
        cached = false;
        resumeOnUnlock = false;
        state = 0;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isHostPaused() {
        return hostPaused;
    }

    public void setHostPaused(boolean hostPaused) {
        this.hostPaused = hostPaused;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public boolean isPausedByWindow() {
        return pausedByWindow;
    }

    public void setPausedByWindow(boolean pausedByWindow) {
        this.pausedByWindow = pausedByWindow;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isStartDeferred() {
        return startDeferred;
    }

    public void setStartDeferred(boolean startDeferred) {
        this.startDeferred = startDeferred;
    }

    public boolean isResumeOnUnlock() {
        return resumeOnUnlock;
    }

    public void setResumeOnUnlock(boolean resumeOnUnlock) {
        this.resumeOnUnlock = resumeOnUnlock;
    }

    public boolean isRestartOnResume() {
        return restartOnResume;
    }

    public void setRestartOnResume(boolean restartOnResume) {
        this.restartOnResume = restartOnResume;
    }

    public boolean isReloadOnResume() {
        return reloadOnResume;
    }

    public void setReloadOnResume(boolean reloadOnResume) {
        this.reloadOnResume = reloadOnResume;
    }

    public boolean isTsForced() {
        // The getter ORs in the global FeatureFlags.forceTs, so it can return true even after
        // setTsForced(false). The field alone holds only this instance's setting.
        return tsForced || FeatureFlags.forceTs;
    }

    public void setTsForced(boolean tsForced) {
        this.tsForced = tsForced;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public boolean isDataSaver() {
        return dataSaver;
    }

    public void setDataSaver(boolean dataSaver) {
        this.dataSaver = dataSaver;
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public boolean isNetworkConnected() {
        return networkConnected;
    }

    public void setNetworkConnected(boolean networkConnected) {
        this.networkConnected = networkConnected;
    }

    public boolean isErrorShown() {
        return errorShown;
    }

    public void setErrorShown(boolean errorShown) {
        this.errorShown = errorShown;
    }

    /**
     * Full reset for a new play. Marks the player active and clears the landscape, ad, preload,
     * cache and network flags. hostPaused, startDeferred, restartOnResume, reloadOnResume and
     * tsForced are kept.
     */
    public void reset() {
        completed = false;
        buffering = false;
        // active is the one flag this reset raises rather than clears; softReset lowers it.
        active = true;
        landscape = false;
        pausedByWindow = false;
        dataSaver = false;
        resumeOnUnlock = false;
        adShowing = false;
        preloaded = false;
        cached = false;
        networkConnected = false;
        errorShown = false;
        state = 0;
    }

    /**
     * A lighter reset that clears completion, buffering, window pause, data saver, unlock resume,
     * the error flag and state, and lowers active. Unlike reset, it keeps landscape, adShowing,
     * preloaded, cached and networkConnected, so the orientation, ad, preload, cache and
     * connection status carry over.
     */
    public void softReset() {
        completed = false;
        buffering = false;
        active = false;
        pausedByWindow = false;
        dataSaver = false;
        resumeOnUnlock = false;
        errorShown = false;
        state = 0;
    }
}
