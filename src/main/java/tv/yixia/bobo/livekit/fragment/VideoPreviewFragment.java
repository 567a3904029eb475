/*
 * Drives the viewer overlay of a live room: the host header, online count and avatars, chat list,
 * hearts, gift banners and red-packet icon. It routes taps to presenters and child dialogs.
 * onCreate builds the presenters from the LiveDetail argument and onCreateView binds the views.
 * onActivityCreated then fills the header, starts the presenter tasks, joins the IM group and
 * registers the message adapter, and onDestroy leaves the room, stops the notice loop and
 * unregisters and exits IM. Presenters report back through the implemented task interfaces, and IM
 * events arrive through the adapter field. The online count is shared by IM enter/leave events and
 * presenter updates.
 */
package tv.yixia.bobo.livekit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.R2;
import tv.yixia.bobo.livekit.base.BaseLiveFragment;
import tv.yixia.bobo.livekit.model.CheckLiveRedPacketResponse;
import tv.yixia.bobo.livekit.model.GetLiveRedPacketResponse;
import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.LiveDetail;
import tv.yixia.bobo.livekit.model.PeopleBean;
import tv.yixia.bobo.livekit.model.RelationBean;
import tv.yixia.bobo.livekit.model.RewardInfo;
import tv.yixia.bobo.livekit.model.RewardNavBean;
import tv.yixia.bobo.livekit.model.UserBean;
import tv.yixia.bobo.livekit.presenter.FollowUserPresenter;
import tv.yixia.bobo.livekit.presenter.MessageBoxPresenter;
import tv.yixia.bobo.livekit.presenter.RankListPresenter;
import tv.yixia.bobo.livekit.presenter.RoomPeoplePresenter;
import tv.yixia.bobo.livekit.presenter.VideoPreviewPresenter;
import tv.yixia.bobo.livekit.simplelive.im.CommonIMManager;
import tv.yixia.bobo.livekit.simplelive.im.IIMCustomMessageCallBack;
import tv.yixia.bobo.livekit.simplelive.im.IMMessageBean;
import tv.yixia.bobo.livekit.simplelive.im.InnerUserChatMessageBean;
import tv.yixia.bobo.livekit.util.AnimUtils;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.util.UserChatTipUtils;
import tv.yixia.bobo.livekit.view.FollowViewTask;
import tv.yixia.bobo.livekit.view.LiveAndVideoCommonTask;
import tv.yixia.bobo.livekit.view.RankListTask;
import tv.yixia.bobo.livekit.view.RoomPeopleTask;
import tv.yixia.bobo.livekit.view.VideoHandlerTask;
import tv.yixia.bobo.livekit.view.VideoPreviewTask;
import tv.yixia.bobo.livekit.widget.LiveMailView;
import tv.yixia.bobo.livekit.widget.OnlinePeopleView;
import tv.yixia.bobo.livekit.widget.RewardLiveView;
import tv.yixia.bobo.livekit.widget.giftlayout.RewardLayout;
import tv.yixia.bobo.livekit.widget.giftlayout.SendGiftBean;
import tv.yixia.bobo.livekit.widget.heartlayout.HeartLayout;

import tv.yixia.image.ImageManagerImpl;

import video.perfection.com.commonbusiness.user.UserSession;

/**
 * Implements the five task interfaces so each presenter, and the online-people view, can call back
 * into this one fragment with results.
 */
