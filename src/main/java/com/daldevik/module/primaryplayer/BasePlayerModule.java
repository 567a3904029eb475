/*
 * Adapts the PlayerOverlayView facade to a set of abstract module steps: each overridden facade
 * call hands off to one abstract method, so subclasses implement only the steps. Events flow the
 * other way through an anonymous member of the core event hub, built in bindEventDispatcher
 * (reached through setEventListener), which routes hub events to handleUserAction and hub data
 * queries to getInternalComponent. No hub event reaches the module until a dispatcher has been
 * bound. onDestroy runs destroyModule before leaving the hub. The overlay show and hide calls map
 * onto the remote-playback steps.
 */
package com.daldevik.module.primaryplayer;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.kg.v1.player.event.PlayDataKey;
import com.kg.v1.player.event.PlayEvent;
import com.kg.v1.player.event.PlayEventArgs;
import com.kg.v1.player.event.PlayEventListener;
import com.kg.v1.player.model.PlayRequest;

import video.network.NetworkType;

/**
 * A player module as the facade sees it ({@link PlayerOverlayView}): the facade's lifecycle and
 * commands are handed to the module's own steps, and the module joins the facade's event hub.
 */
public abstract class BasePlayerModule implements PlayerOverlayView {

    protected Activity activity;
    protected PlayerMode playMode;
    /**
     * Holds the constructor's style argument as it was passed.
     */
    protected int playFrom;
    protected PlayerSettings settings;
    protected PlayEventListener eventDispatcher;
    /**
     * Set by setPolyView; it must be set before onOverlayAttached, because attachView declares a
     * non-null root.
     */
    protected PolyView polyView;
    /**
     * The current hub membership: it is replaced on each rebinding and nulled on destroy.
     */
    private com.kg.v1.player.core.BasePlayerModule hubMember;

    public BasePlayerModule(Activity activity, PlayerMode mode, int style, PlayerSettings settings) {
        this.activity = activity;
        this.playMode = mode;
        this.playFrom = style;
        this.settings = settings;
    }

    /** Joins the facade's event hub. */
    public void bindEventDispatcher(PlayEventListener dispatcher) {
        eventDispatcher = dispatcher;
        // The old member is released before the replacement is built, so repeated binding leaves
        // only the newest one held here.
        if (hubMember != null) {
            hubMember.release();
        }
        // Anonymous subclass of the core hub type: hub events become handleUserAction calls and
        // hub data queries are answered by getInternalComponent, so subclasses never deal with the
        // hub type itself.
        hubMember = new com.kg.v1.player.core.BasePlayerModule(dispatcher) {
            @Override
            protected void onPlayerEvent(PlayEvent event, PlayEventArgs args) {
                handleUserAction(event, args);
            }

            @Override
            protected Object getModuleData(PlayDataKey key) {
                return getInternalComponent(key);
            }
        };
    }

    public void setPolyView(PolyView view) {
        polyView = view;
    }

    public void onOrientationChanged() {
        hideControllerUi();
    }

    @Override
    public void setEventListener(@NonNull PlayEventListener listener) {
        bindEventDispatcher(listener);
    }

    @Override
    public void attachOverlay(@NonNull ViewGroup attachParent) {
        attachView(attachParent);
    }

    @Override
    public void onOverlayAttached() {
        // Attaches into the module's own polyView, whereas attachOverlay uses the parent it is
        // handed.
        attachView(polyView);
    }

    @Override
    public void onStart() {
        startModule();
    }

    @Override
    public void onResume() {
        resumeModule();
    }

    @Override
    public void onPause() {
        pauseModule();
    }

    @Override
    public void onStop() {
        stopModule();
    }

    @Override
    public void onDestroy() {
        // Module teardown runs before leaving the hub. The field is nulled, so a second onDestroy
        // does not release the member again.
        destroyModule();
        if (hubMember != null) {
            hubMember.release();
            hubMember = null;
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        applyVideoSize(width, height);
    }

    @Override
    public void hideAllViews() {
        hideControllerUi();
    }

    @Override
    public void setOverlayVisible(boolean visible) {
        onVisibilityChanged(visible);
    }

    @Override
    public void updateOverlay(@Nullable PlayRequest requestItem, int playState, boolean isVisibilityChanged) {
        playVideo(requestItem, playState, isVisibilityChanged);
    }

    @Override
    public void showOverlay() {
        // showOverlay and hideOverlay drive the remote-playback steps, not view visibility;
        // visibility goes through setOverlayVisible.
        transferVideoToRemote();
    }

    @Override
    public void hideOverlay() {
        resumeRemotePlayback();
    }

    @Override
    public boolean isOverlayShowing() {
        return hasVideoOverlay();
    }

    @Override
    public boolean resumeFromError() {
        return resumeModuleFromError();
    }

    @Override
    public String getDebugInfo() {
        return getModuleDebugInfo();
    }

    @Override
    public boolean handleNetworkChange(NetworkType state) {
        return onModuleNetworkChange(state);
    }

    @Override
    public int invokeAction(int action, Object... args) {
        return handleCommand(action, args);
    }

    public abstract void attachView(@NonNull ViewGroup rootView);

    public abstract void startPlayback();

    public abstract void startModule();

    public abstract void stopModule();

    public abstract void resumeModule();

    public abstract void pauseModule();

    public abstract void destroyModule();

    public abstract void hideControllerUi();

    public abstract boolean onModuleNetworkChange(NetworkType netType);

    public abstract boolean hasVideoOverlay();

    public abstract void onVisibilityChanged(boolean visible);

    public abstract void transferVideoToRemote();

    public abstract int handleCommand(int cmd, Object... args);

    public abstract void applyVideoSize(int width, int height);

    public abstract String getModuleDebugInfo();

    public abstract void playVideo(PlayRequest video, int reason, boolean checkCellular);

    public abstract boolean resumeModuleFromError();

    protected abstract Object getInternalComponent(PlayDataKey key);

    protected abstract void handleUserAction(PlayEvent action, PlayEventArgs args);

    public abstract void resumeRemotePlayback();
}
