/*
 * Shows a user's profile as a dimmed dialog anchored to the bottom of the screen: name, ID,
 * avatar, follower and following counts, a value taken from author data, and a follow toggle.
 * showFragment builds the instance with its arguments, attaches an optional BasePreviewTask and
 * shows it. onCreate creates the two presenters. onActivityCreated styles the window, hides
 * controls that do not apply, and requests the user info and author data, which come back through
 * updateUserInfoTask and updateAuthorListTask. bFollowed is the shared follow state: the info
 * callback and the follow callbacks set it, and onClick reads it to choose between adding and
 * removing the follow. Follow changes are passed on to the view task only when the profile belongs
 * to a live user.
 */
package tv.yixia.bobo.livekit.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.base.BaseDialogFragment;
import tv.yixia.bobo.livekit.model.AuthorBean;
import tv.yixia.bobo.livekit.presenter.FollowUserPresenter;
import tv.yixia.bobo.livekit.presenter.UserDetailPresenter;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.view.BasePreviewTask;
import tv.yixia.bobo.livekit.view.FollowViewTask;
import tv.yixia.bobo.livekit.view.UserDetailTask;

import tv.yixia.image.ImageManagerImpl;

import video.perfection.com.commonbusiness.model.MineStatistics;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.user.LoginManager;
import video.perfection.com.commonbusiness.user.UserSession;

/**
 * 用户信息详情视图
 */

public class UserDetailFragment extends BaseDialogFragment implements FollowViewTask,UserDetailTask{

    /**
     * Used as the fragment tag when the dialog is shown.
     */
    private static final String TAG = "UserDetailFragment";

    @BindView(R.id.id_user_avatar_imageView)
    ImageView mUserAvatarImageView;

    @BindView(R.id.id_user_name_textView)
    TextView mUserNameTextView;

    @BindView(R.id.id_user_unique_textView)
    TextView mUserUnqiueTextView;

    @BindView(R.id.id_user_fans_textView)
    TextView mUserFansTextView;

    @BindView(R.id.id_user_follow_textView)
    TextView mUserFollowTextView;

    @BindView(R.id.id_user_value_textView)
    TextView mUserValueTextView;

    @BindView(R.id.id_like_textView)
    TextView mLikeButton;

    @BindView(R.id.id_follow_textView)
    TextView mFollowButton;

    @BindView(R.id.id_bottom_item_view)
    View mBottomView;

    @BindView(R.id.id_container_item_view)
    View mContainerView;

    private String mUserId;

    /**
     * Stays false until user info arrives, so a follow click before that sends an add request.
     */
    private boolean bFollowed;

    /**
     * Taken from the "isLiver" argument. It controls whether the like button is visible and
     * whether follow changes are reported to mViewTask.
     */
    private boolean isLiveUser;

    /**
     * Optional; it is null when the three-argument showFragment is used, and every use checks for
     * null.
     */
    private BasePreviewTask mViewTask;

    private UserDetailPresenter mPresenter;

    private FollowUserPresenter mFollowPresenter;

    public static void showFragment(String userId,boolean isLiver,FragmentManager fragmentManager){
        // Passes no view task, so follow changes from this dialog notify nobody.
        showFragment(userId,isLiver,fragmentManager,null);
    }

    public static void showFragment(String userId,boolean isLiver,FragmentManager fragmentManager, BasePreviewTask viewTask){
        UserDetailFragment userDetailFragment = newInstance(userId,isLiver);
        // The view task is held only in this field, while the user id and the live flag travel in
        // the arguments Bundle.
        userDetailFragment.setViewTask(viewTask);
        userDetailFragment.show(fragmentManager,TAG);
    }

