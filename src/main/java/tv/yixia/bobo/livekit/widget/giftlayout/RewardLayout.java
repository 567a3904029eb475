/*
 * Vertical container whose children are gift banner views, each tagged with the SendGiftBean it
 * shows. put first tries to merge into a shown banner, then queues the gift when two are on
 * screen, else adds a new banner. Each banner runs its own timer; once it lapses, the banner plays
 * the out animation, is removed and lets the oldest queued gift in through put again.
 * setGiftAdapter must be called before put, which drops gifts while no adapter is set.
 */
package tv.yixia.bobo.livekit.widget.giftlayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import java.util.LinkedList;

import tv.yixia.bobo.livekit.R;

/**
 * The gift banners of a live room: at most two at a time, further gifts wait their turn. A gift
 * the adapter finds equal to a shown one (same giver, same gift) counts up on that banner and
 * keeps it longer.
 */
public class RewardLayout extends LinearLayout {

    private static final int MAX_GIFT_COUNT = 2;

    /**
     * FIFO of gifts arriving while both slots are taken; they are not merged with one another
     * while waiting, only checked against shown banners when polled.
     */
    private final LinkedList<SendGiftBean> mWaiting = new LinkedList<>();
    private GiftAdapter<SendGiftBean> mAdapter;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public GiftAdapter<SendGiftBean> getAdapter() {
        return mAdapter;
    }

    public void setGiftAdapter(GiftAdapter<SendGiftBean> adapter) {
        mAdapter = adapter;
    }

    public void put(SendGiftBean bean) {
        if (mAdapter == null || bean == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            SendGiftBean shown = (SendGiftBean) child.getTag();
            if (shown != null && mAdapter.checkUnique(shown, bean)) {
                // The count grows by one, or jumps to the reported combo if that is higher: shown
                // 3 with a new combo 1 gives 4, and with a new combo 10 gives 10.
                shown.setTheSendGiftSize(Math.max(shown.getTheSendGiftSize() + 1, bean.getTheSendGiftSize()));
                mAdapter.onUpdate(child, shown);
                return;
            }
        }
        if (getChildCount() >= MAX_GIFT_COUNT) {
            mWaiting.add(bean);
            return;
        }
        show(mAdapter.generateBean(bean));
    }

    private void show(final SendGiftBean bean) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.live_bb_reward_gift_item_view, this, false);
        mAdapter.onInit(view, bean);
        view.setTag(bean);
        addView(view);
        mAdapter.addAnim(view);
        // Checks after the stay time, then re-arms from the latest refresh time: with a 3000 ms
        // stay and a refresh at 2000 ms, the first check finds 2000 ms left and waits again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                long left = bean.getTheLatestRefreshTime() + bean.getTheGiftStay() - System.currentTimeMillis();
                if (left > 0) {
                    postDelayed(this, left);
                } else {
                    dismiss(view);
                }
            }
        }, bean.getTheGiftStay());
    }

    private void dismiss(final View view) {
        // Clearing the tag stops put from merging new gifts into a banner that is already leaving.
        view.setTag(null);
        AnimationSet out = mAdapter.outAnim();
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the animation callback, which runs
                // while the view is being drawn.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                        if (!mWaiting.isEmpty()) {
                            // Going back through put lets the queued gift merge with a banner
                            // still shown before it takes the freed slot.
                            put(mWaiting.poll());
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(out);
    }

    /**
     * Binds the banners of gifts of type T.
     */
    public interface GiftAdapter<T> {
        View onInit(View view, T bean);

        View onUpdate(View view, T bean);

        void addAnim(View view);

        AnimationSet outAnim();

        /**
         * True when current continues the gift shown as old.
         */
        boolean checkUnique(T old, T current);

        /**
         * The copy of a put gift the banner keeps.
         */
        T generateBean(T bean);
    }
}
