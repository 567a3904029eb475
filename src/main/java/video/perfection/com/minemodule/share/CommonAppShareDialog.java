/*
 * Shows a top-anchored share dialog with a card holding the logged-in user's avatar, a money
 * amount and a QR image taken from the ShareBean's JSON extra, above a grid of share platforms.
 * The builder's build() creates the dialog and runs setup, which fills the platform list,
 * configures the window, then inflates and binds the content. On show(), the card is captured into
 * shareBitmap and animated down to the size and position of the preview view. Tapping a platform
 * writes its share way into the ShareBean, saves the captured bitmap to the external cache on an
 * IO thread and passes the file URL to ShareUtils on the main thread.
 */
package video.perfection.com.minemodule.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bit.yk.R;
import yixia.lib.core.util.AppContext;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import lab.com.commonview.decoration.SpacesItemDecoration;
import lab.com.commonview.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.image.ImageManagerImpl;

import video.base.core.util.file.FileUtils;
import yixia.lib.core.util.Logger;
import video.network.NetworkUtils;
import video.util.ViewUtils;
import video.image.span.ViewCapture;
import video.perfection.com.commonbusiness.image.ImageOptions;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * 通用分享UI界面,会向ShareBean中写入分享平台
 */
public class CommonAppShareDialog extends Dialog implements DialogInterface.OnDismissListener, WalletShareRecyclerAdapter.OnShareClickListener {
    @BindView(R.id.fl)
    View mPreImageView;

    @BindView(R.id.ks)
    RelativeLayout container;

    @BindView(R.id.kt)
    CircleImageView headImg;
    @BindView(R.id.kv)
    TextView moneyPanel;

    @BindView(R.id.kx)
    ImageView zxingUrl;

    @BindView(R.id.kq)
    View cancelView;

    @BindView(R.id.fn)
    RecyclerView mShareRecyclerViewRow1;

    /**
     * Filled by addShareItems before the recycler is built; the adapter receives this same list.
     */
    private List<ShareItem> shareItems = new ArrayList<>();

    private Unbinder unbinder;
    private ShareBean shareBean;
    private DismissHandler dismissHandler;

    /**
     * Null until the animation's start action runs, and set back to null by onDismiss after
     * recycling.
     */
    private Bitmap shareBitmap = null;

    @Override
    public void show() {
        // The dialog is shown first so its views are attached before the posted runnable reads
        // their sizes and screen positions.
        super.show();
        if (dismissHandler == null) {
            // Created once and reused on later show() calls; it holds the dialog only through a
            // weak reference.
            dismissHandler = new DismissHandler(this);
        }
        // Posting defers the measuring to a later main-thread message instead of doing it inside
        // show().
        dismissHandler.post(new Runnable() {
            @RequiresApi(api = 16)
            @Override
            public void run() {
                final int mPreview2Height = container.getMeasuredHeight();
                final int mPreview1Height = mPreImageView.getMeasuredHeight();
                // Example: a 1000px card and a 250px preview give scale 0.25.
                float scale = mPreview1Height / (float) mPreview2Height;

                int[] location2 = new int[2];
                int[] location1 = new int[2];

                container.getLocationOnScreen(location1);
                mPreImageView.getLocationOnScreen(location2);

                // Vertical centres: preview top 100 with height 250 gives 225, card top 200 with
                // height 1000 gives 700, so the card moves by -475.
                final int y2 = location2[1] + mPreview1Height / 2;
                final int y1 = location1[1] + mPreview2Height / 2;
                // The scale uses the view's pivot, which is its centre by default, so moving
                // centre to centre lines the shrunken card up with the preview.
                container.animate().scaleY(scale).scaleX(scale).translationY(y2 - y1).setDuration(500)
                        .withStartAction(new Runnable() {
                               @Override
                               public void run() {
                                   // Runs after the 500 ms start delay but before any scaling, so
                                   // the captured bitmap is the full-size card.
                                   shareBitmap = ViewCapture.captureView(container);
                               }
                           }
                        ).setStartDelay(500).start();

            }
        });
    }

