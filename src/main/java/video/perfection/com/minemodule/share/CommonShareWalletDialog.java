/*
 * Shows a full-screen share prompt with three fixed channels and logs its show, click and close
 * events through StatTracker. The builder creates the dialog and calls applyBuilder, which fills
 * the list, sets up the window and layout, and registers the dialog as its own dismiss listener.
 * Tapping a channel fills in the ShareBean (or a new one with shareType 2), marks it as a wallet
 * share, passes it to ShareUtils.shareWallet and dismisses. A tap on the outer area also
 * dismisses.
 */
package video.perfection.com.minemodule.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import yixia.lib.core.util.AppContext;

import java.util.ArrayList;
import java.util.List;

import lab.com.commonview.decoration.SpacesItemDecoration;
import lab.com.commonview.view.WrapperRecyclerViewLayoutManager;

import video.util.ViewUtils;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.stat.StatTracker;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.R2;

public class CommonShareWalletDialog extends Dialog implements DialogInterface.OnDismissListener, WalletShareRecyclerAdapter.OnShareClickListener {

    @BindView(R2.id.share_recycler_view_row_1)
    RecyclerView mShareRecyclerViewRow1;
    @BindView(R2.id.out_side_container)
    RelativeLayout mContainer;
    @BindView(R2.id.content_container)
    View contentView;
    private List<ShareItem> shareItems = new ArrayList<>();
    private ShareBean shareBean;
    private Unbinder unbinder;

    /**
     * The activity is kept as owner so onShareClick can pass it to ShareUtils.
     */
    public CommonShareWalletDialog(@NonNull Activity context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity(context);
        }
    }

    /**
     * Items must be built before initView, since the spacing decoration takes their count.
     */
    public void applyBuilder(WalletShareDialogBuilder walletShareDialogBuilder) {
        this.shareBean = walletShareDialogBuilder.shareBean;
        buildShareItems(walletShareDialogBuilder.activity);
        initView(walletShareDialogBuilder.activity);
    }

    private void initView(Context context) {
        // configureWindow runs first because FEATURE_NO_TITLE can be requested only before
        // setContentView.
        configureWindow();
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mine_common_share_sucess, null);
        unbinder = ButterKnife.bind(this, rootView);
        setUpRecyclerView();
        setContentView(rootView);
        // The empty handler makes the content area clickable. Taps on it are then handled there
        // instead of reaching the outer container's dismiss handler when it sits inside that
        // container.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window fills the screen so the outer container can catch taps around the content.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // This registration is what makes onDismiss run, which logs close and releases the
        // bindings.
        setOnDismissListener(this);
    }

    private void configureWindow() {
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setWindowAnimations(R.style.window_bottom_vertical_enter_exit_anim);
        }
    }

    private void setUpRecyclerView() {
        // Items are spaced with a fixed 40dp value and zero margins.
        SpacesItemDecoration decoration = new SpacesItemDecoration(0, 0, 0, 0, ViewUtils.dipToPx(AppContext.getContext(), 40), 0, shareItems.size(), true);
        mShareRecyclerViewRow1.addItemDecoration(decoration);
        WrapperRecyclerViewLayoutManager layout = new WrapperRecyclerViewLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mShareRecyclerViewRow1.setLayoutManager(layout);
        mShareRecyclerViewRow1.setHasFixedSize(true);
        WalletShareRecyclerAdapter adapter = new WalletShareRecyclerAdapter();
        adapter.setShareItems(shareItems);
        adapter.setOnShareClickListener(this);
        mShareRecyclerViewRow1.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        // The show event is sent only after super.show() returns.
        new StatTracker().setEvent("share_hb_popup").setAction("show").send();
    }

    /**
     * Always the same three entries, with no check of which apps are installed. The last argument
     * is the code copied into shareWay on click.
     */
    private void buildShareItems(Activity activity) {
        shareItems.add(new ShareItem(activity.getString(R.string.kg_share_wx_pyq), R.mipmap.mine_share_pyq, 1));
        shareItems.add(new ShareItem(activity.getString(R.string.kg_share_wx_friend2), R.mipmap.mine_share_wechat_v2, 0));
        shareItems.add(new ShareItem(activity.getString(R.string.kg_share_qq_friend), R.mipmap.mine_share_qq_v2, 2));
    }

    @Override
    public void onShareClick(ShareItem shareItem) {
        if (getContext() == null) {
            dismiss();
        } else {
            // When the builder supplied no bean, a new one with shareType 2 is made so the click
            // can still share.
            if (shareBean == null) {
                shareBean = new ShareBean();
                shareBean.shareType = 2;
            }
            shareBean.shareWay = shareItem.shareWay;
            shareBean.isWalletShare = true;
            ShareUtils.shareWallet(getOwnerActivity(), shareBean);
            new StatTracker().setEvent("share_hb_popup").setAction("click").send();
            // Dismissing triggers onDismiss, so every click logs both click and close.
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        new StatTracker().setEvent("share_hb_popup").setAction("close").send();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public static class WalletShareDialogBuilder {
        private Activity activity;
        private ShareBean shareBean;

        public WalletShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public WalletShareDialogBuilder shareBean(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

        public CommonShareWalletDialog create() {
            CommonShareWalletDialog dialog = new CommonShareWalletDialog(activity);
            dialog.applyBuilder(this);
            return dialog;
        }
    }


}
