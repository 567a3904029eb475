package tv.yixia.bobo.livekit.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import tv.yixia.bobo.livekit.activity.BbPlayerActivity;
import tv.yixia.bobo.livekit.activity.BbPusherActivity;
import tv.yixia.bobo.livekit.activity.BbRankListActivity;
import tv.yixia.bobo.livekit.model.RewardNavBean;

/**
 * Entries into the live screens, with the extras each screen reads.
 */
public final class JumpUtils {

    private JumpUtils() {
    }

    /**
     * Watch one live: BbPlayerActivity reads "live_id" and the anchor's "user_id".
     */
    public static void startLivePlayerAction(Activity activity, String liveId, String userId) {
        Intent intent = new Intent(activity, BbPlayerActivity.class);
        intent.putExtra("live_id", liveId);
        intent.putExtra("user_id", userId);
        activity.startActivity(intent);
    }

    /**
     * The reward rank lists of an anchor, one tab per coin in "data".
     */
    public static void startRankListAction(Context context, String userId, List<RewardNavBean> coinList) {
        Intent intent = new Intent(context, BbRankListActivity.class);
        intent.putExtra("user_id", userId);
        intent.putParcelableArrayListExtra("data", new ArrayList<>(coinList));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Go live: the anchor's page (cover, title, start, then the anchor overlay).
     */
    public static void startLivePusherAction(Activity activity) {
        activity.startActivity(new Intent(activity, BbPusherActivity.class));
    }
}
