package tv.yixia.base.push.daemon;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.lanveto.push.L;
import com.lanveto.push.PushClient;

import tv.yixia.base.push.ClientShareServiceProxy;
import tv.yixia.base.util.AppInfo;

/**
 * The periodic job of {@link AliveJobHelper}: starts the push proxy again when it is not running.
 */
@TargetApi(21)
public class AliveJobService extends JobService {

    /**
     * No job while XPush has no app id.
     */
    public static boolean isDisabled() {
        return !PushClient.shared().isInitSpush();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        try {
            if (!isDisabled() && !AppInfo.isServiceRunning(getApplicationContext(),
                    ClientShareServiceProxy.class.getName())) {
                startService(new Intent(this, ClientShareServiceProxy.class));
            }
        } catch (Throwable e) {
            L.e("XPush", "alive job err:" + e);
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
