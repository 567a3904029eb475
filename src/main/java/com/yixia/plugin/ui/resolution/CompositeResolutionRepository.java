/*
 * Combines two ResolutionRepository instances behind one interface: remote-style fetches go to the
 * primary, while cache reads and saves go to the fallback. fetchResolutions links the two by
 * writing every non-empty resolution list it gets from the primary into the fallback before
 * passing the response on. Only one instance exists, and it keeps the repositories given on the
 * first getInstance call.
 */
package com.yixia.plugin.ui.resolution;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import com.yixia.plugin.tools.api.resolution.data.ResolutionAllResponse;
import com.yixia.plugin.tools.api.resolution.data.ResolutionItem;
import com.yixia.plugin.tools.api.resolution.data.ResolutionResponse;

import java.util.List;

/**
 * 组合仓库
 * <p>
 * 获取数据走主仓库，缓存查询与保存走备用仓库
 */
public class CompositeResolutionRepository implements ResolutionRepository {
    private static final String TAG = CompositeResolutionRepository.class.getSimpleName();
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CompositeResolutionRepository instance;
    private ResolutionRepository primary;
    private ResolutionRepository fallback;

    /**
     * 获取CompositeResolutionRepository单例实例
     *
     * @param primary  主仓库
     * @param fallback 备用仓库
     * @return CompositeResolutionRepository实例
     */
    public static CompositeResolutionRepository getInstance(ResolutionRepository primary, ResolutionRepository fallback) {
        // Later calls return the existing instance and ignore their arguments.
        if (instance == null) {
            synchronized (CompositeResolutionRepository.class) {
                if (instance == null) {
                    instance = new CompositeResolutionRepository(primary, fallback);
                }
            }
        }
        return instance;
    }

    private CompositeResolutionRepository(ResolutionRepository primary, ResolutionRepository fallback) {
        this.primary = primary;
        this.fallback = fallback;
    }

    @Override
    public Observable<ResolutionAllResponse> fetchResolutions() {
        return this.primary.fetchResolutions().doOnNext(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onResolutionsFetched((ResolutionAllResponse) o);
            }

            public void onResolutionsFetched(ResolutionAllResponse resolution) throws Exception {
                // A response without a result, or with a null or empty list, is passed on without
                // saving.
                if (resolution != null && resolution.getResult() != null) {
                    if (resolution.getResult().getList() != null && !resolution.getResult().getList().isEmpty()) {
                        // Saving runs inside doOnNext, once for each emitted response and before
                        // downstream subscribers receive it.
                        saveResolutions(resolution.getResult().getList());
                    }
                }
            }
        });
    }

    @Override
    public Observable<ResolutionResponse> fetchDeviceResolution(String deviceName) {
        return this.primary.fetchDeviceResolution(deviceName);
    }

    @Override
    public Observable<ResolutionItem> getCachedResolution(String deviceName) {
        return this.fallback.getCachedResolution(deviceName);
    }

    @Override
    public void saveResolutions(List<ResolutionItem> pecentage) {
        this.fallback.saveResolutions(pecentage);
    }
}
