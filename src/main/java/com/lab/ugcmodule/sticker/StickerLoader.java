/*
 * Loads sticker and subtitle package lists, first from a JSON cache file and then from the
 * network, and turns the first package of each response into MediaItem lists for a LoadCallback.
 * loadStickers picks one of two parallel pipelines by type. Each pipeline sets a volatile
 * in-flight flag, tries readCache, and then hands off to a network fetch that rewrites the cache
 * file and clears the flag. The same singleton also starts zip downloads through DownloadCenter,
 * looks up per-sticker config in the database, builds fixed style lists, and forwards bitmap and
 * typeface requests to a StickerLoader2 instance. ThumbnailLoader builds styled thumbnails on its
 * own HandlerThread and posts them to the thread that created it, while release() cancels tracked
 * network calls, frees these helpers and resets both flags.
 */
package com.lab.ugcmodule.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.google.gson.Gson;
import yixia.lib.core.util.AppContext;
import com.kg.v1.download.DownloadCenter;
import com.kg.v1.download.bean.DownloadObject;
import com.kg.v1.download.bean.DownloadRequest;
import com.kg.v1.download.status.DownloadState;
import video.base.core.util.file.FileUtils;
import com.lab.ugcmodule.R;
import com.lab.ugcmodule.location.LocationHelper;
import com.lab.ugcmodule.location.LocationInfo;
import com.lab.ugcmodule.model.MediaItem;
import com.lab.ugcmodule.record.RecordPaths;
import com.lab.ugcmodule.utils.ImageUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import video.base.lib.core.util.WeakHandler;
import video.core.base.util.io.IoUtils;
import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.db.StickerCfgModel;
import video.perfection.com.commonbusiness.db.StickerCfgTable;
import video.perfection.com.commonbusiness.model.StickerBean;
import video.perfection.com.commonbusiness.model.StickerPkgBean;
import video.perfection.com.commonbusiness.model.StickerPkgBeanWrapper;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

public class StickerLoader {
    public static final String TAG = "StickerLoader";
    /**
     * Type codes accepted by loadStickers and getStyleList; the fetch methods pass the value to
     * getStickerPkgs through String.valueOf, so the request carries "0" or "1".
     */
    public static final int TYPE_STICKER = 0;
    public static final int TYPE_SUBTITLE = 1;


    private LocationHelper manager;
    private ThumbnailLoader thumbnailLoader;
    private Handler handler = new WeakHandler<>(this);

    /**
     * Created eagerly when the class loads. The constructor does nothing, so every field starts at
     * its declared default and the helpers are built lazily or by explicit calls.
     */
    private static StickerLoader INSTANCE = new StickerLoader();
    private static boolean sInitialized = false;


    /**
     * In-flight guards, one per pipeline. Each is set on the caller's thread and cleared inside Rx
     * callbacks, hence volatile. While true, loadStickers ignores further requests of that kind.
     * Each guard also tells the network stage whether the cache stage missed.
     */
    private volatile boolean stickerLoading = false;
    private volatile boolean subtitleLoading = false;


    /**
     * Created by the first loadStickers call and fed by addSubscription so release() can cancel
     * network fetches; clear() leaves it usable for later loads.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    /**
     * Backs the bitmap, typeface, font and subtitle-style calls below and is never reassigned.
     */
    private StickerLoader2 resources = new StickerLoader2();


    private StickerLoader() {

    }

    public static StickerLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Creates and starts the location helper that getManagerInfo reads; until this runs,
     * getManagerInfo returns null.
     */
    private void initResourceManager() {
        manager = new LocationHelper(AppContext.getContext());

        manager.start();
    }


    private static final String STICKER_CACHE_NAME = "sticker";
    private static final String SUBTITLE_CACHE_NAME = "subtitle";


    /**
     * Delegates to loadStickersAsync on the shared resources object; no field of this class is
     * reset here.
     */
    public void clearResources() {
        resources.loadStickersAsync();
    }

    public void warmUp() {
    }