    /**
     * The keys written here, "user_id" and "isLiver", are the ones onCreate reads back.
     */
    private static UserDetailFragment newInstance(String userId,boolean isLiver){
        Bundle bundle = new Bundle();
        bundle.putString("user_id",userId);
        bundle.putBoolean("isLiver",isLiver);
        UserDetailFragment fragment = new UserDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setViewTask(BasePreviewTask viewTask) {
        this.mViewTask = viewTask;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        mUserId = bundle.getString("user_id");
        isLiveUser = bundle.getBoolean("isLiver");
        // Both presenters take this fragment as their callback target.
        mPresenter = new UserDetailPresenter(getActivity(),getLifecycle(),this);
        mFollowPresenter = new FollowUserPresenter(getActivity(),getLifecycle(),this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.live_bb_user_detail_fragment,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is available because the fragment is shown with show(). The window gets a
        // transparent background, a 0.6 dim behind it, bottom gravity, full width and content
        // height.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.dimAmount = 0.6f;
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // The like button appears only for a live user.
        mLikeButton.setVisibility(isLiveUser ? View.VISIBLE : View.GONE);
        //如果是本用户,那么就把底部的按钮隐藏掉
        String userId = UserSession.getInstance().getUserId();
        // If the viewed id matches the session user's id, the bottom button bar is hidden. An
        // empty or null session id never counts as a match.
        if (!TextUtils.isEmpty(userId) && userId.equals(mUserId)){
            mBottomView.setVisibility(View.GONE);
        }
        // Two separate requests are sent; each one fills its own views, so neither result depends
        // on the other.
        mPresenter.getUserInfoTask(mUserId);
        mPresenter.getAuthorUserTask(mUserId);
    }

    @Override
    public void updateUserInfoTask(UserInfo userInfo) {
        // A null userInfo leaves every view unchanged. The user and statistics inside it are used
        // without null checks.
        if (userInfo != null){
            User user = userInfo.getUser();
            // Server-side follow state sets the button's label and colour and decides what the
            // next follow click sends.
            bFollowed = userInfo.isFollow();
            mUserNameTextView.setText(user.getUserName());
            mFollowButton.setText(bFollowed ? "已关注" : "+ 关注");
            mFollowButton.setTextColor(bFollowed ? 0xffaaaaaa : 0xfffb415e);
            mUserUnqiueTextView.setText("ID："+user.getKandianId());
            ImageManagerImpl.getDelegate().load(getActivity(),
                    mUserAvatarImageView,user.getUserIcon(),R.drawable.live_placeholder_drawable);
            MineStatistics statistics = userInfo.getStatistics();
            // Each count is inserted into a format string resource.
            mUserFansTextView.setText(getString(R.string.live_bb_user_fans_text,statistics.getFollowerNum()));
            mUserFollowTextView.setText(getString(R.string.live_bb_user_follow_text,statistics.getFollowNum()));
        }
    }

    @Override
    public void updateAuthorListTask(List<AuthorBean> beanList) {
        // Only the first author bean is used; a null or empty list leaves the value text as it
        // was.
        if (beanList != null && !beanList.isEmpty()){
            AuthorBean authorBean = beanList.get(0);
            mUserValueTextView.setText(getString(R.string.live_bb_user_value_text,authorBean.getS_social_fee()));
        }
    }

    @Override
    public void callBackAddUserFollowTask(boolean success) {
        // On success the button switches to its followed label and colour and bFollowed becomes
        // true. On failure a toast is shown and the state stays as it was.
        if (success){
            mFollowButton.setText("已关注");
            mFollowButton.setTextColor(0xffaaaaaa);
            bFollowed = true;
            if (mViewTask != null && isLiveUser)//通知关注
                mViewTask.callBackFollowUserTask(true);
        }else{
            ToastUtils.makeText(getActivity(),R.string.live_bb_follow_user_failure_text).show();
        }
    }

    @Override
    public void callBackDeleteUserFollowTask(boolean success) {
        // Only success changes anything; after a failed removal the button still shows followed
        // and bFollowed stays true.
        if (success){
            mFollowButton.setTextColor(0xfffb415e);
            mFollowButton.setText("+关注");
            bFollowed = false;
            if (mViewTask != null && isLiveUser)//通知取消关注
                mViewTask.callBackFollowUserTask(false);
        }
    }

    @OnClick({R.id.id_like_textView, R.id.id_follow_textView})
    public void onClick(View view) {
        if (view.getId() == R.id.id_like_textView){
            LoginManager.getInstance().openUserPage(getContext(), mUserId, "","", 6);
        }else if(view.getId() == R.id.id_follow_textView){
            // bFollowed changes only when a follow callback reports success, so the request sent
            // here depends on the last confirmed state.
            if (bFollowed)
                mFollowPresenter.delFollowForUserIdTask(mUserId);
            else
                mFollowPresenter.addFollowForUserIdTask(mUserId);
        }
    }

    @OnClick({R.id.id_user_follow_button, R.id.id_user_like_button, R.id.id_user_homepage_button})
    public void startClickEventTask(View view) {
        if (view.getId() == R.id.id_user_follow_button){

        }else if (view.getId() == R.id.id_user_like_button){

        }else if (view.getId() == R.id.id_user_homepage_button){

        }
    }
}
