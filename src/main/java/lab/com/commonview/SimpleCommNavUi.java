package lab.com.commonview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.yk.R;

import video.util.SystemBarUtils;

/**
 * The title bar of the common pages: a back arrow, a centred title, items on the right and a
 * line along the bottom. The back arrow calls the back listener, or finishes nothing when none is
 * set.
 */
public class SimpleCommNavUi extends RelativeLayout implements View.OnClickListener {

    private ImageView backImg;
    private TextView titleTxt;
    private LinearLayout actionContainer;
    private View bottomLine;
    private OnBackPressedListener backPressedListener;
    private boolean fullScreenMode;

    public SimpleCommNavUi(Context context) {
        this(context, null);
    }

    public SimpleCommNavUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCommNavUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_nav_ui_content, this, true);
        backImg = (ImageView) findViewById(R.id.common_nav_back_img);
        titleTxt = (TextView) findViewById(R.id.common_nav_title_txt);
        actionContainer = (LinearLayout) findViewById(R.id.common_nav_action_ly);
        bottomLine = findViewById(R.id.common_nav_line);
        backImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backImg && backPressedListener != null) {
            backPressedListener.onBackPressed();
        }
    }

    public void setOnBackPressedLiatener(OnBackPressedListener listener) {
        this.backPressedListener = listener;
    }

    public void setTitle(String title) {
        titleTxt.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleTxt.setText(title);
    }

    public void setTitleColor(int color) {
        titleTxt.setTextColor(color);
    }

    public void setBackImgColor(int color) {
        backImg.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setBackVisible(boolean visible) {
        backImg.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    /**
     * Shows or hides the items added on the right.
     */
    public void setActionVisibility(int visibility) {
        actionContainer.setVisibility(visibility);
    }

    /**
     * In full-screen mode the bar lies under a translucent status bar, so its content moves down
     * by the status bar height.
     */
    public void setFullScreenMode(boolean fullScreen) {
        if (fullScreenMode == fullScreen) {
            return;
        }
        fullScreenMode = fullScreen;
        int statusBarHeight = SystemBarUtils.getStatusBarHeight(getContext());
        int offset = fullScreen ? statusBarHeight : -statusBarHeight;
        setPadding(getPaddingLeft(), getPaddingTop() + offset, getPaddingRight(), getPaddingBottom());
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height += offset;
            setLayoutParams(lp);
        }
    }

    /**
     * Inflates the layout into the right side of the bar and returns it; the click listener is set
     * on the inflated view.
     */
    public View addRightItem(Context context, @LayoutRes int layout, View.OnClickListener listener) {
        View item = LayoutInflater.from(context).inflate(layout, actionContainer, false);
        item.setOnClickListener(listener);
        actionContainer.addView(item);
        return item;
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    /**
     * A host (an activity) that owns the bar, so its fragments can reach it.
     */
    public interface NavUiProvider {
        SimpleCommNavUi getNavUi();
    }
}
