/*
 * A bottom dialog that shares a live stream in one of three ways: copy a link, or pass a ShareBean
 * to LoginManager.shareWeChat with shareWay 0 or 1. The LiveDetail arrives only through arguments.
 * show and newInstance parcel it under "data", onCreate reads it back, and share builds the URL
 * and texts from it on each click. Window styling runs in onActivityCreated, once the dialog
 * exists.
 */
package tv.yixia.bobo.livekit.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.R2;
import tv.yixia.bobo.livekit.base.BaseDialogFragment;
import tv.yixia.bobo.livekit.model.LiveDetail;
import lab.com.commonview.toast.ToastUtils;

import video.image.span.ClipboardUtils;
import video.perfection.com.commonbusiness.model.MinenUrlConfigBean;
import video.perfection.com.commonbusiness.model.ShareBean;
import video.perfection.com.commonbusiness.user.LoginManager;

public class LiveShareFragment extends BaseDialogFragment {
    private static final String TAG = "LiveShareFragment";
    /**
     * Filled in onCreate; share calls getLive() and getUser() on it directly, so both must be set
     * before any click.
     */
    private LiveDetail mLiveBean;


    /**
     * Cached so that a repeated onCreateView returns the same tree and ButterKnife binds only
     * once.
     */
    private View mRootView;

    public static void show(LiveDetail liveBean, FragmentManager fragmentManager) {
        newInstance(liveBean).show(fragmentManager, TAG);
    }

    /**
     * The bean travels in the arguments Bundle, which the fragment keeps when it is recreated; the
     * key "data" must match the one read in onCreate.
     */
    public static LiveShareFragment newInstance(LiveDetail liveBean) {
        Bundle args = new Bundle();
        args.putParcelable("data", liveBean);
        LiveShareFragment fragment = new LiveShareFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            // Inflated with no parent, so the root's XML layout params are not applied; size and
            // placement come from setupStyle instead.
            mRootView = inflater.inflate(R.layout.live_bb_live_share_fragment_layout,
                    null, false);
            ButterKnife.bind(this, mRootView);
        }
        return mRootView;
    }

    @OnClick({R2.id.live_bb_share_copy_link, R2.id.live_bb_share_wechat_friends,
            R2.id.live_bb_share_wechat_circle})
    public void share(View view) {
        int id = view.getId();
        // Example: live id 123 and user id 45 give "?liveId=123&userId=45", which is appended to
        // the configured live share URL.
        String shareUrl = String.format("?liveId=%s&userId=%s",
                mLiveBean.getLive().getLive_id(), mLiveBean.getLive().getUser_id());
        ShareBean shareBean = new ShareBean();
        // shareType is fixed at 2 for all three buttons; only shareWay differs between the two
        // shareWeChat branches.
        shareBean.shareType = 2;
        shareBean.shareWebUrl = MinenUrlConfigBean.getInstance().getLIVE_SHARE_URL() + shareUrl;
        shareBean.shareThumbUrl = mLiveBean.getUser().getUserIcon();
        shareBean.shareContent = getString(R.string.live_bb_live_share_content);
        shareBean.coverUrl = mLiveBean.getUser().getUserIcon();
        shareBean.shareTitle = getString(R.string.live_bb_live_share_title,
                mLiveBean.getUser().getUserName());
        // The bean is built before branching, although the copy branch uses only shareWebUrl; an
        // id outside the three bound ones does nothing.
        if (id == R.id.live_bb_share_copy_link) {
            // 复制链接
            ClipboardUtils.copyText(getActivity(), shareBean.shareWebUrl);
            ToastUtils.makeText(getContext(), getString(R.string.live_bb_live_copy_link_success_tip)).show();
        } else if (id == R.id.live_bb_share_wechat_friends) {
            // 分享到微信好友
            shareBean.shareWay = 0;
            LoginManager.getInstance().shareWeChat(getActivity(), shareBean);
        } else if (id == R.id.live_bb_share_wechat_circle) {
            // 分享到微信朋友圈
            shareBean.shareWay = 1;
            LoginManager.getInstance().shareWeChat(getActivity(), shareBean);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupStyle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mLiveBean = args.getParcelable("data");
    }

    /**
     * Gives a transparent window background, a 0.6 dim behind, bottom gravity, full width and
     * content height; it needs getDialog() to be non-null, which holds by onActivityCreated.
     */
    private void setupStyle() {
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6F;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
