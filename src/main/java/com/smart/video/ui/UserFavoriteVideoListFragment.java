/*
 * Shows a paged, load-more grid of one user's favorited videos, each wrapped in a type-4 card.
 * newInstance packs the user id, an isMine flag, a list type and an isFromHome flag into the
 * arguments, and onCreate reads them back. createRequest builds each page request from the page
 * token and, for another user's list, a desUserId, and buildPage turns each response into cards.
 * Favorite changes made outside MainActivity are buffered in addedVideoIds and removedItems, and
 * onResume applies them either by reloading or by removing cards locally. A sign-in event drops
 * the pending ids and reloads.
 */
package com.smart.video.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import io.reactivex.Flowable;

import com.smart.video.MainActivity;
import com.smart.video.R;
import com.smart.video.maincard.CardDataItemForMain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import lab.com.commonview.recyclerview.decoration.GridSpacingDecoration;

import video.image.span.ListUtils;
import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.card.CardView;
import video.perfection.com.commonbusiness.event.FavoriteEvent;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.model.DataMother;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.UserFavVideoDataWrapper;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.UserSession;
import video.perfection.com.commonbusiness.ui.Tips;

/**
 * 收藏视频列表
 */
public class UserFavoriteVideoListFragment extends AbsCardItemSimpleListFragment<UserFavVideoDataWrapper> {

    /**
     * Returns null when uid is null, so callers must check the result. isMine is true only for a
     * non-empty uid equal to the signed-in user's id; for example, uid "42" with signed-in id "42"
     * gives true, and an empty uid always gives false. ltype is always 1.
     */
    public static Fragment newInstance(String uid, boolean isFromHome) {
        Fragment fragment = null;
        if (null != uid) {
            fragment = new UserFavoriteVideoListFragment();
            Bundle args = new Bundle();
            args.putBoolean("isMine", !TextUtils.isEmpty(uid) && uid.equals(UserSession.getInstance().getUserId()));
            args.putString("uid", uid);
            args.putInt("ltype", 1);
            args.putBoolean("isFromHome", isFromHome);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Arguments are read first. Saved state is consulted only when the arguments gave no uid, and
     * it then replaces all four fields, falling back to -1 and false for missing keys.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            uid = bundle.getString("uid", null);
            listType = bundle.getInt("ltype", -1);
            isMine = bundle.getBoolean("isMine");
            isFromHome = bundle.getBoolean("isFromHome", false);
        }
        if (null == uid && savedInstanceState != null) {
            uid = savedInstanceState.getString("uid", null);
            listType = savedInstanceState.getInt("ltype", -1);
            isMine = savedInstanceState.getBoolean("isMine");
            isFromHome = savedInstanceState.getBoolean("isFromHome", false);
        }
    }

    /**
     * Spacing of margin_1 in both directions with a transparent colour, so the gaps between grid
     * cards are drawn with no fill of their own.
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        GridSpacingDecoration.Builder builder = new GridSpacingDecoration.Builder(getContext());
        return builder.setHorizontalSpacing(R.dimen.margin_1).setVerticalSpacing(R.dimen.margin_1)
                .setColor(R.color.transparent).build();
    }

    /**
     * Ids of videos favorited elsewhere that were not among the loaded cards. When the list is
     * non-empty, onResume reloads.
     */
    private List<String> addedVideoIds;
    /**
     * Loaded cards whose videos were un-favorited elsewhere. onResume removes them from the
     * adapter.
     */
    private List<CardDataItemForMain> removedItems;

    @Override
    public void onLoadingStarted() {
        super.onLoadingStarted();
        Analytics.onEvent("me_xhloading");
    }

