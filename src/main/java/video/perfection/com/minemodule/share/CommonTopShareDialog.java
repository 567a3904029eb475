/*
 * Builds a dialog anchored at the top whose single horizontal RecyclerView lists only the
 * platforms ActivityResultDispatcher reports as usable from this activity. The Builder passes the
 * activity and bean to the private constructor. The constructor sets up the window, fills a
 * TopShareRecyclerAdapter and registers the dialog as its click listener. A click writes the
 * chosen way into the bean, hands it to ShareUtils.beginShare and closes the dialog.
 */
package video.perfection.com.minemodule.share;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.minemodule.ActivityResultDispatcher;
import video.perfection.com.minemodule.R;

/**
 * Share bar at the top of the screen (ShareBean.gravity TOP): one row of platform icons; a tap
 * shares the bean that way.
 */
public class CommonTopShareDialog extends Dialog implements TopShareRecyclerAdapter.OnShareClickListener {

    private final ShareBean shareBean;

    private CommonTopShareDialog(Activity activity, ShareBean shareBean) {
        super(activity);
        setOwnerActivity(activity);
        this.shareBean = shareBean;
        if (getWindow() != null) {
            // requestFeature must run before setContentView below, or the window throws. The
            // transparent background lets the layout's own shape show.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            getWindow().setWindowAnimations(R.style.window_top_vertical_enter_exit_anim);
        }
        View content = View.inflate(activity, R.layout.mine_common_top_share_dialog, null);
        RecyclerView row = (RecyclerView) content.findViewById(R.id.share_recycler_view_row_1);
        row.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        TopShareRecyclerAdapter adapter = new TopShareRecyclerAdapter();
        adapter.setShareItems(buildShareItems(activity));
        adapter.setOnShareClickListener(this);
        row.setAdapter(adapter);
        setContentView(content);
        // setLayout comes after setContentView so the dialog spans the screen width while its
        // height follows the row.
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Holds zero to five items in a fixed order: WeChat friend and Moments, QQ friend and Qzone,
     * then Sina. With no platform available the row is empty.
     */
    private static List<ShareItem> buildShareItems(Activity activity) {
        List<ShareItem> items = new ArrayList<>();
        if (ActivityResultDispatcher.getInstance().canShareToWeChat(activity)) {
            items.add(new ShareItem(activity.getString(R.string.kg_share_wx_friend), R.mipmap.mine_share_wechat, ShareBean.SHARE_WAY_WX));
            items.add(new ShareItem(activity.getString(R.string.kg_share_wx_pyq), R.mipmap.mine_share_wechat_circle, ShareBean.SHARE_WAY_WX_CIRCLE));
        }
        if (ActivityResultDispatcher.getInstance().canShareToQq(activity)) {
            items.add(new ShareItem(activity.getString(R.string.kg_share_qq_friend), R.mipmap.mine_share_qq, ShareBean.SHARE_WAY_QQ));
            items.add(new ShareItem(activity.getString(R.string.kg_share_qq_kj), R.mipmap.mine_share_qq_zone, ShareBean.SHARE_WAY_QZONE));
        }
        if (ActivityResultDispatcher.getInstance().canShareToSina(activity)) {
            items.add(new ShareItem(activity.getString(R.string.kg_share_sina), R.mipmap.mine_share_sina, ShareBean.SHARE_WAY_WB));
        }
        return items;
    }

    @Override
    public void onShareClick(ShareItem item) {
        // The bean given to the Builder is changed in place, so its holder sees the chosen share
        // way afterwards. getOwnerActivity returns the activity set in the constructor.
        shareBean.shareWay = item.shareWay;
        ShareUtils.beginShare(getOwnerActivity(), shareBean);
        dismiss();
    }

    public static class Builder {

        private final Activity activity;
        private ShareBean shareBean;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setShareBean(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

        /**
         * Each build makes a new dialog from the current settings.
         */
        public CommonTopShareDialog build() {
            return new CommonTopShareDialog(activity, shareBean);
        }
    }
}
