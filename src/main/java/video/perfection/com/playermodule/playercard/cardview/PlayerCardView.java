/*
 * Abstract player card that also receives player events through PlayerEventChannel. Subclasses
 * must provide createContainer. The index-change hook does nothing by default, and the event
 * channel returns null. The screen position and the float-player anchor both default to the card
 * itself.
 */
package video.perfection.com.playermodule.playercard.cardview;

import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.daldevik.module.primaryplayer.PlayerEventChannel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class PlayerCardView extends PlayerCardBaseView implements PlayerEventChannel {

    public static final int VIEW_TYPE_1 = 1;

    public static final int VIEW_TYPE_2 = 2;

    public static final int VIEW_TYPE_3 = 3;

    public static final int VIEW_TYPE_4 = 4;

    public static final int VIEW_TYPE_5 = 5;

    public static final int VIEW_TYPE_6 = 6;

    public static final int VIEW_TYPE_7 = 7;

    public static final int VIEW_TYPE_8 = 8;

    public static final int VIEW_TYPE_9 = 9;

    public static final int VIEW_TYPE_10 = 10;

    /**
     * Kept only in source and has no members, so it checks no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardViewMode {
    }

    public PlayerCardView(Context context) {
        super(context);
    }

    public PlayerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract ViewGroup createContainer(int kind);

    public void onIndexChanged(int oldIndex, int newIndex) {
    }

    @Override
    public Message onPlayerEventSimpleChannel(
            @NonNull String eventName, int arg0, int arg1, @Nullable Message data) {
        return null;
    }

    public void fillLocationOnScreen(int[] location) {
        // Fills the caller's array with the card's x and y on screen, so the array must hold at
        // least two ints.
        getLocationOnScreen(location);
    }

    public View getFloatPlayerAnchorView() {
        return this;
    }

}
