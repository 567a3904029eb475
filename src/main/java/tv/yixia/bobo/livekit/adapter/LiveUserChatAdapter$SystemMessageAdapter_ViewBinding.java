/*
 * Links the system-message row holder to its text view by looking up tv_system_message in the row
 * view. It clears that link again on unbind. The lookup fails if the view is missing or is not a
 * TextView.
 */
package tv.yixia.bobo.livekit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tv.yixia.bobo.livekit.R;

public class LiveUserChatAdapter$SystemMessageAdapter_ViewBinding implements Unbinder {
    private LiveUserChatAdapter.SystemMessageAdapter target;

    @UiThread
    public LiveUserChatAdapter$SystemMessageAdapter_ViewBinding(LiveUserChatAdapter.SystemMessageAdapter target, View source) {
        this.target = target;

        target.tvSystemMessage = Utils.findRequiredViewAsType(source, R.id.tv_system_message, "field 'tvSystemMessage'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveUserChatAdapter.SystemMessageAdapter target = this.target;
        // Once target has been nulled, a repeated unbind throws here, so each binding is released
        // at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSystemMessage = null;
    }
}
