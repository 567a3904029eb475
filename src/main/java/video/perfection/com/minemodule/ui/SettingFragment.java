/*
 * Settings screen. At setup it measures the cache in the background, and it lets the user clear
 * the same directories. It opens other pages, checks for app updates, logs out after a
 * confirmation, and on one build channel hides an engineer mode behind repeated taps on the
 * version text. clearCacheSize is written by the size calculation and read by the clear action.
 * The DebugSettings engineer-mode flag decides whether the UUID tools appear; refreshUuidSection
 * re-reads it at the end of initViews and after every engineer-mode toggle.
 */
package video.perfection.com.minemodule.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.bit.yk.R;
import yixia.lib.core.util.AppContext;
import com.kg.v1.common.DeviceUtils2;
import com.kg.v1.common.PreferenceManager;
import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.wallet.WalletModule;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;

import lab.com.commonview.SimpleCommNavUi;
import lab.com.commonview.toast.ToastUtils;
import lab.com.commonview.view.DebouncingClickListener;

import org.greenrobot.eventbus.EventBus;

import tv.yixia.image.ImageManagerImpl;

import video.base.core.util.file.FileSizeUtils;
import video.base.core.util.file.FileUtils;
import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import video.image.span.ClipboardUtils;

import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.channel.ChannelUtil;
import video.perfection.com.commonbusiness.event.LoginEvent;
import video.perfection.com.commonbusiness.event.SwitchEvent;
import video.perfection.com.commonbusiness.image.BlurImageLoader;
import video.perfection.com.commonbusiness.model.UpdateInfo;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiClientFactory;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.settings.DebugSettings;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.ui.ConfirmDialog;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.update.UpdateManager;
import video.perfection.com.commonbusiness.update.callback.UpdateCallback;
import video.perfection.com.commonbusiness.user.LoginManager;

/**
 * 设置界面
 */

public class SettingFragment extends CommonActivityFragment {

    @BindView(R.id.nk)
    View mClearItemLy;

    @BindView(R.id.nn)
    TextView mClearSizeTxt;
    @BindView(R.id.np)
    ProgressBar mProgressBar;

    @BindView(R.id.o6)
    TextView mLogoutTxt;

    @BindView(R.id.o7)
    TextView mVersionTxt;

    @BindView(R.id.nu)
    TextView mCheckVInfoTxt;

    @BindView(R.id.o8)
    TextView mCopyrightTxt;
    @BindView(R.id.o3)
    View mEngineermodeItem; //工程模式选项
    @BindView(R.id.nz)
    LinearLayout mUUIDResetLayout;
    @BindView(R.id.ny)
    TextView mUUIDTxt;
    @BindView(R.id.o0)
    TextView mUUIDRestTxt;
    @BindView(R.id.o1)
    TextView mUUIDRevertTxt;
    @BindView(R.id.o2)
    View mUUIDTxtLine;

    /**
     * Last measured cache size in bytes. Clearing is allowed only while this is above zero, and it
     * is set back to 0 after a successful clear.
     */
    private long clearCacheSize = 0;

    /**
     * Counts taps on the version text toward toggling engineer mode; it returns to 0 after each
     * toggle.
     */
    private int engineerModeTapCount = 0;

