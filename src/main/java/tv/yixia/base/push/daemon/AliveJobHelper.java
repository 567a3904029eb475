/*
 * Schedules and cancels a periodic JobScheduler job that runs AliveJobService every 300000 ms
 * (five minutes), and only while charging. One lazily created instance keeps the scheduler, and
 * the first caller's context goes into a static field used for the job's component. Both schedule
 * and cancel do nothing below API 21, on an empty model name, on a blacklisted model, or when no
 * scheduler was obtained. schedule also does nothing when AliveJobService.isDisabled() is true.
 */
package tv.yixia.base.push.daemon;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * JobScheduler helper class
 * 只在5.0及以上的系统上工作,见{@link AliveJobHelper#shouldSkip}
 */
public class AliveJobHelper {
    private static final int JOB_ID = 6534;
    private static AliveJobHelper instance;
    private static Context appContext;
    /**
     * Read and lowercased once at class load, and isBlacklistedModel compares it ignoring case
     * anyway.
     */
    public static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    private JobScheduler jobScheduler;

    private AliveJobHelper(Context context) {
        appContext = context;
        if (Build.VERSION.SDK_INT >= 21) {
            jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
    }

    /**
     * Later calls ignore their context argument and return the instance built by the first call.
     */
    public final static AliveJobHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AliveJobHelper(context);
        }
        return instance;
    }

    @TargetApi(21)
    public void schedule() {
        // The fixed JOB_ID makes a repeated schedule replace the earlier job rather than add a
        // second one.
        if (!AliveJobService.isDisabled() && !shouldSkip() && jobScheduler != null) {
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(appContext,
                    AliveJobService.class));
            //设置JobScheduler触发任务的周期时间
            builder.setPeriodic(300000);// 5 mins
            //设置在充电状态下才执行
            builder.setRequiresCharging(true);
            JobInfo jobInfo = builder.build();
            jobScheduler.schedule(jobInfo);
        }
    }

    @TargetApi(21)
    public void cancel() {
        if (!shouldSkip() && jobScheduler != null) {
            // cancelAll removes every job this app has scheduled, not just JOB_ID.
            jobScheduler.cancelAll();
        }
    }

    /**
     * 在5.0以下的系统、model为空或机型在黑名单中的情况，返回true，不会进行alive操作
     */
    private boolean shouldSkip() {
        String model = Build.MODEL.toLowerCase();
        return Build.VERSION.SDK_INT < 21 || TextUtils.isEmpty(model) || isBlacklistedModel(model);
    }

    /**
     * 5.0/5.1系统上的部分OPPO机型返回true
     *
     * @param model 小写的机型名
     */
    public static boolean isBlacklistedModel(String model) {
        // Applies only on API 21 or 22 with the matching manufacturer. contains is case-sensitive,
        // so the model must already be lowercase. A model containing "a33t" also contains "a33",
        // so either entry catches it.
        if ((Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) && manufacturer.equalsIgnoreCase("oppo")
                && (model.contains("a59m")
                || model.contains("a33")
                || model.contains("a51")
                || model.contains("r7sm")
                || model.contains("r7plusm")
                || model.contains("a53")
                || model.contains("r9 plusm a")
                || model.contains("a59s")
                || model.contains("r9m")
                || model.contains("a37m")
                || model.contains("r9 plustm a")
                || model.contains("r9tm")
                || model.contains("r9km")
                || model.contains("a33t"))) {
            return true;
        }
        return false;
    }
}
