/*
 * Installs one shared instance as the JVM-wide default uncaught-exception handler and remembers
 * whichever handler was there before. When any thread dies with an exception, its stack trace is
 * prefixed with the process name and a millisecond timestamp. The result is cut to at most 4095
 * characters and sent through Analytics.reportCrash, subject to a per-day counter kept in
 * preferences. Afterwards the crash is either passed to the previous handler (when Logger reports
 * debug) or the process is killed. init must run before a crash, because it supplies the Context
 * for the process lookup and captures the previous handler.
 */
package com.smart.video;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.kg.v1.common.PreferenceManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.stat.Analytics;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";
    /**
     * 1024 << 2 is 4096; saveCrashLog keeps only the first 4095 characters of a longer message.
     */
    private static final int MAX_LOG_LENGTH = 1024 << 2;
    private static CrashHandler instance;
    /**
     * Compared with <= against the stored count, so counts 0 through 50 are each reported, which
     * allows up to 51 reports per day.
     */
    private static final int MAX_CRASH_COUNT = 50;
    private Context context;
    /**
     * Handler that was installed before init replaced it; null if there was none or init never
     * ran.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Written by saveCrashCount but never read in this class.
     */
    private String lastCrashDate;
    /**
     * Set by init and copied into every report header; stays null when the one-argument init is
     * used.
     */
    public String processName;

    private CrashHandler() {
    }

    /**
     * Lazily creates the shared instance on first call; the constructor is private, so this is the
     * only way to obtain one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * The previous default handler is read before this instance is installed, so it is kept for
     * forwarding rather than lost.
     */
    public void init(Context c, String thisProcessName) {
        context = c;
        processName = thisProcessName;
        Logger.i(TAG, "init>>>processName = " + thisProcessName);
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void init(Context c) {
        init(c, null);
    }

    /**
     * handleException returns true for every non-null throwable, so the first forward only happens
     * for a null throwable; the last branch decides whether the previous handler or a hard kill
     * ends the process.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        Log.e(TAG, "***********崩溃啦**********" + ex);
        // If init never ran, context is null; the resulting exception is caught inside
        // getProcessName and null is logged.
        Log.e(TAG, Process.myPid() + "******投递进程 = " + getProcessName(context));
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
        try {
            // Waits 50 ms between reporting and ending the process.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        Log.e(TAG, "***********杀掉崩溃进程**********");
        if (Logger.isDebug()) {
            Logger.i(TAG, "交给系统处理");
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            Logger.i(TAG, "杀进程处理");
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Looks for this process's pid in the ActivityManager's running-process list. Returns null
     * when the service is missing, no entry matches, or any exception occurs, such as a null
     * context or list.
     */
    private String getProcessName(Context context) {
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List<RunningAppProcessInfo> amList = am.getRunningAppProcesses();
            for (RunningAppProcessInfo aminfo : amList) {
                if (aminfo.pid == pid) {
                    return aminfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns true for any non-null throwable, whether or not the daily cap let the report
     * through. Example: a stored count of 50 sends the report and saves 51; the next crash that
     * day reads 51 and only logs.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        int count = getCrashCount();
        if (count <= MAX_CRASH_COUNT) {
            saveCrashLog(ex);
            saveCrashCount(++count);
        } else {
            Logger.i(TAG, "超过当前最大投递次数>" + MAX_CRASH_COUNT);
        }
        return true;
    }

    /**
     * The stored value has the form date_count, with the date as yyyy-MM-dd. The number after the
     * last underscore is returned only when the value starts with today's date. A missing value, a
     * value from an earlier day or an unparsable number yields 0, which restarts the daily count.
     */
    private int getCrashCount() {
        int count = 0;
        try {
            String date = dateFormat.format(new Date());
            String countStr = PreferenceManager.getInstance().getString("kg_crash_count", null);
            if (!TextUtils.isEmpty(countStr) && countStr.startsWith(date)) {
                count = Integer.parseInt(countStr.substring(countStr.lastIndexOf("_") + 1));
            }
        } catch (Exception e) {
            Logger.i(TAG, "2222");
        }
        return count;
    }

    /**
     * Stamps the count with today's date in the same date_count form that getCrashCount parses.
     */
    private void saveCrashCount(int count) {
        lastCrashDate = dateFormat.format(new Date());
        String value = lastCrashDate + "_" + count;
        PreferenceManager.getInstance().putString("kg_crash_count", value);
    }

    private void saveCrashLog(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        pw.close();
        String msg = buildLogHeader() + writer.toString();
        if (!TextUtils.isEmpty(msg) && msg.length() > MAX_LOG_LENGTH) {
            msg = msg.substring(0, MAX_LOG_LENGTH - 1);
        }
        Analytics.reportCrash(msg);
    }

    /**
     * Produces "Catch processName:<name> - <millis>>>>@-->>>", where the name appears as "null"
     * when init was not given one.
     */
    private String buildLogHeader() {
        StringBuilder builder = new StringBuilder();
        builder.append("Catch processName:").append(processName).
                append(" - ").append(System.currentTimeMillis()).append(">>>@-->>>");
        return builder.toString();
    }
}
