/*
 * Builds and shows a bottom-anchored share sheet for a ShareBean. The nested builder creates the
 * dialog, and applyBuilder then fills two lists of share channels from the bean's shareType, from
 * and isMineVideo values and from which apps ActivityResultDispatcher reports as able to share. It
 * then sets up the window, inflates and binds the layout, and feeds the lists to two horizontal
 * RecyclerViews. Tapping an item writes its shareWay into the bean, passes the bean to
 * ShareUtils.beginShare with the owner activity and dismisses, while the cancel button only
 * dismisses.
 */
package video.perfection.com.minemodule.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import yixia.lib.core.util.AppContext;
import com.kg.v1.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import lab.com.commonview.decoration.SpacesItemDecoration;
import lab.com.commonview.view.WrapperRecyclerViewLayoutManager;

import video.util.ViewUtils;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.minemodule.ActivityResultDispatcher;
import video.perfection.com.minemodule.R;
import video.perfection.com.minemodule.R2;

/**
 * Both row adapters report clicks back to this dialog through onItemClick.
 */
public class CommonShareDialog extends Dialog implements DialogInterface.OnDismissListener, ShareRecyclerAdapter.OnShareItemClickListener {

    private static final String SHARE_TAG = "share";
    @BindView(R2.id.share_recycler_view_row_1)
    RecyclerView mShareRecyclerViewRow1;
    @BindView(R2.id.share_recycler_view_row_2)
    RecyclerView mShareRecyclerViewRow2;
    @BindView(R2.id.mine_module_share_bg_cover)
    View mBgCover;
    @BindView(R2.id.btn_share_cancel)
    TextView mShareCancelBtn;
    @BindView(R2.id.share_tips)
    TextView mShareTip;
    private Unbinder unbinder;
    /**
     * Every shareType puts entries in this first row, and its size is read when the row's spacing
     * decoration is built.
     */
    private List<ShareItem> shareItemsRow1 = new ArrayList<>();
    /**
     * Filled only when shareType is neither 2 nor 3; while it is empty the second RecyclerView
     * gets no layout manager or adapter.
     */
    private List<ShareItem> shareItemsRow2 = new ArrayList<>();
    /**
     * Comes from the builder and must be non-null for create(), because buildShareItems reads its
     * shareType; clicks write the chosen shareWay into this same object.
     */
    private ShareBean shareBean;

