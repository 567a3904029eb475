/*
 * Player UI that adds a centre pause/play button and a transparent gesture layer on top of the
 * shared native player UI. initViews wires the button to the click handler and hands a
 * GestureListener to the gesture layer. Single taps switch the window and toggle the controller,
 * and double taps are forwarded as a user_double_click event. The button's visibility follows
 * loading and lock state, and its icon follows whether the controls are shown.
 */
package com.daldevik.gesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.daldevik.view.EmptyViewWithGesture;
import com.kg.v1.player.event.PlayEvent;

import video.perfection.com.playercore.ui.AbsPlayerUiNativeImpl;
import video.perfection.com.playermodule.R;

/**
 * 播放器UI层 - 带暂停按钮和手势层的播放UI
 */
public class FriendsPlayerUi extends AbsPlayerUiNativeImpl {

    private ImageView pauseButton;
    private EmptyViewWithGesture gestureLayer;
    private GestureListener gestureListener;

    public FriendsPlayerUi(Context context) {
        this(context, null);
    }

    public FriendsPlayerUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendsPlayerUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.bb_friends_player_play_ui_ly;
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Runs after super.initViews so the layout from getLayoutRes is already inflated. Clicks
        // reach onViewClicked through this view's listener.
        pauseButton = (ImageView) findViewById(R.id.btn_vertical_pause);
        pauseButton.setOnClickListener(this);
        gestureLayer = (EmptyViewWithGesture) findViewById(R.id.player_gesture_layer);
        // The listener is created once and reused if initViews runs again.
        if (gestureListener == null) {
            gestureListener = new GestureListener();
        }

        gestureLayer.setGestureListenerForUser(gestureListener);
    }

    @Override
    public void setLoadingVisible(boolean show) {
        super.setLoadingVisible(show);
        // While loading, the button is hidden. Hiding the loading indicator does not bring the
        // button back here.
        if (show) {
            setPlayBtnVisibility(View.GONE);
        }
    }

    @Override
    public void onControlsVisibilityChanged(boolean show) {
        super.onControlsVisibilityChanged(show);
        applyPauseIcon(show);
    }

    @Override
    public void onLockChanged(boolean locked) {
        // Visibility is settled before the base class handles the lock. Locked hides the button;
        // unlocked shows it unless the loading image is visible.
        if (locked) {
            setPlayBtnVisibility(View.GONE);
        } else {
            if (loadingImage.getVisibility() == View.VISIBLE) {
                setPlayBtnVisibility(View.GONE);
            } else {
                setPlayBtnVisibility(View.VISIBLE);
            }
        }
        super.onLockChanged(locked);
    }

    @Override
    public int getPageDef() {
        return 29;
    }

    @Override
    public void onViewClicked(View paramView) {
        super.onViewClicked(paramView);

        // The null check covers clicks that arrive before a manager has been set.
        if (paramView.getId() == R.id.btn_vertical_pause && uiLogicManager != null) {
            uiLogicManager.onWindowChange(true);
        }
    }

    private void setPlayBtnVisibility(int visible) {
        pauseButton.setVisibility(visible);
    }

    private void applyPauseIcon(boolean show) {
        if (show) {
            // With controls shown, resource 0 clears the button image; with them hidden, the play
            // selector is shown.
            pauseButton.setImageResource(0);
        } else {
            pauseButton.setImageResource(R.drawable.bb_friends_full_player_play_btn_selector);
        }
    }

    private void onGestureAction(float dx, float dy) {

    }

    private class GestureListener implements EmptyViewWithGesture.UserGestureListener {

        @Override
        public void onSingleTap(float dx, float dy) {
            // Requires uiLogicManager to be set. The current showing state is passed so the
            // manager decides which way to toggle.
            uiLogicManager.onWindowChange(true);
            uiLogicManager.toggleController(uiLogicManager.isControllerShowing()); // 显示或隐藏 UI
        }

        @Override
        public void onTouchStateChanged(boolean start, float dx, float dy) {
            if (!start) {
                onGestureAction(dx, dy);
            }

        }

        @Override
        public void onDoubleTap(float dx, float dy) {
            onGestureAction(dx, dy);
            // When no mediator is set, the double tap is dropped.
            if (mediator != null) {
                mediator.sendEvent(PlayEvent.user_double_click, null); // 通知双击事件
            }
        }

    }

}