public class VideoPreviewFragment extends BaseLiveFragment implements FollowViewTask, LiveAndVideoCommonTask, RankListTask,
        RoomPeopleTask, VideoPreviewTask {
    //关注按钮
    @BindView(R2.id.id_live_follow_button)
    TextView mLiveFollowButton;
    //直播人名
    @BindView(R2.id.id_live_name_textView)
    TextView mLiveNameTextView;
    //直播ID
    @BindView(R2.id.id_live_userId_textView)
    TextView mLiveUserIdTextView;
    //在线人数
    @BindView(R2.id.id_online_count_textView)
    TextView mOnlineCountTextView;
    //显示在线人数
    @BindView(R2.id.id_online_people_view)
    OnlinePeopleView mOnlinePeopleView;

    /**
     * Shows the red-dot image after an unread-message IM event and is reset to the plain image
     * when tapped.
     */
    @BindView(R2.id.id_video_mail_imageView)
    ImageView mUserMailImageView;

    //退出
    @BindView(R2.id.id_video_exit_imageView)
    ImageView mVideoExitImageView;

    //用户头像
    @BindView(R2.id.id_user_avatar_imageView)
    ImageView mUserAvatarImageView;
    //消息列表列表
    @BindView(R2.id.live_message_view)
    LiveMailView mMessageView;

    /**
     * Receives a heart on every local background tap and on every remote like message.
     */
    @BindView(R2.id.heart_layout)
    HeartLayout heartLayout;
    /**
     * Tapping this background area is routed through onClick to the like handling.
     */
    @BindView(R2.id.rl_base_content)
    RelativeLayout rlBaseContent;
    //送的礼物更新
    @BindView(R2.id.reward_layout)
    RewardLayout rewardLayout;
    /**
     * Animated only when a gift with animation type 2 and id 8 arrives.
     */
    @BindView(R2.id.iv_big_btcoin_icon)
    ImageView ivBtCoinIcon;
    /**
     * Visibility is set by the red-packet check response and by IM show/hide messages; tapping it
     * requests a packet for the current user.
     */
    @BindView(R2.id.iv_redpacket_icon)
    ImageView ivRedPacketIcon;
    /**
     * Taken from mLiveDetail in onCreate and given to presenters; the IM group id and host user id
     * used throughout are read from it.
     */
    private LiveBean mLiveBean;

    /**
     * Each presenter is created in onCreate with the activity, the lifecycle and this fragment as
     * its callback.
     */
    private RankListPresenter mRankPresenter;
    private VideoPreviewPresenter mPresenter;
    private MessageBoxPresenter mMessageBoxPresenter;
    private FollowUserPresenter mFollowPresenter;
    private RoomPeoplePresenter mRoomPeoplePresenter;

    private LiveDetail mLiveDetail;
    /**
     * The host activity, cast in onAttach; used here only to exit the room.
     */
    private VideoHandlerTask mViewTask;

    /**
     * Running online count: incremented on IM enter, decremented on IM leave, and overwritten by
     * updateRoomOnLinePeopleNumTask, which clamps it at zero.
     */
    private int mOnLinePeopleCount;
    /**
     * Only the first like tap posts a local line and sends the FAVORITE IM message; later taps
     * only add hearts.
     */
    private boolean isFirstShowHeart = true;

    /**
     * Both dialog fragments are created lazily on first use and reused afterwards.
     */
    private PeopleListFragment mPeopleFragment;
    private PostCommentFragment mCommentFragment;
    @BindView(R2.id.id_reward_live_view)
    RewardLiveView mRewardLiveView;

    /**
     * Receives IM custom messages once registered in onActivityCreated until removed in onDestroy.
     * Each handler turns a message into an InnerUserChatMessageBean for the message view: type 1
     * entries carry name and icon separately, and type 0 entries put the name plus a font-tagged
     * colored suffix into the content.
     */
    private IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter imCustomMessageCallBackAdapter = new IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter() {
        /**
         * 接收用户发送的聊天消息
         * @param message
         */
        @Override
        public void getUserChatMessage(IMMessageBean message) {
            // getExt() is read without a check; messages without a sender are dropped.
            IMMessageBean.Ext.FromUser from_user = message.getExt().getFrom_user();
            if (from_user == null) {
                return;
            }
            InnerUserChatMessageBean innerUserChatMessageBean = new InnerUserChatMessageBean();
            innerUserChatMessageBean.setType(1);
            innerUserChatMessageBean.setContent(message.getContent());
            innerUserChatMessageBean.setUserName(from_user.getUserName());
            innerUserChatMessageBean.setUserIcon(from_user.getUserIcon());

            mMessageView.insertOneMessage(innerUserChatMessageBean);
        }

        /**
         * 接收点赞消息
         * @param message
         */
        @Override
        public void getUserFavoriteMessage(IMMessageBean message) {
            IMMessageBean.Ext.FromUser from_user = message.getExt().getFrom_user();
            if (from_user == null) {
                return;
            }
            InnerUserChatMessageBean innerUserChatMessageBean = new InnerUserChatMessageBean();
            innerUserChatMessageBean.setType(0);
            // The name is read again through getExt(); it is the same sender already checked for
            // null above.
            innerUserChatMessageBean.setContent(message.getExt().getFrom_user().getUserName() + "<font color='#66E8FF'>  我点赞了</font> ❤");

            mMessageView.insertOneMessage(innerUserChatMessageBean);

            // Every remote like also floats a heart, independent of the local first-like flag.
            heartLayout.addRandomColorHeart();
        }

        @Override
        public void getUserFollowMasterMessage(IMMessageBean message) {

            // A follow message without a sender is ignored.
            if (message.getExt().getFrom_user() == null) {
                return;
            }
            InnerUserChatMessageBean innerUserChatMessageBean = new InnerUserChatMessageBean();
            innerUserChatMessageBean.setType(0);
            innerUserChatMessageBean.setContent(
                    message.getExt().getFrom_user().getUserName() + "<font color='#66E8FF'>  关注了主播，不错过下一次直播</font>");
            mMessageView.insertOneMessage(innerUserChatMessageBean);
        }

        /**
         * 接收用户进入直播间消息
         * @param message
         */
        @Override
        public void getUserEnterRoomMessage(IMMessageBean message) {
            IMMessageBean.Ext.FromUser from_user = message.getExt().getFrom_user();
            if (from_user == null) {
                return;
            }
            InnerUserChatMessageBean innerUserChatMessageBean = new InnerUserChatMessageBean();
            innerUserChatMessageBean.setType(0);
            innerUserChatMessageBean.setContent(from_user.getUserName() + "<font color='#66E8FF'>  进入了直播</font>");
            mMessageView.insertOneMessage(innerUserChatMessageBean);

            // Bean built from the sender for the online avatar strip.
            UserBean bean = new UserBean();
            bean.setUserId(from_user.getUserId());
            bean.setUserIcon(from_user.getUserIcon());
            bean.setUserName(from_user.getUserName());

            // Pre-increment passes the new value, which the update method stores back after
            // clamping; e.g. 4 becomes 5 and the label shows 5.
            updateRoomOnLinePeopleNumTask(++mOnLinePeopleCount);

            mOnlinePeopleView.addOnLinePeopleTask(bean);
        }


        @Override
        public void getUserLeaveRoomMessage(IMMessageBean message) {
            IMMessageBean.Ext.FromUser from_user = message.getExt().getFrom_user();
            if (from_user == null) {
                return;
            }
            // If the count is already 0, -1 is passed and clamped back to 0, so the label never
            // shows a negative number.
            updateRoomOnLinePeopleNumTask(--mOnLinePeopleCount);
            mOnlinePeopleView.removeOnLinePeopleTask(from_user.getUserId());
        }

        /**
         * 打赏
         * @param message
         */
        @Override
        public void getUserRewardMessage(IMMessageBean message) {
            IMMessageBean.Ext.FromUser from_user = message.getExt().getFrom_user();
            if (from_user == null) {
                return;
            }

            // Types 1 and 2 both queue a gift banner shown for 3500 ms with the combo count; type
            // 2 also plays the coin animation for gift id 8, and any other type is ignored.
            switch (message.getExt().getGift().getAni_type()) {
                case 1:
                    UserChatTipUtils.getInstance().assembleRewardLayout(rewardLayout).put(
                            new SendGiftBean(from_user.getUserId(),
                                    from_user.getUserIcon(), "送出" + message.getExt().getGift().getDesc(), from_user.getUserName(),
                                    message.getExt().getGift().getImg(), 3500L, message.getExt().getCombo_num()));
                    break;
                case 2:
                    UserChatTipUtils.getInstance().assembleRewardLayout(rewardLayout).put(
                            new SendGiftBean(message.getExt().getFrom_user().getUserId(),
                                    message.getExt().getFrom_user().getUserIcon(), "送出" + message.getExt().getGift().getDesc(), message.getExt().getFrom_user().getUserName(),
                                    message.getExt().getGift().getImg(), 3500L, message.getExt().getCombo_num()));
                    if (8 == message.getExt().getGift().getId()) {
                        // Context and icon are passed as weak references, so the animation holds
                        // neither strongly.
                        AnimUtils.animBtc(new WeakReference<Context>(getContext()), new WeakReference<ImageView>(ivBtCoinIcon));
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 红包消息
         * @param message
         */
        @Override
        public void getUserRedPacketMessage(IMMessageBean message) {
            // Only the exact method string "show" shows, animates and pops up the message; any
            // other value hides the icon.
            if (message.getExt().getMethord().equals("show")) {
                ivRedPacketIcon.setVisibility(View.VISIBLE);
                AnimUtils.animRedPacket(ivRedPacketIcon);

                UserChatTipUtils.getInstance().showSomeOneSendCandyPopupWindow(message.getExt().getMsg(), getActivity());
            } else {
                ivRedPacketIcon.setVisibility(View.GONE);
            }
        }

        /**
         * 有未读消息消息
         * @param message
         */
        @Override
        public void getUserDotMessage(IMMessageBean message) {
            // The red dot stays until the mail icon is tapped in onClick.
            mUserMailImageView.setImageResource(R.mipmap.live_bb_bottom_mail_red_dot);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Host activities must implement VideoHandlerTask; otherwise this cast throws
        // ClassCastException on attach.
        mViewTask = (VideoHandlerTask) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must hold a LiveDetail parcelable under "data" whose live bean is set, since
        // the presenters below are given it immediately.
        mLiveDetail = getArguments().getParcelable("data");

        mLiveBean = mLiveDetail.getLive();
        // Presenters are built before any view exists; they only report back through the task
        // methods.
        mRankPresenter = new RankListPresenter(getActivity(), getLifecycle(), this);
        mFollowPresenter = new FollowUserPresenter(getActivity(), getLifecycle(), this);
        mRoomPeoplePresenter = new RoomPeoplePresenter(getActivity(), getLifecycle(), this);
        mRoomPeoplePresenter.setLiveBean(mLiveBean);
        mPresenter = new VideoPreviewPresenter(getActivity(), getLifecycle(), this);
        mPresenter.setLiveBean(mLiveBean);

        mMessageBoxPresenter = new MessageBoxPresenter(getActivity(), getLifecycle(), this);
        mMessageBoxPresenter.setLiveBean(mLiveBean);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_bb_video_preview, container, false);
        // Binds the @BindView fields and @OnClick handler; view fields are null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives the online-people view this fragment as its task so it can call back into it.
        mOnlinePeopleView.setmViewTask(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Header first, then entering the room (which later leads to callBackEnterLiveRoomTask),
        // reward list and total-reward polling, red-packet check and the notice loop, and finally
        // IM join and adapter registration.
        updateLiveDetailTask(mLiveDetail);
        mPresenter.watcherEnterLiveRoomTask();
        mRankPresenter.getRewardCoinListTask();
        mRankPresenter.startLoopQueryTotalRewardInfoTask(mLiveBean.getUser_id());
        //红包
        mMessageBoxPresenter.checkLiveRedPacket(UserSession.getInstance().getUserId());
        mMessageBoxPresenter.beginLoopInsertSystemNoticeMessage();
        CommonIMManager.getInstance().joinIMGroup(mLiveBean.getIm_group_id(), true);
        CommonIMManager.getInstance().registerIMCustomMessageCallBackAdapter(imCustomMessageCallBackAdapter);
    }

    /**
     * Requires detail to carry both user and relation. The follow button is hidden when already
     * following, and the initial count comes from the live bean.
     */
    private void updateLiveDetailTask(LiveDetail detail) {
        UserBean bean = detail.getUser();
        RelationBean relationBean = detail.getRelation();
        mLiveNameTextView.setText(bean.getUserName());
        mLiveFollowButton.setVisibility(relationBean.isFollow() ? View.GONE : View.VISIBLE);
        mOnlineCountTextView.setText(getString(R.string.live_bb_video_online_count_text, mLiveBean.getUser_num()));
        mLiveUserIdTextView.setText(getString(R.string.live_bb_video_user_id_text, bean.getIdentName()));
        ImageManagerImpl.getDelegate().load(this, mUserAvatarImageView, bean.getUserIcon(), R.drawable.live_placeholder_drawable);
    }

    @Override
    public void updateRewardInfoListTask(List<RewardInfo> listTask) {
        mRewardLiveView.updateRewardListTask(listTask);
    }

    @Override
    public void updateRewardCoinListTask(List<RewardNavBean> lists) {
        // The host user id is set before the list, so the reward view has it when the list
        // arrives.
        mRewardLiveView.setUserId(mLiveBean.getUser_id());
        mRewardLiveView.setRewardNavBeanList(lists);
    }

    /**
     * 更新在线人数，最小为0
     *
     * @param count
     */
    @Override
    public void updateRoomOnLinePeopleNumTask(int count) {
        // Skipped once the fragment is not attached, since getString needs an attached fragment.
        if (isDetached() || !isAdded()) {
            return;
        }
        // Clamped at zero: -1 is stored and shown as 0, while 7 stays 7.
        mOnLinePeopleCount = count < 0 ? 0 : count;
        mOnlineCountTextView.setText(getString(R.string.live_bb_video_online_count_text, mOnLinePeopleCount));
    }

    @Override
    public void updatePeopleListTask(PeopleBean bean) {
        mOnlinePeopleView.updateOnLinePeopleListTask(bean.getList());
    }


    @Override
    public void callBackEnterLiveRoomTask() {
        // Called back once entering the room is reported; loads the people list with an empty
        // argument and starts polling the online count.
        mRoomPeoplePresenter.obtainRoomPeopleListTask("");
        mRoomPeoplePresenter.startLoopQueryOnLinePeopleNumTask();
    }

    @Override
    public void showLiveOnLinePeopleTask() {
        if (mPeopleFragment == null) {
            mPeopleFragment = new PeopleListFragment();
            mPeopleFragment.setViewTask(this);
            mPeopleFragment.setLiveBean(mLiveBean);
        }
        // Each call shows the same instance again, with the task and live bean set only on
        // creation.
        mPeopleFragment.showFragment(getChildFragmentManager());
    }

    @Override
    public void showUserDetailViewTask(String userId, boolean isPopWindow) {
        // Closes the people list first so the user detail is shown on its own.
        if (null != mPeopleFragment) {
            mPeopleFragment.dismissAllowingStateLoss();
        }
        UserDetailFragment.showFragment(userId, isPopWindow, getChildFragmentManager(), this);
    }

    @Override
    public void callBackFollowUserTask(boolean isFollow) {
        // Only a successful follow posts a local line and a FOLLOWMASTER IM message; the button
        // visibility follows isFollow either way.
        if (isFollow) {
            //发送关注消息
            InnerUserChatMessageBean bean = new InnerUserChatMessageBean();
            bean.setType(0);
            bean.setContent(
                    (null == UserSession.getInstance().getUserInfo() ? "" : UserSession.getInstance().getUserInfo().getUser().getUserName())
                            + " <font color='#66E8FF'>  关注了主播，不错过下一次直播</font>");
            mMessageView.insertOneMessage(bean);
            CommonIMManager.getInstance().sendOneMessageByIMService("FOLLOWMASTER", "", mLiveBean.getIm_group_id());
        }
        mLiveFollowButton.setVisibility(isFollow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showLiveCommentViewTask() {
        if (mCommentFragment == null) {
            mCommentFragment = new PostCommentFragment();
        }
        // Group id and send callback are reassigned on every show, after showFragment has been
        // called.
        mCommentFragment.showFragment(getChildFragmentManager());
        mCommentFragment.setGroupId(mLiveBean.getIm_group_id());
        mCommentFragment.setSendOneMessageCallback(new PostCommentFragment.SendOneMessageCallback() {
            @Override
            public void contentMsgCallback(String content) {
                // On send the dialog is dismissed and the text is echoed locally as a type 1 entry
                // with the current user's name and icon, or empty strings without user info.
                mCommentFragment.dismissAllowingStateLoss();
                if (mMessageView != null) {
                    mMessageView.insertOneMessage(new InnerUserChatMessageBean()
                            .setContent(content)
                            .setType(1)
                            .setUserName(
                                    null == UserSession.getInstance().getUserInfo() ? "" : UserSession.getInstance().getUserInfo().getUser().getUserName()
                            )
                            .setUserIcon(
                                    null == UserSession.getInstance().getUserInfo() ? "" : UserSession.getInstance().getUserInfo().getUser().getUserIcon()
                            )
                    );
                }
            }
        });
    }

    @Override
    public void showLiveMessageListTask() {
        // Opens the message list for the host's user id.
        CommentListFragment.showFragment(mLiveBean.getUser_id(), getChildFragmentManager());
    }

    @Override
    public void startShareLiveContentTask() {
        LiveShareFragment.show(mLiveDetail, getChildFragmentManager());
    }


    @Override
    public void startTakeLiveGiftEventTask() {
        LiveGiftFragment.show(mLiveBean.getLive_id(), mLiveDetail, getChildFragmentManager());
    }

    //显示点赞，仅第一次点赞时插入并发送点赞消息
    @Override
    public void showHeartViewAndSendHeartIMMessage() {
        // Flag cleared on first use, so later taps only add a heart.
        if (isFirstShowHeart) {
            isFirstShowHeart = false;
            InnerUserChatMessageBean bean = new InnerUserChatMessageBean();
            bean.setType(0);
            bean.setContent((null == UserSession.getInstance().getUserInfo() ? "" : UserSession.getInstance().getUserInfo().getUser().getUserName())
                    + "<font color='#66E8FF'>  我点赞了</font> ❤");
            mMessageView.insertOneMessage(bean);
            CommonIMManager.getInstance().sendOneMessageByIMService("FAVORITE", "", mLiveBean.getIm_group_id());
        }
        heartLayout.addRandomColorHeart();
    }

    @Override
    public void showTopRightCandyRedPacketInMainPage(CheckLiveRedPacketResponse response) {
        // Status 0 hides the icon; any other status shows and animates it.
        if (response.getStatus() == 0) {
            ivRedPacketIcon.setVisibility(View.GONE);
        } else {
            ivRedPacketIcon.setVisibility(View.VISIBLE);
            AnimUtils.animRedPacket(ivRedPacketIcon);
        }
    }

    @Override
    public void showClickCandyRedPacketPage(GetLiveRedPacketResponse response) {
        UserChatTipUtils.getInstance().showCandyTipDialog(getActivity(), response);
    }

    @Override
    public void insertSystemNoticeMessage(String noticeContent) {
        if (mMessageView != null) {
            // Type 2 marks system notice entries, which carry content only.
            mMessageView.insertOneMessage(new InnerUserChatMessageBean()
                    .setType(2)
                    .setContent(noticeContent));
        }
    }

    @Override
    public void onDestroy() {

        // Leaves the room and stops the notice loop, then unregisters the adapter before exiting
        // the IM group, so later IM messages no longer reach this fragment's views; all of this
        // runs before super.onDestroy().
        mPresenter.watcherOuterLiveRoomTask();
        mMessageBoxPresenter.stopLoopInsertSystemNoticeMessage();

        CommonIMManager.getInstance().removeIMCustomMessageCallBackAdapter(imCustomMessageCallBackAdapter);
        CommonIMManager.getInstance().exitIMGroup(mLiveBean.getIm_group_id(), false, false);
        super.onDestroy();
    }


    /**
     * Results of removing a follow are ignored.
     */
    @Override
    public void callBackDeleteUserFollowTask(boolean isSuccess) {

    }


    @Override
    public void callBackAddUserFollowTask(boolean isSuccess) {
        if (isSuccess) {
            // Reuses the follow path to post the local line and IM message and hide the button,
            // then shows a toast.
            callBackFollowUserTask(true);
            mLiveFollowButton.setVisibility(View.GONE);
            ToastUtils.makeText(getActivity(), R.string.live_bb_follow_user_success_text).show();
        } else {
            ToastUtils.makeText(getActivity(), R.string.live_bb_follow_user_failure_text).show();
        }
    }

    @OnClick({R2.id.id_video_exit_imageView, R2.id.id_video_comment_view, R2.id.id_video_mail_imageView,
            R2.id.id_video_share_imageView, R2.id.id_video_gift_imageView, R2.id.iv_redpacket_icon,
            R2.id.rl_base_content, R2.id.id_user_avatar_imageView, R2.id.id_live_follow_button
    })
    public void onClick(View view) {
        // Handlers are bound with R2 ids for ButterKnife, while the checks compare with R ids;
        // both name the same views.
        if (view.getId() == R.id.id_video_exit_imageView) {
            mViewTask.startExitLiveRoomTask();
        } else if (view.getId() == R.id.id_video_comment_view) {
            showLiveCommentViewTask();
        } else if (view.getId() == R.id.id_video_mail_imageView) {
            // Clears the unread red dot before opening the message list.
            mUserMailImageView.setImageResource(R.mipmap.live_bb_bottom_mail);
            showLiveMessageListTask();
        } else if (view.getId() == R.id.id_video_share_imageView) {
            startShareLiveContentTask();
        } else if (view.getId() == R.id.id_video_gift_imageView) {
            startTakeLiveGiftEventTask();
        } else if (view.getId() == R.id.iv_redpacket_icon) {
            // The result arrives through showClickCandyRedPacketPage, which shows the tip dialog.
            mMessageBoxPresenter.getLiveRedPacketTask(UserSession.getInstance().getUserId());
        } else if (view.getId() == R.id.rl_base_content) {
            showHeartViewAndSendHeartIMMessage();
        } else if (view.getId() == R.id.id_user_avatar_imageView) {
            // Tapping the host avatar opens the host's detail as a popup.
            showUserDetailViewTask(mLiveBean.getUser_id(), true);
        } else if (view.getId() == R.id.id_live_follow_button) {
            // The outcome arrives through callBackAddUserFollowTask.
            mFollowPresenter.addFollowForUserIdTask(mLiveBean.getUser_id());
        }
    }


}
