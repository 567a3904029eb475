/*
 * Starts the Huawei push agent for the app and forwards HwMessage objects to an attached IPushView
 * on the main thread. handlerMsg passes along the context stored by init, which is null if init
 * never ran. attachView supplies the view, and getMsgParser hands out a fresh HwPushMsgParse on
 * each call. The click, lifecycle and client-state callbacks have empty bodies.
 */
package com.lanveto.push.hwpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanveto.push.IMsgParser;
import com.lanveto.push.IMsgPresenter;
import com.lanveto.push.IPushView;
import com.lanveto.push.L;
import com.lanveto.util.SystemUitl;
import com.lanveto.util.Unobfuscatable;
import com.huawei.android.pushagent.api.PushManager;

public class HwMessagePresenter implements IMsgPresenter<HwMessage>, Unobfuscatable
{
    public static final String TAG = "HwPush";
    private IPushView mPushView;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread calls
     * handlerMsg.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;

    @Override
    public void init(Context context)
    {
        L.e(TAG, "init hwpush");
        if (context == null)
            return;
        // Stored before the process checks, so mContext is set even when init returns early below.
        mContext = context;
        String CurrentProcess = SystemUitl.getCurrentProcessName(mContext);

        if (TextUtils.isEmpty(CurrentProcess)) {
            return;
        }
        // Proceeds when shouldInit allows it or the process is one of the two push daemon
        // processes. For example, a process named "app:PushDaemon" continues even if shouldInit is
        // false.
        if (!SystemUitl.shouldInit(mContext) && !CurrentProcess.endsWith(":PushDaemon") && !CurrentProcess.endsWith(":PushAssistantDaemon")) {
            return;
        }

        L.e(TAG, "init hwpush##");
        // Any exception from the agent calls is caught and logged, so init never throws past this
        // point.
        try {
            PushManager.enableFeature(context, PushManager.PushFeature.LOCATION_BASED_MESSAGE, false);
            // 设置接收通知消息
            PushManager.enableReceiveNormalMsg(context, true);
            PushManager.enableReceiveNotifyMsg(context, true);
            PushManager.requestToken(context);
            Intent intent = new Intent("com.huawei.android.push.intent.REGISTER");
            intent.putExtra("pkg_name", context.getPackageName());
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach packages in the stopped
            // state, which Android otherwise skips.
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(intent);
            L.e(TAG, "init hwpush##");
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "init hwpush##   Error");
        }
    }

    @Override
    public int getVersionCode()
    {
        return 2705;
    }

    @Override
    public String getVersionName()
    {
        return "2705";
    }

    @Override
    public void handlerMsg(final HwMessage msg)
    {
        if (mPushView != null)
        {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because attachView may replace the view
                    // with null between posting and running.
                    if (mPushView != null)
                        mPushView.showMsg(mContext, msg);
                }
            });
        }


    }

    @Override
    public IMsgParser getMsgParser()
    {
        // Returns a new parser on each call; no instance is cached.
        return new HwPushMsgParse();
    }

    @Override
    public void attachView(IPushView view)
    {
        mPushView = view;
    }

    @Override
    public void onClickMsg(String msgId)
    {

    }


    @Override
    public void onResume(Context context)
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void onPause(Context context)
    {

    }

    @Override
    public void stop()
    {

    }

    @Override
    public void reportClientState(int state)
    {

    }
}
