/*
 * Links the user chat row holder to its circular avatar and its text view by looking up both ids
 * in the row view. It nulls both again on unbind. Each lookup fails if its view is missing or has
 * another type, so the row layout must contain both.
 */
package tv.yixia.bobo.livekit.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import tv.yixia.bobo.livekit.R;

public class LiveUserChatAdapter$UserChatAdapter_ViewBinding implements Unbinder {
    private LiveUserChatAdapter.UserChatAdapter target;

    @UiThread
    public LiveUserChatAdapter$UserChatAdapter_ViewBinding(LiveUserChatAdapter.UserChatAdapter target, View source) {
        this.target = target;

        target.civUserChatMessage = Utils.findRequiredViewAsType(source, R.id.civ_user_chat_message, "field 'civUserChatMessage'", CircleImageView.class);
        target.tvUserChatMessage = Utils.findRequiredViewAsType(source, R.id.tv_user_chat_message, "field 'tvUserChatMessage'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveUserChatAdapter.UserChatAdapter target = this.target;
        // A second unbind finds target already null and throws, because the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civUserChatMessage = null;
        target.tvUserChatMessage = null;
    }
}