    /**
     * Type codes other than the two constants do nothing and never reach the callback. A request
     * that arrives while the same kind is still loading is dropped silently, and its callback is
     * never invoked. The composite must exist before the network stage, because addSubscription
     * skips a null composite.
     */
    public void loadStickers(int type, boolean preload, LoadCallback callback) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        if (type == TYPE_STICKER) {

            if (!stickerLoading) {
                loadStickersWithCache(type, callback, preload);
            }

        }

        if (type == TYPE_SUBTITLE) {
            if (!subtitleLoading) {
                loadSubtitlesWithCache(type, callback, preload);

            }

        }


    }


    /**
     * Runs the cache stage and then always calls fetchStickersFromNet, which reads stickerLoading
     * to decide whether the network is still needed. The flag is set before subscribing, so a
     * second caller in the meantime is turned away.
     */
    private void loadStickersWithCache(final int type, final LoadCallback callback, final boolean preload) {
        if (!stickerLoading) {
            stickerLoading = true;


            Flowable.create(new FlowableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                    // A cache hit delivers data to the callback here and clears the flag, which is
                    // what lets the network stage skip. On a miss the flag stays true.
                    if (readCache(type, callback)) {
                        Logger.d(TAG, "load data from cache>>>");
                        stickerLoading = false;
                    }
                    if (!e.isCancelled()) {
                        // The emitted value is not read downstream; emitting is what starts the
                        // network stage. Nothing is emitted if the subscriber has already
                        // cancelled.
                        e.onNext(stickerLoading);
                    }
                }
            }, io.reactivex.BackpressureStrategy.DROP).compose(RxSchedulers.<Boolean>applySchedulers())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Boolean value) throws Exception {
                            fetchStickersFromNet(type, callback, preload);
                        }
                    }, new Consumer<Throwable>() {
                        // Any failure in this chain, including one thrown while starting the
                        // fetch, ends in this empty handler. stickerLoading is not cleared on that
                        // path, so only release() reopens the guard afterwards.
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable e) throws Exception {

                        }
                    });
        }

    }

    /**
     * A cache hit without preload stops here, while a cache miss or preload=true goes to the
     * network. Example: with a cache present and preload=false the callback gets one onLoaded from
     * the cache. With preload=true it gets that call plus a second one once the network answers
     * with a non-null subList.
     */
    private void fetchStickersFromNet(final int type, final LoadCallback callback, final boolean preload) {

        if (!stickerLoading && !preload) {
            stickerLoading = false;

        } else {
            Logger.d(TAG, "load data from net>>>");
            // This transformer is applied after RxSchedulers.applySchedulers, so its observeOn(io)
            // comes last. The success and error consumers, and therefore the LoadCallback, run on
            // an io scheduler thread rather than the main thread.
            FlowableTransformer<StickerPkgBeanWrapper, StickerPkgBeanWrapper> transformer = new FlowableTransformer<StickerPkgBeanWrapper, StickerPkgBeanWrapper>() {
                @Override
                public org.reactivestreams.Publisher<StickerPkgBeanWrapper> apply(Flowable<StickerPkgBeanWrapper> upstream) {
                    return upstream
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.schedulers.Schedulers.io());
                }
            };


            Disposable disposable = ApiServiceManager.getInstance().getUserService().getStickerPkgs(String.valueOf(type))
                    .compose(RxSchedulers.applySchedulers())
                    .compose(transformer)
                    .subscribe(new Consumer<StickerPkgBeanWrapper>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull StickerPkgBeanWrapper result) throws Exception {
                            // Cleared before any file I/O. A throw later in this consumer is
                            // routed by RxJava to the error consumer below, which clears the flag
                            // again and reports onError(null).
                            stickerLoading = false;
                            if (result != null) {
                                String data = new Gson().toJson(result);


                                // The whole response is serialized, not just the first package,
                                // and readCache later parses this same file. The path is a plain
                                // concatenation of the temp dir and the cache name. An existing
                                // file is deleted, and a missing one is created together with its
                                // parent directories, before writeString stores the JSON.
                                File cacheFile = new File(RecordPaths.getStickerTmpDir() + STICKER_CACHE_NAME);
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                } else {
                                    if (!cacheFile.getParentFile().exists()) {

                                        cacheFile.getParentFile().mkdirs();
                                    }
                                    cacheFile.createNewFile();
                                }

                                FileUtils.writeString(data, cacheFile);

                                if (callback != null) {
                                    // Only the first package is used. If its subList is null the
                                    // callback gets neither onLoaded nor onError, and an empty or
                                    // absent package list reports onError with null.
                                    if (result.mStickerPkgs != null && result.mStickerPkgs.size() > 0) {
                                        StickerPkgBean item = result.mStickerPkgs.get(0);

                                        if (item.subList != null) {
                                            List<MediaItem> data2 = parseStickers(type, item);
                                            callback.onLoaded(data2);
                                        }
                                    } else {
                                        callback.onError(null);
                                    }
                                }

                                Logger.d(TAG, "save sticker succ cache to:" + cacheFile.toString());
                            } else {
                                callback.onError(null);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                            // Network and write failures clear the guard and report onError(null).
                            // The Throwable itself is only logged and never passed to the
                            // callback.
                            stickerLoading = false;
                            if (callback != null) {
                                callback.onError(null);
                            }
                            Logger.d(TAG, "save sticker err:" + e.toString());
                        }
                    });
            // Tracked so release() can cancel a fetch that is still in flight.
            addSubscription(disposable);
        }
    }

    /**
     * Same two-stage flow as loadStickersWithCache, but it uses subtitleLoading and the subtitle
     * cache file.
     */
    private void loadSubtitlesWithCache(final int type, final LoadCallback callback, final boolean preload) {

        if (!subtitleLoading) {
            subtitleLoading = true;


            Flowable.create(new FlowableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                    if (readCache(type, callback)) {
                        Logger.d(TAG, "load data from cache>>>");
                        subtitleLoading = false;
                    }
                    if (!e.isCancelled()) {
                        e.onNext(subtitleLoading);
                    }
                }
            }, io.reactivex.BackpressureStrategy.DROP).compose(RxSchedulers.<Boolean>applySchedulers())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Boolean value) throws Exception {
                            fetchSubtitlesFromNet(type, callback, preload);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable e) throws Exception {

                        }
                    });
        }

    }


    private void fetchSubtitlesFromNet(final int type, final LoadCallback callback, final boolean preload) {

        // Equivalent to the sticker gate: the network is skipped only when the cache hit cleared
        // the flag and preload is false.
        if (subtitleLoading || preload) {
            FlowableTransformer<StickerPkgBeanWrapper, StickerPkgBeanWrapper> transformer = new FlowableTransformer<StickerPkgBeanWrapper, StickerPkgBeanWrapper>() {
                @Override
                public org.reactivestreams.Publisher<StickerPkgBeanWrapper> apply(Flowable<StickerPkgBeanWrapper> upstream) {
                    return upstream
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.schedulers.Schedulers.io());
                }
            };

            Disposable disposable = ApiServiceManager.getInstance().getUserService().getStickerPkgs(String.valueOf(type))
                    .compose(RxSchedulers.applySchedulers())
                    .compose(transformer)
                    .subscribe(new Consumer<StickerPkgBeanWrapper>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull StickerPkgBeanWrapper result) throws Exception {
                            subtitleLoading = false;

                            if (result != null) {
                                String data = new Gson().toJson(result);

                                // Written to the subtitle cache file, which readCache selects for
                                // any type other than TYPE_STICKER.
                                File cacheFile = new File(RecordPaths.getStickerTmpDir() + SUBTITLE_CACHE_NAME);
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                } else {
                                    if (!cacheFile.getParentFile().exists()) {

                                        cacheFile.getParentFile().mkdirs();
                                    }
                                    cacheFile.createNewFile();
                                }

                                FileUtils.writeString(data, cacheFile);

                                if (callback != null) {
                                    if (result.mStickerPkgs != null && result.mStickerPkgs.size() > 0) {
                                        StickerPkgBean item = result.mStickerPkgs.get(0);

                                        if (item.subList != null) {
                                            // parseStickers never reads its type argument, so
                                            // passing TYPE_STICKER gives the same list as passing
                                            // type. The package's cate alone decides the item
                                            // shape.
                                            List<MediaItem> data2 = parseStickers(TYPE_STICKER, item);
                                            callback.onLoaded(data2);
                                        }
                                    } else {
                                        callback.onError(null);
                                    }
                                }

                                Logger.d(TAG, "save subtitle succ cache to:" + cacheFile.toString());
                            } else {
                                callback.onError(null);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable e) throws Exception {
                            // Mirrors the sticker error path: the guard is cleared and onError
                            // always receives null.
                            subtitleLoading = false;
                            if (callback != null) {
                                callback.onError(null);
                            }

                            Logger.d(TAG, "save sticker err:" + e.toString());
                        }
                    });
            addSubscription(disposable);
        }
    }


    // Returns true when the cached list could be parsed; a broken cache file is deleted.
    private boolean readCache(int type, LoadCallback callback) {
        // Reports a hit only when the first package has a non-null subList. A missing file, no
        // packages or a null subList return false without touching the callback, which sends the
        // caller on to the network.
        boolean succ = false;


        // TYPE_STICKER selects the sticker file; every other type value reads the subtitle file.
        File cacheFile = new File(RecordPaths.getStickerTmpDir() + (type == TYPE_STICKER ? STICKER_CACHE_NAME : SUBTITLE_CACHE_NAME));

        if (cacheFile.exists()) {

            FileReader reader = null;
            try {
                Gson gson = new Gson();
                reader = new FileReader(cacheFile);
                // Parsing through callback.onLoaded all sits inside the try, so an exception
                // thrown by the callback also deletes the cache file. A file that Gson maps to
                // null fails at result.mStickerPkgs and is handled the same way.
                StickerPkgBeanWrapper result = gson.fromJson(reader, StickerPkgBeanWrapper.class);

                if (result.mStickerPkgs != null && result.mStickerPkgs.size() > 0) {
                    StickerPkgBean item = result.mStickerPkgs.get(0);

                    if (item.subList != null) {
                        // If cate is neither "0" nor "1", parseStickers returns null, yet the
                        // callback still receives onLoaded(null) and the read counts as a hit.
                        List<MediaItem> data2 = parseStickers(type, item);

                        Logger.d(TAG,"get cache dat succ:>>>");

                        if (callback != null) {
                            callback.onLoaded(data2);
                        }
                        succ = true;
                    }
                }


            } catch (Throwable e) {
                Logger.d(TAG, "get cache dat err:>>>");
                if (cacheFile.exists()) {
                    FileUtils.deleteFile(cacheFile);
                }
            } finally {
                // Runs on every path, including when the reader was never opened, and a close
                // failure cannot escape.
                IoUtils.closeQuietly(reader);
            }

        }

        return succ;
    }

    /**
     * Maps one package to items by its cate string. "1" yields video items, "0" yields image items
     * of type 1, and any other value, null included, returns null instead of a list. Every item
     * gets visible=false, so getStickerConfig later reads its config from the database.
     */
    private List<MediaItem> parseStickers(int type, StickerPkgBean item) {
        List<MediaItem> data2 = new ArrayList<MediaItem>();

        if (TextUtils.equals(item.cate, "1")) {
            int count = item.subList.size();

            for (int i = 0; i < count; i++) {
                StickerBean sbean = item.subList.get(i);
                // Each entry starts as a video item built from its id with fixed construction
                // arguments and is then marked selected and disabled. A width of -2 equals
                // ViewGroup.LayoutParams.WRAP_CONTENT. zipUrl becomes the download source and
                // thumbnail becomes the cacheKey.
                MediaItem mbean = MediaItem.ofVideo(sbean.id, 1, 0, -1, null);

                mbean.visible = false;
                mbean.selected = true;
                mbean.enabled = false;
                mbean.loading = false;
                mbean.gravity = Gravity.CENTER;
                mbean.source = sbean.zipUrl;
                mbean.width = -2;
                mbean.cacheKey = sbean.thumbnail;
                data2.add(mbean);
            }
        } else if (TextUtils.equals(item.cate, "0")) {
            int count = item.subList.size();
            for (int i = 0; i < count; i++) {
                StickerBean sbean = item.subList.get(i);
                // Image entries only get id, source, cacheKey and type set; every other field
                // keeps what the ImageItem constructor gives it.
                MediaItem mbean = new MediaItem.ImageItem();
                mbean.visible = false;
                mbean.id = sbean.id;
                mbean.source = sbean.zipUrl;
                mbean.cacheKey = sbean.thumbnail;
                mbean.type = 1;
                data2.add(mbean);
            }
        } else {
            data2 = null;
        }

        return data2;
    }

    /**
     * Builds a single zip request keyed by getDownloadKey and saved under getDownloadPath. If
     * DownloadCenter already holds an object for that key, it is resumed by id instead of being
     * added again. Example: id "42" gives the key "sticker_42".
     */
    public void downloadSticker(Context context, MediaItem sticker) {
        DownloadRequest request = new DownloadRequest();
        request.title = "";
        request.key = getDownloadKey(sticker);
        request.url = sticker.source;
        request.savePath = getDownloadPath(sticker);
        request.fileType = "zip";

        List<DownloadRequest> list = new ArrayList<DownloadRequest>();
        list.add(request);


        DownloadObject download = DownloadCenter.getInstance().getDownloadObject(request.key);
        if (download != null) {
            DownloadCenter.getInstance().getDownloader().resumeDownload(download.getId());
        } else {
            DownloadCenter.getInstance().getDownloader().addDownloads(context, list, false, null);
        }
    }


    /**
     * The target is the sticker directory plus the item id, so two items with the same id share
     * one path.
     */
    @NonNull
    public String getDownloadPath(@NonNull MediaItem sticker) {
        return RecordPaths.getStickerDir() + File.separator + sticker.id;
    }


    /**
     * downloadSticker, isDownloaded, isDownloading and getStickerConfig all look records up
     * through this exact format.
     */
    public static String getDownloadKey(@NonNull MediaItem sticker) {
        return "sticker_" + sticker.id;
    }

    /**
     * Returns false when DownloadCenter has no object for the key, and for any status other than
     * FINISHED.
     */
    public static boolean isDownloaded(@NonNull MediaItem sticker) {
        boolean downloaded = false;
        DownloadObject download = DownloadCenter.getInstance().getDownloadObject(getDownloadKey(sticker));
        if (download != null) {
            downloaded = download.status == DownloadState.FINISHED;
        }
        return downloaded;
    }

    /**
     * Uses the same lookup as isDownloaded; every status other than DOWNLOADING reports false.
     */
    public static boolean isDownloading(@NonNull MediaItem sticker) {
        boolean downloading = false;
        DownloadObject download = DownloadCenter.getInstance().getDownloadObject(getDownloadKey(sticker));
        if (download != null) {
            downloading = download.status == DownloadState.DOWNLOADING;
        }
        return downloading;
    }

    /**
     * Visible items get a built-in config: type 2 maps to type 0 with style 2000, type 1 maps to
     * type 1 with style 1005, and other types get a model with its defaults. Hidden items, which
     * include every item from parseStickers, are read from the StickerCfgModel table by
     * DownloadObject.buildId of the download key. querySingle yields null when no row matches, so
     * callers must handle null.
     */
    public StickerCfgModel getStickerConfig(@NonNull MediaItem sticker) {
        StickerCfgModel model = null;
        if (sticker.visible) {
            model = new StickerCfgModel();

            if (sticker.type == 2) {
                model.setType(0);
                model.setStyle(2000);
            } else if (sticker.type == 1) {
                model.setType(1);
                model.setStyle(1005);
            }
        } else {
            String key = DownloadObject.buildId(getDownloadKey(sticker));

            model = new Select().from(StickerCfgModel.class)
                    .where(StickerCfgTable.keyColumn.eq(key)).querySingle();

        }
        return model;
    }

    /**
     * TYPE_STICKER returns three fixed style entries with ids "1" to "3", each with its preview
     * mipmap resource id as a string cacheKey. The third is preselected, centered, wrap-content
     * and muted; the first two span the width at the bottom, and the second passes a translucent
     * black color. TYPE_SUBTITLE copies the resources list into a new list, and other types return
     * null.
     */
    public List<MediaItem> getStyleList(int type) {
        List<MediaItem> data = new ArrayList<MediaItem>();
        if (type == TYPE_STICKER) {
            MediaItem item = MediaItem.ofVideo(String.valueOf(1), 3, 0, -1, null);
            item.selected = false;
            item.enabled = true;
            item.loading = false;
            item.gravity = Gravity.BOTTOM;
            item.width = ViewGroup.LayoutParams.MATCH_PARENT;
            item.cacheKey = String.valueOf(R.mipmap.edit_subtitle_style1);
            data.add(item);

            MediaItem item2 = MediaItem.ofVideo(String.valueOf(2), 2, Color.parseColor("#4c000000"), -1, null);
            item2.selected = false;
            item2.gravity = Gravity.BOTTOM;
            item2.enabled = true;
            item2.loading = false;
            item2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            item2.cacheKey = String.valueOf(R.mipmap.edit_subtitle_style2);

            data.add(item2);

            MediaItem item3 = MediaItem.ofVideo(String.valueOf(3), 4, 0, -1, null);
            item3.selected = true;
            item3.enabled = true;
            item3.loading = false;
            item3.gravity = Gravity.CENTER;
            item3.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            item3.muted = true;
            item3.cacheKey = String.valueOf(R.mipmap.edit_subtitle_style3);

            data.add(item3);
        } else if (type == TYPE_SUBTITLE) {
            data.addAll(resources.getStickers());
        } else {
            data = null;
        }

        return data;
    }

    /**
     * Created on the first call, and created again after release() has nulled it. The constructor
     * binds a no-argument Handler to the calling thread, so that thread needs a Looper or
     * construction throws.
     */
    public ThumbnailLoader getThumbnailLoader() {
        if (thumbnailLoader == null) {
            thumbnailLoader = new ThumbnailLoader();
        }

        return thumbnailLoader;
    }


    /**
     * This and the next four methods forward straight to the shared StickerLoader2 instance and
     * add no checks of their own.
     */
    public Bitmap loadBitmap(MediaItem sticker) {
        return resources.getStickerBackground(sticker);
    }

    public Typeface getTypeface(MediaItem sticker) {

        return resources.loadStickerTypeface(sticker);
    }

    public Typeface getDefaultTypeface() {
        return resources.getDefaultTypeface();
    }

    public void addFont(@NonNull String path) {
        resources.setFontPath(path);
    }

    public Bitmap createColorBitmap(int width, int height, @android.support.annotation.ColorInt int color) {
        return resources.createBlankBitmap(width, height, color);
    }


    /**
     * release() stops the helper but keeps the reference, so this still queries it afterwards.
     */
    public LocationInfo getManagerInfo() {

        return manager != null ? manager.getLocation() : null;
    }


    /**
     * Every error path in this class passes null to onError. onLoaded can receive null from a
     * cache with an unknown cate, network results arrive on an io thread, and with preload one
     * request can produce two onLoaded calls.
     */
    public interface LoadCallback {
        void onLoaded(List<MediaItem> data);

        void onError(Throwable err);
    }


    /**
     * Tears down the helpers and cancels tracked network subscriptions, then resets both guards so
     * the next loadStickers starts fresh. The singleton and its resources object stay in place.
     * thumbnailLoader is nulled so that getThumbnailLoader builds a new one.
     */
    public void release() {
        if (thumbnailLoader != null) {
            thumbnailLoader.release();
            thumbnailLoader = null;
        }
        if (resources != null) {
            resources.release();
        }

        if (manager != null) {
            manager.stop();
        }

        if (disposables != null) {
            disposables.clear();
        }
        stickerLoading = false;
        subtitleLoading = false;
    }

    /**
     * Adds only when the composite exists; loadStickers creates it before any fetch. Always
     * returns true.
     */
    private boolean addSubscription(Disposable disposable) {
        if (disposables != null) {
            disposables.add(disposable);
        }
        return true;
    }


    /**
     * LruCache counts entries by default, so the cache holds at most 16 bitmaps and evicts the
     * least recently used beyond that.
     */
    public static class ThumbnailLoader {
        private android.os.HandlerThread loadThread;
        private android.os.Handler loadHandler;
        private android.os.Handler mainHandler;

        private LruCache<String, Bitmap> cache;

        public ThumbnailLoader() {
            startThread();
        }

        public void startThread() {
            // mainHandler binds to the Looper of the thread calling this, and finished bitmaps are
            // delivered there.
            loadThread = new HandlerThread("load_fileter");
            loadThread.start();

            loadHandler = new Handler(loadThread.getLooper());
            mainHandler = new Handler();

            cache = new LruCache<String, Bitmap>(16);
        }

        /**
         * After this, display() does nothing, because it checks cache for null first; no task is
         * then posted to the quit looper.
         */
        public void release() {

            if (loadThread != null) {
                loadThread.quit();
                loadThread = null;
            }
            if (cache != null) {
                cache.evictAll();
                cache = null;
            }
        }

        /**
         * Looks up by the item's hashCode as a string. On a miss, type 3 items are rendered on the
         * worker thread and type 2 runs an EmptyLoadTask inline, which leaves the view unchanged;
         * other types are ignored. The view's selected state mirrors sticker.flipped.
         */
        public void display(@NonNull ImageView view, @NonNull MediaItem sticker) {
            if (cache != null) {
                Bitmap bitmap = cache.get(String.valueOf(sticker.hashCode()));
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                    view.setSelected(sticker.flipped);
                } else {
                    if (sticker.type == 3) {
                        BitmapLoadTask loadTask = new BitmapLoadTask(mainHandler, cache, view, sticker);
                        loadHandler.post(loadTask);
                    } else if (sticker.type == 2) {
                        BitmapLoadTask loadTask = new EmptyLoadTask(mainHandler, cache, view, sticker);
                        loadTask.run();
                    }


                }
            }
        }


    }

    /**
     * Its run() does nothing, so type 2 items never get an image from display(). The constructor
     * is private, so only code inside StickerLoader can create one.
     */
    public static class EmptyLoadTask extends BitmapLoadTask {
        private EmptyLoadTask(Handler handler, LruCache<String, Bitmap> cache, ImageView image, MediaItem sticker) {
            super(handler, cache, image, sticker);
        }

        @Override
        public void run() {

        }

    }

    /**
     * Holds the ImageView weakly so a queued task does not keep a detached view alive; the result
     * is dropped if the view has been collected.
     */
    public static class BitmapLoadTask implements Runnable {
        final android.os.Handler handler;
        final LruCache<String, Bitmap> cache;
        final WeakReference<ImageView> viewRef;
        final MediaItem sticker;

        private BitmapLoadTask(android.os.Handler handler, LruCache<String, Bitmap> cache, ImageView image, MediaItem sticker) {
            this.handler = handler;
            this.cache = cache;
            this.viewRef = new WeakReference<>(image);
            this.sticker = sticker;
        }

        @Override
        public void run() {
            // Only type 3 items with a non-null bitmap produce output. The styled bitmap is built
            // here on the worker thread from sticker.bitmap and sticker.path.
            if (sticker.type == 3) {
                final Bitmap orig = sticker.bitmap;

                if (orig != null) {
                    final Bitmap temp = ImageUtils.createStyledBitmap(orig, sticker.path);

                    // The view update is posted to the handler's thread instead of being done on
                    // the worker, because Android views must be changed on the thread that owns
                    // them.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageView view = viewRef.get();
                            if (view != null) {
                                view.setImageBitmap(temp);
                                view.setSelected(sticker.flipped);
                            }
                        }
                    });
                }

            }

        }


    }
}