    /**
     * Call setShareBean before build(); without it shareBean stays null and the money and QR block
     * is skipped.
     */
    public static class ShareDialogBuilder {
        private ShareBean shareBean;
        private Activity activity;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setShareBean(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

        public CommonAppShareDialog build() {
            CommonAppShareDialog shareDialog = new CommonAppShareDialog(activity);
            shareDialog.setup(this);
            return shareDialog;
        }
    }

    /**
     * The order matters: the share list must be filled before initContentView builds the recycler
     * and its decoration from it.
     */
    private void setup(ShareDialogBuilder builder) {
        this.shareBean = builder.shareBean;
        //加载必要资源,分享出去时,可以使用
        addShareItems(builder.activity);

        // Must run before setContentView, because Android rejects requestFeature once content has
        // been added.
        configureWindow();
        //初始化UI
        initContentView();
    }

    /**
     * Private, so instances come only from ShareDialogBuilder.build().
     */
    private CommonAppShareDialog(@NonNull Activity context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity(context);
        }
    }

    /**
     * Removes the title, makes the background transparent so the card's own shape shows, anchors
     * the window at the top centre and applies the enter and exit animation style.
     */
    private void configureWindow() {
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            getWindow().setWindowAnimations(video.perfection.com.minemodule.R.style.window_top_vertical_enter_exit_anim);
        }
    }

    private void initContentView() {
        final View contentView = View.inflate(getContext(), video.perfection.com.minemodule.R.layout.mine_common_share_container, null);
        // Fills the annotated fields from the inflated view; the Unbinder is kept so onDismiss can
        // clear them.
        unbinder = ButterKnife.bind(this, contentView);

        // Needs mShareRecyclerViewRow1, so it has to come after bind.
        initShareRecycler();

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //头像
        if (UserSession.getInstance().isLogin()) {
            // Online, the icon comes from the session's user info; offline, from the local
            // profile. Any exception, such as missing user info, is swallowed and printed only in
            // debug builds.
            try {
                String userIcon;
                boolean isNetAvailable = NetworkUtils.isConnected(AppContext.getContext());
                if (isNetAvailable) {
                    userIcon = UserSession.getInstance().getUserInfo().getUser().getUserIcon();
                } else {
                    userIcon = UserSession.getInstance().getLocalProfile();
                }
                ImageManagerImpl.getDelegate().load(getContext(), headImg, userIcon, ImageOptions.userIconDefaultRes());
            } catch (Exception e) {
                if (Logger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        //金额和二维码
        if (shareBean != null) {
            String extra = shareBean.extra;
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject obj = new JSONObject(extra);
                    // getString throws JSONException if either key is absent, so both keys must be
                    // present or neither money nor QR is set.
                    String money = obj.getString("money");
                    String bitmap = obj.getString("bitmap");
                    //设置money
                    if (!TextUtils.isEmpty(money)) {
                        StringBuilder temp = new StringBuilder(money);
                        // Example: "12.5" becomes "12.5元" and the span covers index 4 to 5, so
                        // only the 元 character gets the money style.
                        int beginIndex = temp.length();
                        temp.append("元");
                        SpannableString spannableString = new SpannableString(temp.toString());
                        TextAppearanceSpan normalTextAppearanceSpan = new TextAppearanceSpan(getContext(), video.perfection.com.minemodule.R.style.mine_money_style);
                        spannableString.setSpan(normalTextAppearanceSpan, beginIndex, temp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        moneyPanel.setText(spannableString);

                        // The QR image is loaded only when money is non-empty, since this check is
                        // nested inside the money branch.
                        if (!TextUtils.isEmpty(bitmap)) {
                            ImageManagerImpl.getDelegate().load(getContext(), zxingUrl, bitmap, ImageOptions.playListBackgroundRes());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        setContentView(contentView);
        if (getWindow() != null) {
            // Applied after setContentView so the window spans the full width and wraps the card's
            // height.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initShareRecycler() {
        // shareItems.size() is 4 here because setup calls addShareItems first.
        SpacesItemDecoration decoration = new SpacesItemDecoration(ViewUtils.dpToPx(getContext(), 0),
                ViewUtils.dpToPx(getContext(), 20),
                ViewUtils.dpToPx(getContext(), 0),
                0, ViewUtils.dipToPx(AppContext.getContext(), 0),
                0,
                shareItems.size(), true);
        mShareRecyclerViewRow1.addItemDecoration(decoration);

        // Four columns hold all four share items in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mShareRecyclerViewRow1.setLayoutManager(layoutManager);
        mShareRecyclerViewRow1.setHasFixedSize(true);
        // After the default binding, each icon gets a pressed-state background and each title a
        // 5dp top margin.
        WalletShareRecyclerAdapter adapter = new WalletShareRecyclerAdapter() {
            @Override
            public void bindViewHolder(final ViewHolder holder, final int item) {
                super.bindViewHolder(holder, item);
                holder.shareImg.setBackgroundResource(video.perfection.com.minemodule.R.drawable.common_shape_btn_press_bg2);
                ((ViewGroup.MarginLayoutParams) (holder.shareTitle.getLayoutParams())).topMargin = ViewUtils.dpToPx(CommonAppShareDialog.this.getContext(), 5);
            }
        };
        adapter.setShareItems(shareItems);
        // Taps on an item go to onShareClick below.
        adapter.setOnShareClickListener(this);
        mShareRecyclerViewRow1.setAdapter(adapter);
    }


    /**
     * Items appear in the grid in this order: WeChat friend, WeChat moments, QQ friend, Sina.
     */
    private void addShareItems(@NonNull Activity activity) {
        shareItems.add(new ShareItem(activity.getString(video.perfection.com.minemodule.R.string.kg_share_wx_friend2), video.perfection.com.minemodule.R.mipmap.mine_share_wechat, 0));
        shareItems.add(new ShareItem(activity.getString(video.perfection.com.minemodule.R.string.kg_share_wx_pyq), video.perfection.com.minemodule.R.mipmap.mine_share_wechat_circle, 1));
        shareItems.add(new ShareItem(activity.getString(video.perfection.com.minemodule.R.string.kg_share_qq_friend), video.perfection.com.minemodule.R.mipmap.mine_share_qq, 2));
        shareItems.add(new ShareItem(activity.getString(video.perfection.com.minemodule.R.string.kg_share_sina), video.perfection.com.minemodule.R.mipmap.mine_share_sina, 4));
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Recycles the captured bitmap and clears the reference so it cannot be used afterwards.
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            // Nulls the bound view fields; the null check covers the case where initContentView
            // never ran.
            unbinder.unbind();
        }
    }

    @Override
    public void onShareClick(ShareItem item) {
        // Without a context there is nowhere to save the file, so the dialog just closes.
        if (getContext() == null) {
            dismiss();
            return;
        }

        // Writes into the caller's ShareBean, so the chosen platform stays on the bean after the
        // dialog closes.
        shareBean.shareWay = item.shareWay;

        // 将截图保存到缓存目录后再分享
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Saved as <current millis>.jpg in the external cache directory, written on the IO
                // scheduler.
                File saveFile = new File(getContext().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
                FileUtils.saveBitmap(saveFile.getAbsolutePath(), shareBitmap);
                e.onNext(saveFile.getAbsolutePath());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The share is handed off only while an owner activity exists; otherwise
                        // the saved file is not used.
                        if (getOwnerActivity() != null) {
                            shareBean.shareThumbUrl = "file://" + s;
                            ShareUtils.shareViaProxy(getOwnerActivity(), shareBean);
                            dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error from saving the bitmap shows a toast and closes the dialog.
                        ToastUtils.makeText(getOwnerActivity(), "分享失败了！").show();
                        dismiss();
                    }
                });
        // The dialog closes right after the save is scheduled, without waiting for it to finish.
        dismiss();
    }


    /**
     * Holds the dialog through a WeakReference, so a pending message does not keep a discarded
     * dialog alive.
     */
    private static class DismissHandler extends Handler {

        private WeakReference<Dialog> dialogRef;

        private DismissHandler(Dialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogRef != null) {
                final Dialog dialog = dialogRef.get();
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
    }

}
