/*
 * Acts as a three-button selector for the gift, comment and more panels. The buttons are bound
 * through the ButterKnife binding class, whose click listeners call startClickEventTask. That
 * method moves the selected state to the tapped button, records the matching panel type and
 * notifies the listener. switchPanelTask triggers a button's click, so code-driven switches take
 * the same path as taps.
 */
package tv.yixia.bobo.livekit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.yixia.bobo.livekit.R;

public class SwitchPanelView extends LinearLayout {

    public static final int TYPE_PANEL_GIFT = 0x1000;

    public static final int TYPE_PANEL_COMMENT = 0x1001;

    public static final int TYPE_PANEL_MORE = 0x1002;

    /**
     * Starts as the comment type, yet no button is marked selected until the first click.
     */
    private int mCurrentType = TYPE_PANEL_COMMENT;

    /**
     * Tracks the selected button so the next click can unselect it, keeping at most one button
     * selected.
     */
    private View mLastSelectView;

    @BindView(R.id.id_panel_gift_imageView)
    ImageView mPanelGiftImageView;

    @BindView(R.id.id_panel_comment_imageView)
    ImageView mPanelCommentImageView;

    @BindView(R.id.id_panel_more_imageView)
    ImageView mPanelMoreImageView;

    private OnSlidePanelListener mOnSlidePanelListener;

    public SwitchPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    public SwitchPanelView(Context context) {
        this(context, null);
    }

    public SwitchPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initializeView(Context context) {
        // Attaches the layout to this view, so the button ids exist before ButterKnife binds them
        // on the next line.
        LayoutInflater.from(context).inflate(R.layout.live_bb_switch_panel_view, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Routes through performClick so the selection state and listener callback match a real tap.
     * Values other than the three constants are ignored.
     */
    public void switchPanelTask(int type) {
        if (type == TYPE_PANEL_GIFT) {
            mPanelGiftImageView.performClick();
        } else if (type == TYPE_PANEL_COMMENT) {
            mPanelCommentImageView.performClick();
        } else if (type == TYPE_PANEL_MORE) {
            mPanelMoreImageView.performClick();
        }
    }

    public void setOnSlidePanelListener(OnSlidePanelListener mOnSlidePanelListener) {
        this.mOnSlidePanelListener = mOnSlidePanelListener;
    }

    @OnClick({R.id.id_panel_gift_imageView, R.id.id_panel_comment_imageView, R.id.id_panel_more_imageView})
    public void startClickEventTask(View view) {
        if (mLastSelectView != null) {
            mLastSelectView.setSelected(false);
        }
        mLastSelectView = view;
        mLastSelectView.setSelected(true);
        // Maps the clicked view's id back to its panel constant. An id outside the three leaves
        // mCurrentType unchanged but still notifies.
        if (view.getId() == R.id.id_panel_gift_imageView) {
            mCurrentType = TYPE_PANEL_GIFT;
        } else if (view.getId() == R.id.id_panel_comment_imageView) {
            mCurrentType = TYPE_PANEL_COMMENT;
        } else if (view.getId() == R.id.id_panel_more_imageView) {
            mCurrentType = TYPE_PANEL_MORE;
        }
        if (mOnSlidePanelListener != null) {
            mOnSlidePanelListener.onChanged(mCurrentType);
        }
    }

    public interface OnSlidePanelListener {
        void onChanged(int sidePanelType);
    }

}
