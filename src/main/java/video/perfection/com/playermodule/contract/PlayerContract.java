/*
 * Declares how a video feed's presenter and its view split the work. The presenter loads pages of
 * recommend, follow or favourite videos and returns a Disposable for each load. The view caches
 * raw pages, turns a VideoDataWrapper into card items, and gets a loaded, a failed and a finish
 * call for each kind of feed. The base presenter also keeps the host view it was given and takes
 * its Context from it.
 */
package video.perfection.com.playermodule.contract;

import android.content.Context;

import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import video.perfection.com.commonbusiness.base.BaseView2;
import video.perfection.com.commonbusiness.base.mvp.BaseView;
import video.perfection.com.commonbusiness.model.VideoDataWrapper;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

/**
 * A feed of videos: the presenter loads pages (recommend, follow, favourites) and the view turns
 * them into cards and shows them.
 */
public interface PlayerContract {

    interface PlayerView extends BaseView {
        /** Whether the feed is being pulled to refresh. */
        boolean isRefreshing();

        /** A raw page arrived; the view may cache it (cacheKey: the old preference key). */
        void onPageDataLoaded(DataResponse<VideoDataWrapper> response, String cacheKey, int sourceType);

        /**
         * The presenter relies on the view to turn one page into card items.
         */
        List<CardDataItemForPlayer> parseVideoData(VideoDataWrapper videoDataWrapper);

        void onRecommendOrFollowLoaded(List<CardDataItemForPlayer> list, String pageToken);

        void onRecommendOrFollowFailed(Throwable throwable);

        void onRecommendOrFollowFinish();

        void onFavoriteVideosLoaded(List<CardDataItemForPlayer> list, String pageToken);

        void onFavoriteVideosFailed(Throwable throwable);

        void onFavoriteVideosFinish();
    }

    abstract class BasePresenter extends video.perfection.com.commonbusiness.base.mvp.BasePresenter<PlayerView> {

        /**
         * Kept here so that getContext can reach the host directly.
         */
        protected final BaseView2 baseView;

        public BasePresenter(PlayerView view, BaseView2 baseView) {
            super(view, baseView);
            this.baseView = baseView;
        }

        protected boolean isViewActive() {
            // Delegates to isAttached, so a presenter can check before it calls back into a view
            // that may already be detached.
            return isAttached();
        }

        @Override
        public Context getContext() {
            // The Context comes from the host BaseView2, not from the PlayerView.
            return baseView.getContext();
        }

        public abstract void onVisibilityChanged(boolean visible);

        /**
         * The page source is passed in as a raw response Flowable, so one load path covers both
         * recommend and follow feeds; requestType and mode tell them apart.
         */
        public abstract Disposable loadRecommendOrFollow(Flowable<ResponseBody> cardItemsSrc, int requestType,
                                                         boolean isRefresh, String mode);

        public abstract Disposable loadUserFavoriteVideo(String token, int cardType, int sourceType);
    }
}