    @Override
    protected void adjustLoadingGravity() {
        // Puts the loading indicator at the top. Nothing happens until mTips exists.
        if (mTips != null) {
            mTips.setLoadingProgressGravity(Gravity.TOP);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page starts with every tip hidden.
        mTips.showTip(Tips.TipState.HideTip);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Inside MainActivity any favorite change simply reloads. Elsewhere changes are recorded and
     * applied in onResume. Un-favoriting a listed video queues its card in removedItems for local
     * removal, and favoriting it again cancels that. Favoriting a video not in the list records
     * its id in addedVideoIds, which forces a reload on resume, and un-favoriting it again
     * drops the id. Null events are ignored, and so is any event while there is no adapter.
     */
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent favorite) {
        FragmentActivity activity = getActivity();
        // Inside MainActivity the list reloads at once, even when the event is null.
        if (activity != null && activity instanceof MainActivity) {
            reload();
        } else {
            if (favorite != null) {
                if (removedItems == null) {
                    removedItems = new ArrayList<>();
                }
                if (adapter != null) {
                    List lists = adapter.getDataList();
                    // A probe card that carries only the event's video id. findByKey receives it
                    // with an extractor that reads each card's video id, so matching is by id
                    // alone.
                    final CardDataItemForMain item = new CardDataItemForMain(4);
                    final PerfectVideo perfect = new PerfectVideo();
                    Video v = new Video();
                    v.setVideoId(favorite.videoId);
                    perfect.setVideo(v);
                    item.setPerfectVideo(perfect);
                    Object itemDetail = ListUtils.findByKey(lists, item, new ListUtils.KeyExtractor<CardDataItemForMain, String>() {
                        @Override
                        public String getKey(CardDataItemForMain cardDataItem) {
                            return cardDataItem.getPerfectVideo().getVideo().getVideoId();
                        }
                    });
                    // A null result means no loaded card has this video id.
                    CardDataItemForMain result = (CardDataItemForMain) itemDetail;
                    if (result != null) {
                        if (removedItems == null) {
                            removedItems = new ArrayList<>();
                        }
                        if (!favorite.favorite) {
                            if (!removedItems.contains(result)) {
                                removedItems.add(result);
                            }
                            // An add recorded earlier for the same id is cancelled, because the
                            // video is both loaded and no longer a favorite.
                            if (null != addedVideoIds && addedVideoIds.contains(favorite.videoId)) {
                                addedVideoIds.remove(favorite.videoId);
                            }
                        } else {
                            if (null == addedVideoIds) {
                                addedVideoIds = new ArrayList<>();
                            }
                            if (removedItems.contains(result)) {
                                removedItems.remove(result);
                            }
                        }
                    } else {
                        if (null == addedVideoIds) {
                            addedVideoIds = new ArrayList<>();
                        }
                        // For example, favoriting video "v9" while it is off the list records
                        // "v9". Un-favoriting "v9" before resume removes it again, so onResume has
                        // nothing to reload for it.
                        if (favorite.favorite) {
                            if (!addedVideoIds.contains(favorite.videoId)) {
                                addedVideoIds.add(favorite.videoId);
                            }
                        } else {
                            if (addedVideoIds.contains(favorite.videoId)) {
                                addedVideoIds.remove(favorite.videoId);
                            }
                        }
                    }
                }
            }
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        // For the owner's own list, uid follows the current session, so a change of account points
        // the list at the new user.
        if (isMine) {
            uid = UserSession.getInstance().getUserId();
        }
        // Only a sign-in reloads. Pending ids are discarded before the reload; removedItems is
        // left untouched.
        if (event.isLoggedIn()) {
            if (null != addedVideoIds) {
                addedVideoIds.clear();
            }
            reload();
        }
    }

    /**
     * Recorded ids take priority: they are discarded and the list reloaded, and removedItems is kept
     * for a later resume. Otherwise queued cards are removed locally without a request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ListUtils.isEmpty(addedVideoIds) && adapter != null) {
            addedVideoIds.clear();
            reload();
        } else if (!ListUtils.isEmpty(removedItems) && adapter != null) {
            // removeAll matches with equals. The queued cards are the instances that findByKey
            // returned from this same data list.
            adapter.getDataList().removeAll(removedItems);
            removedItems.clear();
            // Reset to null; onFavoriteEvent creates it again on demand.
            removedItems = null;
            adapter.notifyDataSetChanged();
            // With every page loaded, the page shows either the remaining cards or, if none are
            // left, the empty tip with the no-more footer turned off. When more pages remain, it
            // reloads instead.
            if (UserFavoriteVideoListFragment.this.isAllLoaded()) {
                if (!adapter.isEmpty()) {
                    UserFavoriteVideoListFragment.this.showDataView();
                } else {
                    mListView.setNoMore(false, false);
                    UserFavoriteVideoListFragment.this.showNoDataTip();
                }
            } else {
                reload();
            }
        }
    }


    @Override
    protected int getStatisticFromSource() {
        // Source 10 is stamped on every video that buildPage creates.
        return 10;
    }

    @Override
    protected AbsCardItemSimpleListFragment.PageData buildPage(UserFavVideoDataWrapper entry) {
        AbsCardItemSimpleListFragment.PageData page = new AbsCardItemSimpleListFragment.PageData();
        if (entry != null) {
            page.pageToken = entry.getPageToken();
            List<PerfectVideo> latest = entry.getVideos();
            DataMother.modifyPlayUrlTimeout(latest);
            if (null != latest) {
                List items = new ArrayList<>();
                int size = latest.size();
                for (int i = 0; i < size; i++) {
                    CardDataItemForMain item = new CardDataItemForMain(4);
                    latest.get(i).getVideo().setStatisticFromSource(getStatisticFromSource());
                    item.setPerfectVideo(latest.get(i));
                    items.add(item);
                }
                page.items = items;
            }
        }
        return page;
    }

    @Override
    protected Flowable<DataResponse<UserFavVideoDataWrapper>> createRequest() {
        // The first request sends no pageToken; later requests send the token from the previous
        // page. desUserId is added only when the list is not the signed-in user's own.
        Map<String, Object> map = new HashMap<>();
        if (getPageToken() != null) {
            map.put("pageToken", getPageToken());
        }
        if (!isMine) {
            map.put("desUserId", uid);
        }
        return ApiServiceManager.getInstance().getUserService().getUserFavoriteVideos(map);
    }

    @Override
    protected CardAdapter createAdapter() {
        // The adapter is cached in cardAdapter, so repeated calls return the same instance.
        // getContext() must be an Activity, or the cast throws.
        if (null == cardAdapter) {
            cardAdapter = new FavoriteCardAdapter(((Activity) getContext()));
        }
        return cardAdapter;
    }

    /**
     * Adds an analytics event for card clicks on top of the base click handling.
     */
    public class FavoriteCardAdapter extends SimpleCardAdapter {

        public FavoriteCardAdapter(Activity act) {
            super(act);
        }

        @Override
        protected void onCardClicked(CardDataItemForMain dataItem, CardView cardView) {
            super.onCardClicked(dataItem, cardView);
            Analytics.onEvent("me_xhcardclick");
        }
    }
}
