/*
 * RecyclerView with a vertical list and a fixed LiveUserChatAdapter; each inserted message is
 * appended through the adapter and the list jumps to the end.
 */
package tv.yixia.bobo.livekit.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import tv.yixia.bobo.livekit.adapter.LiveUserChatAdapter;
import tv.yixia.bobo.livekit.simplelive.im.InnerUserChatMessageBean;

/**
 * The chat lines of a live room, newest at the bottom and kept in view.
 */
public class LiveMailView extends RecyclerView {

    private final LiveUserChatAdapter mAdapter = new LiveUserChatAdapter();

    public LiveMailView(Context context) {
        this(context, null);
    }

    public LiveMailView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMailView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    public void insertOneMessage(InnerUserChatMessageBean bean) {
        mAdapter.notifyAdd(bean);
        // Scrolls to the last index after the insert, e.g. with 20 lines to position 19; it jumps
        // without animation, and as a view call it belongs on the UI thread.
        scrollToPosition(mAdapter.getItemCount() - 1);
    }
}
