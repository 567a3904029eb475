/*
 * Loads a paged music list for a video, fetches a single music record from a parsed URL, and
 * downloads a chosen track through the download center. List paging is tracked by pageIndex: a
 * refresh always asks for page 1, and a load-more asks for the stored index, which grows after
 * each non-empty page. Download progress comes back as messages on a weakly bound Handler that
 * addDownloadTask installs on the download dispatcher. handleDownloadFinished tells the view only
 * when the message's object matches the track stored as currentMusic and its status is FINISHED.
 */
package video.perfection.com.playermodule.feed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.kg.v1.download.DownloadCenter;
import com.kg.v1.download.bean.DownloadObject;
import com.kg.v1.download.bean.DownloadRequest;
import com.kg.v1.common.UrlUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import yixia.lib.core.util.Logger;
import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;
import video.perfection.com.commonbusiness.base.BaseView2;
import video.perfection.com.playermodule.contract.MusicContract.MusicView;
import video.perfection.com.playermodule.data.MusicRepository;
import video.perfection.com.playermodule.data.remote.FetchCallback;
import video.perfection.com.playermodule.data.remote.DownloadManager;
import video.perfection.com.playermodule.model.MusicInfo;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class MusicPresenter extends video.perfection.com.playermodule.contract.MusicContract.BaseMusicPresenter {
    private static final String TAG = "MusicPrensenter";


    private Handler handler;

    private MusicRepository musicRepository;

    /**
     * The page a load-more will request; it starts at 1.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private DownloadManager downloadManager  ;
    FetchCallback playCallback = null;
    private MusicInfo currentMusic;

    public MusicPresenter(MusicView musicView, BaseView2 baseView) {
        super(musicView, baseView);
        musicRepository = new MusicRepository();
        // Created on the constructing thread, so that thread must have a Looper.
        handler = new MessageHandler(this);

        downloadManager = DownloadManager.getInstance();
        DownloadManager.init(baseView.getContext(), "dev");
    }

    @Override
    public void loadMusicList(String videoId, final  boolean refresh) {
        if (!refresh) {
            view.showLoading(true);
        }
        // A refresh asks for page 1 whatever pageIndex holds; other loads ask for pageIndex.
        musicRepository.fetchMusicList(videoId, refresh ? 1 : pageIndex, new MusicRepository.ListCallback<List<CardDataItemForPlayer>>() {
            @Override
            public void onResult(List<CardDataItemForPlayer> datas, int errorCode) throws Exception {
                if (isAttached()) {
                    if (datas == null) {
                        // A null list is an error; negative codes are clamped, so -1 is reported
                        // as 0.
                        view.showLoadError(Math.max(0,errorCode));
                    } else {
                        // A refresh that returns 20 items sets pageIndex to 1, then to 2, so the
                        // next load-more asks for page 2; an empty page leaves the index
                        // unchanged.
                        if (refresh ){
                            pageIndex = 1;
                        }else {
                            view.showLoading(false);
                        }
                        view.showMusicList(datas, refresh);
                        if(datas != null && datas.size()>0){
                            pageIndex++;
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                // Failures dismiss the progress dialog and show a network error, but only while
                // attached.
                if (isAttached()) {
                    baseView.dismissProgress();
                    view.showNetError();
                }
            }
        });
    }

    /**
     * 添加下载任务
     */
    @Override
    public void addDownloadTask(MusicInfo music) {
        // Remembered so that download messages can be matched to this track by id.
        this.currentMusic = music;
        DownloadRequest request = new DownloadRequest();
        request.name = music.name;
        request.id = music.id;
        request.url = music.url;
        // The local save path is derived from the track URL.
        request.savePath = UrlUtils.getLocalPath(baseView.getContext(), request.url);
        List<DownloadRequest> requests = new ArrayList<>();
        requests.add(request);
        // The handler is installed before the task is queued, so that messages sent for the task
        // reach this presenter.
        attachHandler();
        DownloadCenter.getInstance().getDownloadController().addTasks(baseView.getContext(), requests);
    }

    /**
     * 关联handler
     */
    private void attachHandler() {
        DownloadCenter.handlerAttached = true;
        // The handler is installed only if the dispatcher does not already hold it, which avoids
        // sending the initial message twice.
        if (!handler.equals(DownloadCenter.getInstance().getDispatcher().getHandler())) {
            DownloadCenter.getInstance().getDispatcher().setHandler(handler);
            // This message carries no object, so handleDownloadFinished takes no action for it.
            handler.sendEmptyMessage(6);
        }
    }

    /**
     * 解除关联
     */
    private void detachHandler() {
        DownloadCenter.handlerAttached = false;
        // The dispatcher's handler is cleared only when it is this presenter's, so a handler
        // installed by another owner stays in place.
        if (handler.equals(DownloadCenter.getInstance().getDispatcher().getHandler())) {
            DownloadCenter.getInstance().getDispatcher().setHandler((Handler) null);
        }
    }

    @Override
    public void fetchMusicInfo(String url) {
        // The callback is created once and reused for every later fetch; it checks isAttached each
        // time it runs.
        if (playCallback == null){
            playCallback = new FetchCallback() {
                @Override
                public void onSuccess(String data) {
                    if (isAttached()){
                        baseView.dismissProgress();
                        java.lang.reflect.Type type = new TypeToken<DataResponse<MusicInfo>>(){}.getType();
                        // The raw JSON is parsed into DataResponse<MusicInfo>; the view is called
                        // only when the data is non-null, along with the raw string.
                        DataResponse<MusicInfo> dataResponseMusicInfo = ApiClientFactory.getGson().fromJson(data, type);

                        if (dataResponseMusicInfo.getData() != null) {
                            view.onFetchMusicInfoSuccess(dataResponseMusicInfo.getData(), data);
                        }
                    }

                }

                @Override
                public void onFailure(Exception exception) {
                    if (isAttached()){
                        baseView.dismissProgress();
                        view.onFetchMusicInfoFail();
                    }
                }
            };
        }
        downloadManager.fetch(ClipboardUtils.parseUrl(url),playCallback);

    }

    public int getPageSize() {
        return pageSize;
    }

    private void dispatchMessage(Message msg) {
        Logger.e(TAG, " handleMessage : " + msg.what + " ： " + msg.obj);
        // Codes 5 and 6 are handled the same way; all other codes are ignored.
        switch (msg.what) {
            case 5:
                handleDownloadFinished(msg);
                break;
            case 6:
                handleDownloadFinished(msg);
                break;
        }
    }


    /**
     * 处理下载状态
     */
    private void handleDownloadFinished(Message msg) {
        if (msg.obj != null) {
            DownloadObject downloadObject = (DownloadObject) msg.obj;
            // Messages for other downloads, or arriving before any track was chosen, are ignored;
            // only the FINISHED status reaches the view.
            if (currentMusic != null && downloadObject.getId().equals(currentMusic.id)) {
                switch (downloadObject.status) {
                    case FINISHED:
                        if (isAttached()) {
                            view.onDownloadFinished();
                        }
                        break;
                }
            }
        }
    }

    /**
     * 解耦 Handler
     */
    private static class MessageHandler extends Handler {
        /**
         * A weak reference, so that queued messages do not keep the presenter alive; once it is
         * collected, messages are dropped.
         */
        WeakReference<MusicPresenter> presenterRef;

        public MessageHandler(MusicPresenter presenter) {
            this.presenterRef = new WeakReference<MusicPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            if (presenterRef != null) {
                MusicPresenter presenter = presenterRef.get();
                if (presenter != null)
                    presenter.dispatchMessage(msg);
            }
        }
    }
}
