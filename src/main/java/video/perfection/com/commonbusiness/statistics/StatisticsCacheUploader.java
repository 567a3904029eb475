package video.perfection.com.commonbusiness.statistics;

import com.kg.v1.common.AppContext;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import video.common.base.util.log.Logger;
import video.network.NetworkUtils;
import video.common.base.util.task.BackgroundExecutor;
import video.perfection.com.commonbusiness.db.DeliverCacheModel;
import video.perfection.com.commonbusiness.db.StatisticsDeliverModel;
import video.perfection.com.commonbusiness.stat.StatisticsReporter;

public class StatisticsCacheUploader {
    /**
     * Runs the upload off the calling thread.
     */
    public static void scheduleUpload() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                uploadCachedDeliverModels();
            }
        });
    }

    private static void uploadCachedDeliverModels() {
        // With the network off, nothing is read from the cache.
        if (NetworkUtils.getNetworkState(AppContext.get()) == NetworkUtils.NetworkState.OFF) {
            if (Logger.isDebug()) {
                Logger.d("statistic_cache", "net not allowed");
            }
            return;
        }

        List<DeliverCacheModel> deliverModelList = SQLite.select().from(DeliverCacheModel.class).d();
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
        // After a pass over 200 or more cached entries, the StatisticsDeliverModel table is
        // emptied. The size is the one read before delivery.
        if (deliverModelList.size() >= 200) {
            SQLite.delete().from(StatisticsDeliverModel.class).q();
            if (Logger.isDebug()) {
                Logger.d("statistic_cache", "clear table");
            }
        }
    }
}
