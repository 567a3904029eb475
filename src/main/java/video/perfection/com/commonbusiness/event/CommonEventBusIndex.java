/*
 * Precomputed subscriber index for greenrobot EventBus: a static block fills a map from each
 * subscriber class to the names, event types and thread modes of its subscribe methods, and
 * getSubscriberInfo answers lookups from that map, so EventBus need not scan those classes by
 * reflection. EventBus consults it only once it is added to the bus builder. Each listed name must
 * match a method of that class taking exactly the listed event type, or registering an instance of
 * the class fails with an exception. Adding or renaming a subscribe method in a listed class needs
 * a matching change here.
 */
package video.perfection.com.commonbusiness.event;

import com.lab.ugcmodule.event.DraftRefreshEvent;
import com.lab.ugcmodule.event.UploadEvent;
import com.lab.ugcmodule.event.VideoUploadEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * EventBus subscriber index of the app's subscribers.
 */
public class CommonEventBusIndex implements SubscriberInfoIndex {

    /**
     * Written only during static initialization, which the JVM completes before any other thread
     * can use the class, and only read afterwards.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX = new HashMap<>();

    static {
        // The true flag lets EventBus go on to superclasses for more subscribe methods. Entries
        // without a ThreadMode use the default POSTING mode and run on the posting thread, while
        // ThreadMode.MAIN entries run on the Android main thread.
        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.UserRecommendFriendListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAccountAuthorizeEvent", ToggleEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.FollowRecommendFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.UserContactFriendListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        // One subscriber may take several event types; UserEditType is an enum, so its constants
        // are posted as events themselves.
        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.UserHomeFragmentV1.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
                new SubscriberMethodInfo("onFavoriteEvent", FavoriteEvent.class),
                new SubscriberMethodInfo("onMineVideoDeleteEvent", MineVideoDeleteEvent.class),
                new SubscriberMethodInfo("onUserAccountEditEvent", UserEditType.class),
                new SubscriberMethodInfo("onVideoUploadEvent", VideoUploadEvent.class),
                new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
                new SubscriberMethodInfo("onUserRewardConfigChangeEvent", RewardConfigEvent.class, ThreadMode.MAIN),
        }));

        // onUnloginEvent takes LoginEvent, the same type other classes' onLoginEvent methods take,
        // so every registered one receives each LoginEvent post.
        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.news.GossipFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
                new SubscriberMethodInfo("onUnloginEvent", LoginEvent.class),
        }));

        // Event types from the ugc module package are listed alongside local ones, so those
        // classes must be on the compile path of this index.
        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.UserVideoListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUserVideoDeleteEvent", MineVideoDeleteEvent.class),
                new SubscriberMethodInfo("onVideoUploadEvent", VideoUploadEvent.class),
                new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
                new SubscriberMethodInfo("onFavoriteEvent", FavoriteEvent.class),
                new SubscriberMethodInfo("onRefreshEvent", RefreshEvent.class),
                new SubscriberMethodInfo("onVideoPlayEvent", VideoPlayEvent.class),
                new SubscriberMethodInfo("onRefreshDraftEvent", DraftRefreshEvent.class),
        }));

        // RetDotState is an enum; its values reach MessageCenterFragment, MainActivity and
        // HomeFragmentContainer, all on the posting thread.
        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.news.MessageCenterFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpdateRetDotEvent", RetDotState.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.news.MessageForAllFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUnloginEvent", LoginEvent.class),
                new SubscriberMethodInfo("onPushMsgEvent", PushMsgType.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.PGCHomeFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        // MainActivity takes VideoUploadEvent through onTabEvent while UserHomeFragmentV1 and
        // UserVideoListFragment use onVideoUploadEvent, so one post reaches every registered one;
        // its MAIN entries run on the main thread, the rest on the posting thread.
        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.MainActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoadDataEvent", LoadDataEvent.class),
                new SubscriberMethodInfo("onShareResultEvent", ShareResultEvent.class),
                new SubscriberMethodInfo("onTabEvent", VideoUploadEvent.class),
                new SubscriberMethodInfo("onUploadEvent", UploadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
                new SubscriberMethodInfo("onShowUGC", UgcDisplayEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRewardTaskFulfillEvent", RewardTaskFulfillEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onYkFccoinAnimEvent", YkFccoinAnimEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onFollowPageEvent", FollowPageEvent.class),
                new SubscriberMethodInfo("onUpdateRetDotEvent", RetDotState.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.UserFavoriteVideoListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFavoriteEvent", FavoriteEvent.class),
                new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
        }));

        // A nested class gets its own key: lookup is by exact class, so UserHomeFragmentV1's entry
        // does not cover it.
        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.UserHomeFragmentV1.UserHomeFragmentV2.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLoginEvent", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onInvestmentEvent", InvestmentEvent.class, ThreadMode.MAIN),
        }));

        // A second class taking ToggleEvent on the main thread; its FriendSyncEvent and
        // FollowEvent handlers run on the posting thread.
        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.UserSinaFriendListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAuthorizeEvent", ToggleEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSinaFriendListLoadEvent", FriendSyncEvent.class),
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.search.SearchActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.UserFollowListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.HomeFragmentContainer.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onUpdateRetDotEvent", RetDotState.class),
        }));

        putSubscriberInfo(new SimpleSubscriberInfo(com.smart.video.ui.UserFanListFragment.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

    }

    /**
     * Keyed by getSubscriberClass, so a second entry for the same class would replace the first.
     */
    private static void putSubscriberInfo(SubscriberInfo subscriberInfo) {
        SUBSCRIBER_INDEX.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A class not in the map yields null, and EventBus then finds that class's methods by
        // reflection instead.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
