/*
 * Links the notice-message row holder to its text view by looking up tv_notice_message in the row
 * view. It clears that link again on unbind. The lookup fails if the row has no such view or the
 * view is not a TextView.
 */
package tv.yixia.bobo.livekit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class LiveUserChatAdapter$NoticeMessageAdapter_ViewBinding implements Unbinder {
    private LiveUserChatAdapter.NoticeMessageAdapter target;

    @UiThread
    public LiveUserChatAdapter$NoticeMessageAdapter_ViewBinding(LiveUserChatAdapter.NoticeMessageAdapter target, View source) {
        this.target = target;

        target.tvNoticeMessage = Utils.findRequiredViewAsType(source, R.id.tv_notice_message, "field 'tvNoticeMessage'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveUserChatAdapter.NoticeMessageAdapter target = this.target;
        // The first unbind sets target to null, so any second call lands here and throws. Each
        // binding can therefore be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNoticeMessage = null;
    }
}
