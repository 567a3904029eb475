/*
 * Panel inflated from live_bb_tools_view whose four entries share one click listener, which maps
 * each view id to one LiveHandlerTask callback on the host page.
 */
package tv.yixia.bobo.livekit.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.view.LiveHandlerTask;

/**
 * The anchor's "more" panel: beauty, camera, income and notice, each handed to the host page.
 */
public class LiveToolsView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by the host through setmViewTask; taps before that, or after it is set to null, are
     * ignored.
     */
    private LiveHandlerTask mViewTask;

    public LiveToolsView(Context context) {
        this(context, null);
    }

    public LiveToolsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveToolsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.live_bb_tools_view, this);
        findViewById(R.id.id_panel_beauty_textView).setOnClickListener(this);
        findViewById(R.id.id_panel_camera_textView).setOnClickListener(this);
        findViewById(R.id.id_panel_money_textView).setOnClickListener(this);
        findViewById(R.id.id_panel_notice_textView).setOnClickListener(this);
    }

    public void setmViewTask(LiveHandlerTask viewTask) {
        mViewTask = viewTask;
    }

    @Override
    public void onClick(View v) {
        if (mViewTask == null) {
            return;
        }
        // Ids of other views match no branch, so only the four wired entries act.
        if (v.getId() == R.id.id_panel_beauty_textView) {
            mViewTask.callBackEnableBeautyTask();
        } else if (v.getId() == R.id.id_panel_camera_textView) {
            mViewTask.callBackSwitchCameraTask();
        } else if (v.getId() == R.id.id_panel_money_textView) {
            mViewTask.callBackTakeMoneyTask();
        } else if (v.getId() == R.id.id_panel_notice_textView) {
            mViewTask.callBackViewNoticeTask();
        }
    }
}