    /**
     * Private, so instances come only from ShareDialogBuilder.create(). The activity becomes the
     * owner activity because launchShare passes getOwnerActivity() to ShareUtils.
     */
    private CommonShareDialog(@NonNull Activity context) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity(context);
        }
    }

    /**
     * The order matters. The item lists must exist before inflateContent builds decorations and
     * adapters from their sizes. configureWindow requests FEATURE_NO_TITLE, which Android accepts
     * only before setContentView runs inside inflateContent.
     */
    private void applyBuilder(ShareDialogBuilder builder) {
        this.shareBean = builder.shareBean;
        buildShareItems(builder.activity);
        configureWindow();
        inflateContent();
        onShowPrepared();
    }

    /**
     * Holds the activity and bean. create() does all list building and view setup at once, so
     * shareBean must be set before calling it.
     */
    public static class ShareDialogBuilder {
        private Activity activity;
        private ShareBean shareBean;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder shareBean(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

        public CommonShareDialog create() {
            CommonShareDialog dialog = new CommonShareDialog(activity);
            dialog.applyBuilder(this);
            return dialog;
        }
    }

    /**
     * Must run before any content view is set, since requestFeature is refused afterwards.
     */
    private void configureWindow() {
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            getWindow().setWindowAnimations(R.style.window_bottom_vertical_enter_exit_anim);
        }
    }

    /**
     * Binding must happen before setUpRecyclerViews touches the fields. The height follows the
     * rows in use: shareType 2 or 3 fill only the first row and get 180dp; other types get 280dp,
     * or 300dp when the wallet tip sits above the first row.
     */
    private void inflateContent() {
        View contentView = View.inflate(getContext(), R.layout.mine_common_share_dialog, null);
        unbinder = ButterKnife.bind(this, contentView);
        setUpRecyclerViews();
        setContentView(contentView);
        // 如果显示分享奖励文案
        mShareTip.setVisibility(shareBean != null && shareBean.needShowWallet ? View.VISIBLE : View.GONE);
        // Row 1 is pinned below the tip when the tip is visible and below the top spacer
        // otherwise, so a gone tip leaves no gap.
        if (shareBean != null && shareBean.needShowWallet) {
            ((RelativeLayout.LayoutParams) mShareRecyclerViewRow1.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.share_tips);
        } else {
            ((RelativeLayout.LayoutParams) mShareRecyclerViewRow1.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.mine_module_share_top_space);
        }
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    shareBean.shareType == 2 || shareBean.shareType == 3 ?
                            ViewUtils.dipToPx(getContext(), 180) : ViewUtils.dipToPx(getContext(), shareBean.needShowWallet ? 300 : 280));
        }
    }

    /**
     * The spacing value handed to both decorations is the width left after five 60dp cells and two
     * 15dp margins, split into four gaps. For example, a 1080px screen where 1dp is 3px gives
     * (1080 - 900 - 90) / 4 = 22px.
     */
    private void setUpRecyclerViews() {
        //row 1
        int itemWidth = (int) ((DeviceInfo.getScreenWidth() - (ViewUtils.dipToPx(AppContext.getContext(), 50) * 5) - (ViewUtils.dipToPx(AppContext.getContext(), 20) * 4)) / 2f);
        int itemWidthRow2 = (int) ((DeviceInfo.getScreenWidth() - (ViewUtils.dipToPx(AppContext.getContext(), 50) * 5) - (ViewUtils.dipToPx(AppContext.getContext(), 22) * 2)) / 4f);
        SpacesItemDecoration decoration = new SpacesItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.margin_15), 0,
                getContext().getResources().getDimensionPixelSize(R.dimen.margin_15), 0, (int) ((DeviceInfo.getScreenWidth() - (ViewUtils.dipToPx(AppContext.getContext(), 60) * 5) - (ViewUtils.dipToPx(AppContext.getContext(), 15) * 2)) / 4f),
                0, shareItemsRow1.size(), true);
        mShareRecyclerViewRow1.addItemDecoration(decoration);
        WrapperRecyclerViewLayoutManager layout = new WrapperRecyclerViewLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mShareRecyclerViewRow1.setLayoutManager(layout);
        mShareRecyclerViewRow1.setHasFixedSize(true);
        ShareRecyclerAdapter adapter = new ShareRecyclerAdapter();
        adapter.setShareItems(shareItemsRow1);
        adapter.setOnShareItemClickListener(this);
        mShareRecyclerViewRow1.setAdapter(adapter);

        //row 2
        if (shareItemsRow2.size() > 0) {
            // Row 2 uses the same spacing as row 1 plus a margin_20 value in the second position.
            SpacesItemDecoration decoration2 = new SpacesItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.margin_15),
                    getContext().getResources().getDimensionPixelSize(R.dimen.margin_20), getContext().getResources().getDimensionPixelSize(R.dimen.margin_15), 0,
                    (int) ((DeviceInfo.getScreenWidth() - (ViewUtils.dipToPx(AppContext.getContext(), 60) * 5) - (ViewUtils.dipToPx(AppContext.getContext(), 15) * 2)) / 4f),
                    0, shareItemsRow2.size(), true);
            mShareRecyclerViewRow2.addItemDecoration(decoration2);
            WrapperRecyclerViewLayoutManager layout2 = new WrapperRecyclerViewLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mShareRecyclerViewRow2.setLayoutManager(layout2);
            mShareRecyclerViewRow2.setHasFixedSize(true);
            // This is a separate adapter for row 2, wired to the same click listener.
            adapter = new ShareRecyclerAdapter();
            adapter.setShareItems(shareItemsRow2);
            adapter.setOnShareItemClickListener(this);
            mShareRecyclerViewRow2.setAdapter(adapter);
        }
    }

    private void onShowPrepared() {
    }

    /**
     * Channels are chosen per shareType, and availability checks drop entries for apps that cannot
     * share. The same label always pairs with the same last argument, for example the link entry
     * always with 6.
     */
    private void buildShareItems(Activity activity) {
        // Type 2 fills one row. The second WeChat entry appears only when from is 7, and the link
        // entry is always added, so this row is never empty.
        if (shareBean.shareType == 2) {
            if (ActivityResultDispatcher.getInstance().canShareToWeChat(activity)) {
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_wx_friend), R.mipmap.mine_share_wechat, 0));
                if (shareBean.from == 7) {
                    shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_wx_pyq), R.mipmap.mine_share_wechat_circle, 1));
                }
            }
            if (ActivityResultDispatcher.getInstance().canShareToQq(activity)) {
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_qq_friend), R.mipmap.mine_share_qq, 2));
            }
            shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_link), R.mipmap.mine_share_hyperlink, 6));
        } else if (shareBean.shareType == 3) {
            // Type 3 fills only row 1, with the WeChat, QQ and Sina entries as available and no
            // link entry, so the row is empty when none of those apps is available.
            if (ActivityResultDispatcher.getInstance().canShareToWeChat(activity)) {
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_wx_pyq), R.mipmap.mine_share_wechat_circle, 1));
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_wx_friend), R.mipmap.mine_share_wechat, 0));

            }
            if (ActivityResultDispatcher.getInstance().canShareToQq(activity)) {
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_qq_friend), R.mipmap.mine_share_qq, 2));
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_qq_kj), R.mipmap.mine_share_qq_zone, 3));
            }
            if (ActivityResultDispatcher.getInstance().canShareToSina(activity)) {
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_sina), R.mipmap.mine_share_sina, 4));
            }
        } else {
            if (ActivityResultDispatcher.getInstance().canShareToWeChat(activity)) {
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_wx_pyq), R.mipmap.mine_share_wechat_circle, 1));
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_wx_friend), R.mipmap.mine_share_wechat, 0));
            }
            if (ActivityResultDispatcher.getInstance().canShareToQq(activity)) {
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_qq_friend), R.mipmap.mine_share_qq, 2));
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_qq_kj), R.mipmap.mine_share_qq_zone, 3));
            }
            if (ActivityResultDispatcher.getInstance().canShareToSina(activity)) {
                shareItemsRow1.add(new ShareItem(activity.getString(R.string.kg_share_sina), R.mipmap.mine_share_sina, 4));
            }
            // For other types, row 2 gets download only for type 0, delete for the user's own
            // videos unless from is 10, and report only for type 0 videos that are not the user's
            // own. The last two entries are always added, so row 2 is never empty here.
            if (shareBean.shareType == 0) {
                shareItemsRow2.add(new ShareItem(activity.getString(R.string.kg_share_download), R.mipmap.mine_share_down, 7));
            }
            if (shareBean.isMineVideo && shareBean.from != 10) {
                shareItemsRow2.add(new ShareItem(activity.getString(R.string.kg_share_delete_video), R.mipmap.mine_share_delete_video, 10));
            }
            if (shareBean.shareType == 0 && !shareBean.isMineVideo) {
                shareItemsRow2.add(new ShareItem(activity.getString(R.string.kg_share_report), R.mipmap.mine_share_report, 9));
            }
            shareItemsRow2.add(new ShareItem(activity.getString(R.string.kg_share_more), R.mipmap.mine_share_system, 5));
            shareItemsRow2.add(new ShareItem(activity.getString(R.string.kg_share_link), R.mipmap.mine_share_hyperlink, 6));
        }
    }

    private void launchShare() {
        // Uses the owner activity set in the constructor and the bean as updated by onItemClick.
        ShareUtils.beginShare(getOwnerActivity(), shareBean);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After unbind the bound view fields are null, and a second unbind throws
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Wired by the view binding through a debouncing listener, so rapid repeat taps are ignored.
     */
    @OnClick(R2.id.btn_share_cancel)
    public void onShareCancel() {
        dismiss();
    }

    @Override
    public void onItemClick(ShareItem shareItem) {
        // With no context it only dismisses. Otherwise the item's shareWay is stored in the bean
        // before launchShare reads it, and then the sheet closes.
        if (getContext() == null) {
            dismiss();
        } else {
            shareBean.shareWay = shareItem.shareWay;
            launchShare();
            dismiss();
        }
    }
}