    @OnClick(2131755588)
    public void onClickClear() {
        Analytics.onEvent("set_hcql");
        // The visibility check blocks a second clear while one is running: the size text stays
        // GONE until onComplete or onError shows it again, so repeat taps do nothing.
        if (clearCacheSize > 0 && mClearSizeTxt.getVisibility() == View.VISIBLE) {
            mClearSizeTxt.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            // The deletions run on the io scheduler and the results are handled on the main
            // thread, so the listed directories are emptied without blocking the UI.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    // The emitter only completes and never emits items, so the empty onNext is
                    // never reached.
                    if (!emitter.isDisposed()) {
                        BlurImageLoader.getInstance().clearCache();
                        FileUtils.deleteDir(new File(AppContext.getContext().getExternalCacheDir(),"video-cache"), false);
                        FileUtils.deleteDir(new File(AppContext.getContext().getExternalCacheDir(),"bb_preload_dir"), false);
                        emitter.onComplete();
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // If the fragment is no longer attached when the subscription starts,
                            // the work is disposed so no views are touched later.
                            if (!isAdded()) {
                                d.dispose();
                            }
                        }

                        @Override
                        public void onNext(Object blurFileSize) {}

                        @Override
                        public void onError(Throwable e) {
                            // On failure the old size text returns and clearCacheSize keeps its
                            // previous value, so the user can try again.
                            if (isAdded()) {
                                mClearSizeTxt.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // The isAdded guard stops view updates and the toast after the
                            // fragment has been detached during the background work.
                            if (isAdded()) {
                                clearCacheSize = 0;
                                mClearSizeTxt.setText("0MB");
                                mClearSizeTxt.setVisibility(View.VISIBLE);
                                mProgressBar.setVisibility(View.GONE);
                                ToastUtils.makeText(getActivity(), R.string.setting_clear_cache_succ_tip)
                                        .show();
                            }
                        }
                    });
        }
    }

    @OnClick(2131755585)
    public void manageUserAccount() {
        startActivity(new Intent(getContext(), AccountManageActivity.class));
    }

    @OnClick(2131755586)
    public void editUserInfo() {
        Bundle bundle = new Bundle();
        // The extra tells the opened page where to place focus on open.
        bundle.putString("edit_focus_position",
                "edit_focus_at_username");
        PageRouter.getInstance().openPage(getContext(), 4, bundle);
    }

    @OnClick(2131755587)
    public void editUserInvestInfo() {
        // Fetches the wallet provider by its registered key and casts it to WalletModule before
        // opening the wallet for the host activity.
        WalletModule walletModule = (WalletModule) ModuleManager.getInstance().getProvider("component.bobo.wallet");
        walletModule.openWallet(getActivity());
    }


    @OnClick(2131755593)
    public void onClickPlayerMode() {
        PageRouter.getInstance().openPage(getContext(), 9, null);
    }

    /**
     * 意见反馈
     */
    @OnClick(2131755598)
    public void onClickFeedback() {
        Analytics.onEvent("set_yjfk");
        PageRouter.getInstance().openPage(getContext(), 5, null);
    }

    /**
     * 消息推送页面
     */
    @OnClick(2131755594)
    public void onClickNotifications() {
        // Without a connection only a toast is shown and the page is not opened.
        if (!NetworkUtils.isConnected(getContext())) {
            ToastUtils.makeText(getActivity(), R.string.net_tip_no_connect).show();
        } else {
            PageRouter.getInstance().openPage(getContext(), 8, null);
        }
    }

    /**
     * 跳转至用户协议页
     */
    @OnClick(2131755599)
    public void onClickProtocol() {
        Analytics.onEvent("set_yhxy");
        // The agreement address goes through ApiClientFactory.resolve before being opened as a web
        // page.
        PageRouter.getInstance().openWebPage(getContext(),
                ApiClientFactory.resolve("https://s2.app.example/help/agreement.html"),
                null, false);
    }

    @OnClick(R.id.o3)
    public void enterEngineermode() {
        PageRouter.getInstance().openPage(getContext(), 7, null);
    }

    /**
     * 检测版本更新
     */
    @OnClick(2131755595)
    public void onClickCheckVersion() {
        Analytics.onEvent("set_jcxb");

        // The callback holds the activity only weakly, so an update check that outlives the screen
        // does not keep it alive.
        UpdateManager.getInstance().checkUpdate(getActivity(), false,
                new UpdateCheckListener(getActivity()));
    }

    /**
     * Being static, the class holds no implicit reference to the fragment; its callbacks only
     * record analytics events.
     */
    public static class UpdateCheckListener implements UpdateCallback {

        private WeakReference<Activity> activityRef;

        private Dialog dialog;

        public UpdateCheckListener(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onUpdateStart() {
            // Update start and update error log the same event name, while a result of either
            // outcome logs set_update.
            Analytics.onEvent("set_uplater");
        }

        @Override
        public void onUpdateResult(boolean succ) {
            Analytics.onEvent("set_update");
        }

        @Override
        public void onUpdateError() {
            Analytics.onEvent("set_uplater");
        }

        @Override
        public void onDialogDismissed(DialogInterface dlg) {

        }
    }

    @OnClick(2131755600)
    public void onClickGiveMe() {
        Analytics.onEvent("set_dafen");
        try {
            // Builds a store details URI from this app's package name; the new-task flag lets it
            // start outside the current task.
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent localIntent = new Intent(Intent.ACTION_VIEW, uri);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(localIntent);
        } catch (ActivityNotFoundException localActivityNotFoundException) {}
    }

    @OnClick(R.id.o6)
    public void onClickLogout() {
        // Only the confirm button logs out; the cancel listener leaves everything unchanged.
        ConfirmDialog.show(getActivity(),
                getString(R.string.setting_logout_confirm_tip),
                getString(R.string.setting_confirm),
                getString(R.string.setting_cancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.onLogout();
                        // The server logout request runs in the background and ignores both its
                        // result and any error; the local logout below does not wait for it.
                        Disposable disposable = ApiServiceManager.getInstance().getUserService().logout()
                                .compose(RxSchedulers.handleResult())
                                .compose(RxSchedulers.io())
                                .compose(RxSchedulers.main())
                                .subscribe(new io.reactivex.functions.Consumer<ActionResult>() {
                                    @Override
                                    public void accept(@NonNull ActionResult result) throws Exception {
                                    }
                                }, new io.reactivex.functions.Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                    }
                                });
                        // The request's Disposable goes to addRxDestroy, which ties it to the
                        // fragment.
                        addRxDestroy(disposable);
                        // Clearing the local session and then posting LoginEvent(false) lets
                        // subscribers react after the user is already logged out.
                        LoginManager.getInstance().logout();
                        EventBus.getDefault().post(new LoginEvent(false));
                        // The host activity is closed only when it is an Activity that is not
                        // already finishing, which avoids a second finish.
                        if (getContext() != null && getContext() instanceof Activity) {
                            if (!((Activity) getContext()).isFinishing()) {
                                //关闭当前页面
                                ((Activity) getContext()).finish();
                            }
                        }

                    }
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    @OnClick(R.id.o7)
    public void setupEngineerModeItem() {
        // Taps count only on the norelease channel; on any other channel the method returns before
        // the counter changes.
        if (!ChannelUtil.getChannel(getContext()).equals("norelease")) {
            return;
        }
        ++engineerModeTapCount;
        // The toggle fires on the seventh tap: taps 1 to 6 raise the count to 6, and the seventh
        // makes it 7, which passes the check and resets it to 0.
        if (engineerModeTapCount > 6) {
            engineerModeTapCount = 0;
            // The item's visibility stands for the current mode; initViews shows it when
            // DebugSettings reports engineer mode, so the two stay in step.
            if (mEngineermodeItem.getVisibility() == View.VISIBLE) {
                //关闭工程模式
                mEngineermodeItem.setVisibility(View.GONE);
                DebugSettings.setEngineerMode(false);
                //清空工程幕式标识
                PreferenceManager.getInstance().putBoolean("engineer_mode_switch", false);
                ToastUtils.makeText(getActivity(), "关闭了工程模式").show();
                // Turning the mode off also resets DebugSettings and tells subscribers through
                // SwitchEvent(false).
                DebugSettings.reset();
                EventBus.getDefault().post(new SwitchEvent(
                        false));
            } else {
                //开启工程模式
                mEngineermodeItem.setVisibility(View.VISIBLE);
                DebugSettings.setEngineerMode(true);
                //添加工程模式开启标识
                PreferenceManager.getInstance().putBoolean("engineer_mode_switch", true);
                // After the item is shown, the scroll view moves to the bottom so the newly
                // revealed options come into view.
                if (rootView != null && rootView instanceof ScrollView) {
                    ((ScrollView) rootView).fullScroll(View.FOCUS_DOWN);
                }
                ToastUtils.makeText(getActivity(), "打开了工程模式").show();
                EventBus.getDefault().post(new SwitchEvent(true));
            }
            // Shows or hides the UUID tools to match the new DebugSettings state.
            refreshUuidSection();
        }
    }

    @Override
    protected void initViews() {
        // navUi may be absent, so the title and the back-press analytics hook are set only when it
        // exists.
        if(navUi!=null){
            navUi.setTitle(R.string.setting);
            navUi.setOnBackPressedLiatener(new SimpleCommNavUi.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    Analytics.onEvent("set_back");
                }
            });
        }
        // The value returned by addUpdateListener is passed to addRxDestroy, so the listener is
        // registered against the fragment's lifetime.
        addRxDestroy(
                UpdateManager.getInstance().addUpdateListener(new UpdateManager.UpdateListener() {
                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onSuccess(UpdateInfo uinfo) {
                        int localCode = DeviceUtils2.getVersionCode(AppContext.getContext());
                        // A remote code at or below the installed one counts as up to date. For
                        // example, remote 120 with local 120 shows the newest-version text, while
                        // remote 121 shows the upgrade tip.
                        if (uinfo.versionCode <= localCode) {
                            mCheckVInfoTxt.setText(R.string.setting_is_newest_version);
                        } else {
                            mCheckVInfoTxt.setText(R.string.setting_is_upgrade_tip);
                        }
                    }
                })
        );
        // Adds the sizes of the image cache directory and the two external cache folders that
        // onClickClear deletes, computed on a new thread and delivered on the main thread.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    emitter.onNext(FileSizeUtils.getSize(
                            ImageManagerImpl.getDelegate().getCacheDir(getActivity()))
                            +FileSizeUtils.getSize(new File(AppContext.getContext().getExternalCacheDir(),"video-cache"))
                            +FileSizeUtils.getSize(new File(AppContext.getContext().getExternalCacheDir(),"bb_preload_dir")));
                    emitter.onComplete();
                }
            }
        }).
                subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (!isAdded()) {
                            d.dispose();
                        }
                    }

                    @Override
                    public void onNext(Long size) {
                        if (isAdded()) {
                            clearCacheSize = size;
                            // A zero or negative total is shown as "0MB"; otherwise the byte count
                            // is formatted. For example, 3145728 bytes becomes a readable megabyte
                            // figure.
                            if (size <= 0) {
                                mClearSizeTxt.setText("0MB");
                            } else {
                                mClearSizeTxt.setText(ClipboardUtils.formatFileSize(size));
                            }
                            // The clear item is enabled only once a size has arrived, so the first
                            // tap always has a value in clearCacheSize.
                            mClearItemLy.setEnabled(true);
                        }
                    }

                    public void onError(Throwable e) {
                    }

                    public void onComplete() {
                    }
                });

        String verName = DeviceUtils2.getVersionName(AppContext.getContext());
        // Debug builds add a fixed prefix before the version code. In a release build, name 2.3.0
        // with code 230 gives "2.3.0(230)".
        String buildVer = (Logger.isDebug() ? "26fc99e-" : "")
                + DeviceUtils2.getVersionCode(AppContext.getContext());
        verName = verName + "(" + buildVer + ")";
        mVersionTxt.setText(getString(R.string.setting_v_info, verName));
        java.util.Calendar c = Calendar.getInstance(Locale.getDefault());
        mCopyrightTxt.setText(getString(R.string.setting_version_info, c.get(Calendar.YEAR)));
        // Restores the engineer item when the mode was left on, which keeps the visibility check
        // in setupEngineerModeItem correct.
        if (DebugSettings.isEngineerMode()) {
            //开启工程模式
            mEngineermodeItem.setVisibility(View.VISIBLE);
        }
        refreshUuidSection();
    }

    /**
     * Generates a new random UUID and labels it as random. The stored backup is not changed, so
     * later refreshes still compare the current id against the original.
     */
    @OnClick(R.id.o0)
    public void resetUUID() {
        //UUID重置
        //随机生成UUID
        DeviceUtils2.resetUuid(getContext());
        //更新显示到UI上
        mUUIDTxt.setText(getString(R.string.setting_uuid_str) + "(随机): " + DeviceUtils2.getUdid
                (getContext()));
    }

    /**
     * Restores the original UUID, labels it as original and saves it as the backup that
     * refreshUuidSection compares against.
     */
    @OnClick(R.id.o1)
    public void revertUUID() {
        //还原原始UUID
        DeviceUtils2.revertUuid(getContext());
        //更新显示到UI上
        mUUIDTxt.setText(getString(R.string.setting_uuid_str) + "(原始): " + DeviceUtils2.getUdid
                (getContext()));
        //原始UUID备份到SP中
        PreferenceManager.getInstance().putString("engineer_mode_back_up_uuid", DeviceUtils2.getUdid
                (getContext()));
    }

    /**
     * 刷新 UUID UI显示
     */
    private void refreshUuidSection() {
        // The UUID row, its divider and the reset/revert layout are shown only in engineer mode;
        // otherwise all three are hidden.
        if (DebugSettings.isEngineerMode()) {
            //UUID重置控制
            mUUIDResetLayout.setVisibility(View.VISIBLE);
            mUUIDTxt.setVisibility(View.VISIBLE);
            mUUIDTxtLine.setVisibility(View.VISIBLE);
            //UUID信息控制
            String uuidBean = PreferenceManager.getInstance().getString("engineer_mode_back_up_uuid", null);
            // With no backup saved, which happens until revertUUID has run once, the id is shown
            // without a label.
            if (TextUtils.isEmpty(uuidBean)) {
                mUUIDTxt.setText(getString(R.string.setting_uuid_str) + ": " + DeviceUtils2
                        .getUdid(getContext()));
            } else {
                // An id equal to the backup is labelled original; any other id is labelled random.
                if (DeviceUtils2.getUdid(getContext()).equals(uuidBean)) {
                    mUUIDTxt.setText(getString(R.string.setting_uuid_str) + "(原始): " +
                            DeviceUtils2
                                    .getUdid
                                            (getContext()));
                } else {
                    mUUIDTxt.setText(getString(R.string.setting_uuid_str) + "(随机): " +
                            DeviceUtils2
                                    .getUdid
                                            (getContext()));
                }
            }
            //添加点击复制事件
            mUUIDTxt.setOnClickListener(new DebouncingClickListener() {
                @Override
                public void doClick(View view) {
                    // Tapping the UUID row copies its full label text, including the prefix, to
                    // the clipboard.
                    ClipboardManager clipboardManager = (ClipboardManager) getContext()
                            .getSystemService(Context
                                    .CLIPBOARD_SERVICE);
                    clipboardManager.setText(mUUIDTxt.getText());
                    ToastUtils.show("已复制~");
                }
            });
        } else {
            //隐藏UUID重置layout
            mUUIDTxt.setVisibility(View.GONE);
            mUUIDTxtLine.setVisibility(View.GONE);
            mUUIDResetLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_fragment_ui;
    }

    @Override
    protected boolean useButterKnife() {
        // Returning true makes the base class bind the fields marked @BindView.
        return true;
    }

    @Override
    protected boolean useEventBus() {
        // This fragment subscribes to nothing; it only posts events through EventBus.getDefault().
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases UpdateManager once the base class has torn down the view.
        UpdateManager.getInstance().release();
    }
}
