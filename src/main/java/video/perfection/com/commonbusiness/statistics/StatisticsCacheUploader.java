package video.perfection.com.commonbusiness.statistics;

import video.network.NetworkType;

import yixia.lib.core.util.AppContext;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import yixia.lib.core.util.ThreadPoolManager;
import video.perfection.com.commonbusiness.db.DeliverCacheModel;
import video.perfection.com.commonbusiness.stat.StatisticsReporter;

public class StatisticsCacheUploader {
    /**
     * Runs the upload off the calling thread.
     */
    public static void scheduleUpload() {
        ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
            @Override
            public void run() {
                uploadCachedDeliverModels();
            }
        });
    }

    private static void uploadCachedDeliverModels() {
        // With the network off, nothing is read from the cache.
        if (NetworkUtils.getNetworkState(AppContext.getContext()) == NetworkType.OFF) {
            if (Logger.isDebug()) {
                Logger.d("statistic_cache", "net not allowed");
            }
            return;
        }

        List<DeliverCacheModel> deliverModelList = SQLite.select().from(DeliverCacheModel.class).queryList();
        if (Logger.isDebug()) {
            Logger.d("statistic_cache", "deliverModelList size " + deliverModelList.size());
        }

        // Only cached entries of type 1 are delivered again
        for (DeliverCacheModel deliverModel : deliverModelList) {
            switch (deliverModel.getType()) {
                case 1:
                    StatisticsReporter.deliver(deliverModel.getType(), deliverModel.getData(), deliverModel.get_id());
                    break;
            }
        }
        // After a pass over 200 or more cached entries, the DeliverCacheModel table is
        // emptied. The size is the one read before delivery.
        if (deliverModelList.size() >= 200) {
            SQLite.delete().from(DeliverCacheModel.class).execute();
            if (Logger.isDebug()) {
                Logger.d("statistic_cache", "clear table");
            }
        }
    }
}
