/*
 * Loads recommend and follow feed pages and the user's favorite videos for a player view, turning
 * server responses into card lists that are handed to the view. loadRecommendOrFollow parses a raw
 * response body with Gson and adjusts play URLs. It then reports analytics by request type (18
 * takes the recommend path, 19 the follow path), records the next page token and passes the cards
 * to onRecommendOrFollowLoaded. loadUserFavoriteVideo fetches favorites through the user service
 * and builds cards directly. The fields pageToken and loadStartTime are shared and mutable: the
 * pipelines write them, and the view callbacks and getLoadStartTime read them.
 */
package video.perfection.com.playermodule.feed;

import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import video.perfection.com.commonbusiness.base.BaseView2;
import video.perfection.com.commonbusiness.model.DataMother;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.UserFavVideoDataWrapper;
import video.perfection.com.commonbusiness.model.VideoDataWrapper;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.contract.PlayerContract;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class VideoListPresenter2 extends PlayerContract.BasePresenter {

    private static final String TAG = VideoListPresenter2.class.getSimpleName();
    /**
     * Token handed to the view with each loaded page. For a valid feed wrapper it comes from the
     * impression id when sourceType is 1 or 18, and from the page token otherwise;
     * loadUserFavoriteVideo overwrites it with its own token.
     */
    private String pageToken;
    /**
     * Only read when a feed wrapper is valid, to choose which wrapper field becomes pageToken; it
     * stays 0 until setSourceType is called.
     */
    private int sourceType;
    /**
     * Holds the most recent request type; the pipeline callbacks read the final parameter instead,
     * so overlapping loads do not mix types.
     */
    private int requestType;
    /**
     * Holds a wall-clock start time when a type 18 load begins, and is replaced by the elapsed
     * milliseconds once that load's response or error arrives. Its meaning therefore depends on
     * timing.
     */
    private long loadStartTime;

    public VideoListPresenter2(PlayerContract.PlayerView playerView, BaseView2 baseView) {
        super(playerView, baseView);
    }

    public void setSourceType(int type) {
        sourceType = type;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public Disposable loadRecommendOrFollow(Flowable<ResponseBody> cardItemsSrc, final int requestType, final boolean isRefresh, final String mode) {
        // The mapping step and the error handler read the final parameter, so each load keeps
        // its own type.
        this.requestType = requestType;

        final long startTime = System.currentTimeMillis();
        // Only recommend loads record the start time; the local startTime is still captured for
        // the elapsed-time calculation in the error handler.
        if (this.requestType == 18) {
            loadStartTime = startTime;
        }

        return cardItemsSrc.map(new Function<ResponseBody, VideoDataWrapper>() {
            @Override
            public VideoDataWrapper apply(@NonNull ResponseBody responseBody) throws Exception {
                // The whole body is read into one string, which is reused both for parsing and as
                // the payload of failure and empty reports.
                String bodyString = responseBody.string();

                // The anonymous TypeToken subclass captures the full generic type, so Gson builds
                // a DataResponse whose data is a VideoDataWrapper rather than an untyped map.
                Type wrapperType = new com.google.gson.reflect.TypeToken<DataResponse<VideoDataWrapper>>() {
                }.getType();
                DataResponse<VideoDataWrapper> wrapperDataResponse =
                        ApiClientFactory.getGson().fromJson(bodyString, wrapperType);

                // Play URLs are only adjusted when a non-empty video list exists, so a missing or
                // empty list goes through untouched.
                if (wrapperDataResponse.getData() != null && wrapperDataResponse.getData().getVideos() != null && !wrapperDataResponse.getData().getVideos().isEmpty()) {
                    //修改播放地址
                    DataMother.modifyPlayUrlTimeout(wrapperDataResponse.getData().getVideos());
                }

                // Read once per response. With it, the source label becomes "3" when isRefresh is
                // set, else "1" when the view is refreshing, else "2"; for example, isRefresh
                // false with a refreshing view gives "1".
                boolean toHideComment = (((PlayerContract.PlayerView) view).isRefreshing());

                if (requestType == 18) {
                    // Turns loadStartTime into a duration: a start of 1000 and a current time of
                    // 1350 gives 350, which is the value passed to reportRecommendLoad.
                    loadStartTime = System.currentTimeMillis() - startTime;
                    String impressionId = "";
                    // The impression id is filled only for valid data; otherwise the load event
                    // carries an empty string.
                    if (wrapperDataResponse.getData() != null && wrapperDataResponse.getData().isValid()) {
                        impressionId = wrapperDataResponse.getData().getImpressionId();
                    }

                    // Recommend page data reaches onPageDataLoaded only on refresh, while follow
                    // data is passed on every load.
                    if (isRefresh) {
                        ((PlayerContract.PlayerView) view).onPageDataLoaded(wrapperDataResponse, "pv_index_recommend_page_data", 18);
                    }

                    //上报统计
                    if (wrapperDataResponse.getData() != null && wrapperDataResponse.getData().getVideos() != null && !wrapperDataResponse.getData().getVideos().isEmpty()) {
                        Analytics.reportRecommendSuccess(isRefresh ? "3" : toHideComment ? "1" : "2");
                        Analytics.reportRecommendLoad("0", loadStartTime, isRefresh ? "3" : toHideComment ? "1" : "2", impressionId, "ok");
                    } else if (wrapperDataResponse.getCode() != -4000) {
                        // Null data is reported as a failure with status "2". A non-null wrapper
                        // whose list is empty is reported as empty with status "1". A non-null
                        // wrapper whose list is null gets neither report.
                        if (wrapperDataResponse.getData() == null) {
                            Analytics.reportRecommendFailure(bodyString);
                            Analytics.reportRecommendLoad("2", loadStartTime, isRefresh ? "3" : toHideComment ? "1" : "2", impressionId, "responseBody:" + bodyString);
                        } else if (wrapperDataResponse.getData().getVideos() != null && wrapperDataResponse.getData().getVideos().isEmpty()) {
                            Analytics.reportRecommendEmpty(bodyString);
                            Analytics.reportRecommendLoad("1", loadStartTime, isRefresh ? "3" : toHideComment ? "1" : "2", impressionId, "responseBody:" + bodyString);
                        }
                    }
                } else if (requestType == 19) {
                    //关注tab
                    ((PlayerContract.PlayerView) view).onPageDataLoaded(wrapperDataResponse, "pv_index_follow_page_data", 19);

                    //上报统计
                    if (wrapperDataResponse.getData() != null && wrapperDataResponse.getData().getVideos() != null && !wrapperDataResponse.getData().getVideos().isEmpty()) {
                        // Follow loads mirror the recommend reports, but send no load event and no
                        // timing.
                        Analytics.reportFollowSuccess(isRefresh ? "3" : toHideComment ? "1" : "2");
                    } else if (wrapperDataResponse.getCode() != -4000) {
                        if (wrapperDataResponse.getData() == null) {
                            Analytics.reportFollowFailure(bodyString);
                        } else if (wrapperDataResponse.getData().getVideos() != null && wrapperDataResponse.getData().getVideos().isEmpty()) {
                            Analytics.reportFollowEmpty(bodyString);
                        }
                    }
                }

                // RxJava 2 does not allow null from map, so missing data becomes an empty wrapper
                // and flows on to the card conversion instead of failing the stream.
                return wrapperDataResponse.getData() == null ? new VideoDataWrapper() : wrapperDataResponse.getData();
            }
        }).map(new Function<VideoDataWrapper, List<CardDataItemForPlayer>>() {
            @Override
            public List<CardDataItemForPlayer> apply(@NonNull VideoDataWrapper videoDataWrapper) throws Exception {
                // When the wrapper is not valid, pageToken keeps its previous value, so the view
                // receives the old token again.
                if (videoDataWrapper.isValid()) {
                    if (sourceType == 1 || sourceType == 18) {
                        pageToken = videoDataWrapper.getImpressionId();
                    } else {
                        pageToken = videoDataWrapper.getPageToken();
                    }
                }
                if (Logger.isDebug()) {
                    Logger.d(VideoListPresenter2.TAG, "loadDataFromRecommendOrFollow mPageToken = " + pageToken);
                }
                // The view's own parser builds the card list; the subscriber then passes it on
                // together with the pageToken set just above.
                return ((PlayerContract.PlayerView) view).parseVideoData(videoDataWrapper);
            }
        }).compose(RxSchedulers.main()).subscribe(new Consumer<List<CardDataItemForPlayer>>() {
            @Override
            public void accept(@NonNull List<CardDataItemForPlayer> newCards) throws Exception {
                ((PlayerContract.PlayerView) view).onRecommendOrFollowLoaded(newCards, pageToken);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                // Errors that arrive after the view is no longer active are dropped entirely,
                // including their analytics.
                if (isViewActive()) {
                    boolean toHideComment = (((PlayerContract.PlayerView) view).isRefreshing());
                    ((PlayerContract.PlayerView) view).onRecommendOrFollowFailed(throwable);
                    //上报统计
                    if (requestType == 18) {
                        // The duration is measured from this load's local startTime, so it is
                        // correct even if another load has changed loadStartTime in the meantime.
                        loadStartTime = System.currentTimeMillis() - startTime;
                        // Connectivity chooses the reported reason. When connected, the reason is
                        // the throwable text (or "unknow" if there is none); when offline, it is
                        // the network-error string resource.
                        if (NetworkUtils.isConnected(baseView.getContext())) {
                            if (throwable != null) {
                                Analytics.reportRecommendFailure(throwable.toString());
                                Analytics.reportRecommendLoad("2", loadStartTime, isRefresh ? "3" : toHideComment ? "1" : "2", "", "throwable:" + throwable.toString());
                            } else {
                                Analytics.reportRecommendFailure("");
                                Analytics.reportRecommendLoad("2", loadStartTime, isRefresh ? "3" : toHideComment ? "1" : "2", "", "unknow");
                            }
                        } else {
                            Analytics.reportRecommendFailure(getContext().getString(R.string.kg_square_refresh_network_error));
                            Analytics.reportRecommendLoad("2", loadStartTime, isRefresh ? "3" : toHideComment ? "1" : "2", "", "network error");
                        }
                    } else if (requestType == 19) {
                        // Follow failures are reported only when a throwable exists or the device
                        // is offline; no timing is recorded.
                        if (NetworkUtils.isConnected(getContext())) {
                            if (throwable != null) {
                                Analytics.reportFollowFailure(throwable.toString());
                            }
                        } else {
                            Analytics.reportFollowFailure(getContext().getString(R.string.kg_square_refresh_network_error));
                        }
                    }
                }
            }
        }, new Action() {
            // Completion notifies the view even when it is no longer active.
            @Override
            public void run() throws Exception {
                ((PlayerContract.PlayerView) view).onRecommendOrFollowFinish();
                if (Logger.isDebug()) {
                    Logger.d(VideoListPresenter2.TAG, "loadDataFromRecommendOrFollow finish");
                }
            }
        });
    }

    @Override
    public Disposable loadUserFavoriteVideo(String token, final int cardType, final int sourceType) {
        Map<String, Object> params = new HashMap<>();
        // pageToken first holds the requested token and is replaced by the response's token once
        // the view is still active.
        pageToken = token;
        params.put("pageToken", token);

        // The handleResult transformer unwraps the server response into the
        // UserFavVideoDataWrapper that the map step receives.
        return ApiServiceManager.getInstance().getUserService().getUserFavoriteVideos(params)
                .compose(RxSchedulers.<UserFavVideoDataWrapper>handleResult())
                .map(new Function<UserFavVideoDataWrapper, List<CardDataItemForPlayer>>() {
                    @Override
                    public List<CardDataItemForPlayer> apply(@NonNull UserFavVideoDataWrapper userFavVideoDataWrapper) throws Exception {
                        List<CardDataItemForPlayer> cards = null;
                        // Cards are only built while the view is active.
                        if (isViewActive()) {
                            pageToken = userFavVideoDataWrapper.getPageToken();
                            if (Logger.isDebug()) {
                                Logger.d(VideoListPresenter2.TAG, "loadUserFavoriteVideo mPageToken = " + pageToken);
                            }
                            cards = new ArrayList<CardDataItemForPlayer>();

                            List<PerfectVideo> videos = userFavVideoDataWrapper.getVideos();

                            // Play URLs are adjusted on the list as returned, before the null and
                            // empty check below.
                            DataMother.modifyPlayUrlTimeout(videos);

                            if (videos != null && !videos.isEmpty()) {
                                for (PerfectVideo video : videos) {
                                    // Each video becomes a type 1 card tagged with the caller's
                                    // cardType, and its inner video is stamped with sourceType for
                                    // statistics.
                                    CardDataItemForPlayer cardItem = new CardDataItemForPlayer(1);
                                    cardItem.setUsedInWhichPage(cardType);
                                    video.getVideo().setStatisticFromSource(sourceType);
                                    cardItem.setVideo(video);
                                    cards.add(cardItem);
                                }
                            }
                        }
                        return cards;
                    }
                })
                .compose(RxSchedulers.main())
                .subscribe(new Consumer<List<CardDataItemForPlayer>>() {
                    @Override
                    public void accept(@NonNull List<CardDataItemForPlayer> cardDataItemForPlayers) throws Exception {
                        if (isViewActive()) {
                            ((PlayerContract.PlayerView) view).onFavoriteVideosLoaded(cardDataItemForPlayers, pageToken);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        if (isViewActive()) {
                            ((PlayerContract.PlayerView) view).onFavoriteVideosFailed(throwable);
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (isViewActive()) {
                            ((PlayerContract.PlayerView) view).onFavoriteVideosFinish();
                        }
                    }
                });
    }

    /**
     * Returns either a start timestamp or an elapsed duration, depending on whether the latest
     * type 18 load has already finished.
     */
    public long getLoadStartTime() {
        return loadStartTime;
    }
}
