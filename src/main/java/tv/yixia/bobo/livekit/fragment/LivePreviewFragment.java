/*
 * Shows the viewer's overlay for one live room: a header with the host's name, id, avatar and
 * online count, a panel switcher, a chat list, gift and heart animations and a red packet icon.
 * Data reaches it three ways. The LiveDetail argument is read in onCreate. The presenters are
 * built with this fragment as their view and call back through the task interface methods. IM
 * custom messages arrive through the adapter registered with CommonIMManager. Lifecycle order
 * matters: onAttach stores the host callback, onCreate builds the presenters, onCreateView binds
 * the views, onActivityCreated fills the header and starts queries and IM, and onDestroy stops
 * them and leaves the group.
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
import android.widget.TextView;
import android.widget.ViewFlipper;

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
import tv.yixia.bobo.livekit.model.RewardInfo;
import tv.yixia.bobo.livekit.model.RewardNavBean;
import tv.yixia.bobo.livekit.model.UserBean;
import tv.yixia.bobo.livekit.presenter.LivePreviewPresenter;
import tv.yixia.bobo.livekit.presenter.MessageBoxPresenter;
import tv.yixia.bobo.livekit.presenter.RankListPresenter;
import tv.yixia.bobo.livekit.presenter.RoomPeoplePresenter;
import tv.yixia.bobo.livekit.simplelive.im.CommonIMManager;
import tv.yixia.bobo.livekit.simplelive.im.IIMCustomMessageCallBack;
import tv.yixia.bobo.livekit.simplelive.im.IMMessageBean;
import tv.yixia.bobo.livekit.simplelive.im.InnerUserChatMessageBean;
import tv.yixia.bobo.livekit.util.AnimUtils;
import tv.yixia.bobo.livekit.util.UserChatTipUtils;
import tv.yixia.bobo.livekit.view.LiveAndVideoCommonTask;
import tv.yixia.bobo.livekit.view.LiveHandlerTask;
import tv.yixia.bobo.livekit.view.LivePreviewTask;
import tv.yixia.bobo.livekit.view.RankListTask;
import tv.yixia.bobo.livekit.view.RoomPeopleTask;
import tv.yixia.bobo.livekit.widget.LiveMailView;
import tv.yixia.bobo.livekit.widget.LiveRankView;
import tv.yixia.bobo.livekit.widget.LiveToolsView;
import tv.yixia.bobo.livekit.widget.OnlinePeopleView;
import tv.yixia.bobo.livekit.widget.RewardLiveView;
import tv.yixia.bobo.livekit.widget.SwitchPanelView;
import tv.yixia.bobo.livekit.widget.giftlayout.RewardLayout;
import tv.yixia.bobo.livekit.widget.giftlayout.SendGiftBean;
import tv.yixia.bobo.livekit.widget.heartlayout.HeartLayout;

import tv.yixia.image.ImageManagerImpl;

import video.perfection.com.commonbusiness.user.UserSession;

/**
 * Acts as the view for the rank, people, preview and message box presenters, and also listens to
 * the header panel. Several of its task methods are called from its own click handler as well as
 * from outside.
 */
public class LivePreviewFragment extends BaseLiveFragment
        implements LiveAndVideoCommonTask, LivePreviewTask, RankListTask, RoomPeopleTask, SwitchPanelView.OnSlidePanelListener {
    @BindView(R2.id.id_user_avatar_imageView)
    ImageView mUserAvatarImageView;
    @BindView(R2.id.id_live_name_textView)
    TextView mLiveNameTextView;
    @BindView(R2.id.id_live_userId_textView)
    TextView mLiveUserIdTextView;
    @BindView(R2.id.id_online_count_textView)
    TextView mOnlineCountTextView;
    @BindView(R2.id.id_live_exit_imageView)
    ImageView mLiveExitImageView;
    @BindView(R2.id.id_live_mail_imageView)
    ImageView mUserMailImageView;
    @BindView(R2.id.id_live_panel_view)
    SwitchPanelView mLivePanelView;
    @BindView(R2.id.id_live_switcher_view)
    ViewFlipper mLiveSwitcher;
    @BindView(R2.id.id_online_people_view)
    OnlinePeopleView mOnlinePeopleView;
    @BindView(R2.id.id_live_rank_view)
    LiveRankView mRankView;
    @BindView(R2.id.id_reward_live_view)
    RewardLiveView mRewardLiveView;
    @BindView(R2.id.live_message_view)
    LiveMailView mMessageView;
    @BindView(R2.id.id_live_tools_view)
    LiveToolsView mToolsView;
    @BindView(R2.id.heart_layout)
    HeartLayout heartLayout;
    @BindView(R2.id.reward_layout)
    RewardLayout rewardLayout;
    @BindView(R2.id.iv_redpacket_icon)
    ImageView ivRedPacketIcon;
    @BindView(R2.id.iv_big_btcoin_icon)
    ImageView ivBtCoinIcon;

    /**
     * 详情页的一些回调,私有通道.
     */
    private LiveHandlerTask mViewTask;
    /**
     * 直播详情的数据,页面初始化的时候到达.注意不要报null
     */
    private LiveDetail mLiveDetail;
    /**
     * The LiveBean is taken from mLiveDetail once in onCreate and handed to the presenters. Its
     * ids (user, live, IM group) are read from here for the rest of the fragment's life.
     */
    private LiveBean mLiveBean;
    private RankListPresenter mRankPresenter;
    private RoomPeoplePresenter mRoomPeoplePresenter;
    private LivePreviewPresenter mPresenter;
    private MessageBoxPresenter mMessageBoxPresenter;
    /**
     * 直播间在线人数
     */
    private int mOnLinePeopleCount;

    /**
     * 评论的Fragment.
     */
    private PostCommentFragment mCommentFragment;

    /**
     * 私有通道,通知主页面进行一些操作.
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes the host Activity's Context a precondition. A host that does not
        // implement LiveHandlerTask throws ClassCastException when the fragment attaches.
        mViewTask = (LiveHandlerTask) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        // The fragment must be created with arguments holding a LiveDetail under the key "data".
        // The next line dereferences it at once, so missing arguments fail here, before any view
        // exists.
        mLiveDetail = (LiveDetail) bundle.getParcelable("data");
        mLiveBean = mLiveDetail.getLive();
        // Each presenter receives the Activity, this fragment's Lifecycle and this fragment as its
        // task. Results come back through methods such as updateRewardCoinListTask and
        // updateRoomOnLinePeopleNumTask.
        mRankPresenter = new RankListPresenter(getActivity(), getLifecycle(), this);

        mRoomPeoplePresenter = new RoomPeoplePresenter(getActivity(), getLifecycle(), this);
        mRoomPeoplePresenter.setLiveBean(mLiveBean);

        mPresenter = new LivePreviewPresenter(getActivity(), getLifecycle(), this);
        mPresenter.setLiveBean(mLiveBean);
        mMessageBoxPresenter = new MessageBoxPresenter(getActivity(), getLifecycle(), this);
        mMessageBoxPresenter.setLiveBean(mLiveBean);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.live_bb_live_preview, container, false);
        // Binding here fills every @BindView field and wires the @OnClick handler below. No view
        // field may be touched before this line runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tools view gets the host's callback, while the online people view gets this
        // fragment, so its clicks come back to showLiveOnLinePeopleTask and
        // showUserDetailViewTask.
        mToolsView.setmViewTask(mViewTask);
        mOnlinePeopleView.setmViewTask(this);
        mRankView.attachFragment(getChildFragmentManager());
        mLivePanelView.setOnSlidePanelListener(this);

        // 初始化启动的页面是直播主页面
        mLivePanelView.switchPanelTask(4097);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The header is filled first from the argument data, including the starting online count
        // taken from user_num. The people query started next can then overwrite that count with
        // fresher values.
        updateLiveDetailTask(mLiveDetail);
        mRoomPeoplePresenter.obtainRoomPeopleListTask("");
        mRoomPeoplePresenter.startLoopQueryOnLinePeopleNumTask();

        mRankPresenter.getRewardCoinListTask();
        mRankPresenter.startLoopQueryTotalRewardInfoTask(mLiveBean.getUser_id());

        // The red packet check answers through showTopRightCandyRedPacketInMainPage, which decides
        // whether the top-right icon is shown.
        mMessageBoxPresenter.checkLiveRedPacket(UserSession.getInstance().getUserId());
        mMessageBoxPresenter.beginLoopInsertSystemNoticeMessage();

        // The group is joined before the adapter is registered. onDestroy undoes both steps in the
        // reverse order.
        CommonIMManager.getInstance().joinIMGroup(mLiveBean.getIm_group_id(), true);

        CommonIMManager.getInstance().registerIMCustomMessageCallBackAdapter(imCustomMessageCallBackAdapter);
    }

    /**
     * Each handler turns one kind of custom IM message into a change on screen. Chat messages use
     * type 1 with a name and icon, and system-style notices use type 0 with an HTML content
     * string.
     */
    private IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter imCustomMessageCallBackAdapter = new IIMCustomMessageCallBack.IMCustomMessageCallBackAdapter() {
        @Override
        public void getUserChatMessage(IMMessageBean message) {
            // The sender's name and icon are read without a null check on from_user. Unlike the
            // enter and leave handlers below, this handler relies on from_user always being
            // present.
            InnerUserChatMessageBean bean = new InnerUserChatMessageBean()
                    .setType(1)
                    .setContent(message.getContent())
                    .setUserName(message.getExt().getFrom_user().getUserName())
                    .setUserIcon(message.getExt().getFrom_user().getUserIcon());
            mMessageView.insertOneMessage(bean);
        }

        @Override
        public void getUserFavoriteMessage(IMMessageBean message) {
            mMessageView.insertOneMessage(new InnerUserChatMessageBean()
                    .setType(0)
                    .setContent(message.getExt().getFrom_user().getUserName() + "<font color='#66E8FF'>" + "  我点赞了" + "</font>" + "❤"));

            // Adds one heart animation for each like message received.
            heartLayout.addRandomColorHeart();
        }

        @Override
        public void getUserFollowMasterMessage(IMMessageBean message) {
            mMessageView.insertOneMessage(new InnerUserChatMessageBean()
                    .setType(0)
                    .setContent(message.getExt().getFrom_user().getUserName() + "<font color='#66E8FF'>" + "  关注了主播，不错过下一次直播" + "</font>"));
        }

        @Override
        public void getUserEnterRoomMessage(IMMessageBean message) {
            IMMessageBean.Ext.FromUser fromUser = message.getExt().getFrom_user();
            // Enter messages without a sender are ignored entirely, so neither the chat line nor
            // the count changes for them.
            if(fromUser != null){
                mMessageView.insertOneMessage(new InnerUserChatMessageBean()
                        .setType(0)
                        .setContent(fromUser.getUserName() + "<font color='#66E8FF'>" + "  进入了直播" + "</font>"));

                UserBean userBean = new UserBean();
                userBean.setUserId(fromUser.getUserId());
                userBean.setUserIcon(fromUser.getUserIcon());
                userBean.setUserName(fromUser.getUserName());

                // The pre-increment updates the shared counter first and then passes the new
                // value. For example, a count of 12 becomes 13 on screen, and the avatar is added
                // to the online strip.
                updateRoomOnLinePeopleNumTask(++mOnLinePeopleCount);
                mOnlinePeopleView.addOnLinePeopleTask(userBean);
            }
        }

        @Override
        public void getUserLeaveRoomMessage(IMMessageBean message) {
            IMMessageBean.Ext.FromUser fromUser = message.getExt().getFrom_user();
            if(fromUser != null){
                // A leave message with a count of 0 passes -1, which updateRoomOnLinePeopleNumTask
                // clamps back to 0. The departing user's avatar is removed by user id.
                updateRoomOnLinePeopleNumTask(--mOnLinePeopleCount);
                mOnlinePeopleView.removeOnLinePeopleTask(fromUser.getUserId());
            }
        }

        @Override
        public void getUserRewardMessage(IMMessageBean message) {
            // Animation types 1 and 2 both queue the same gift banner for 3500 ms together with
            // the combo count. Type 2 can also play the coin animation, and any other type shows
            // nothing.
            switch (message.getExt().getGift().getAni_type()) {
                case 1:
                    UserChatTipUtils.getInstance().assembleRewardLayout(rewardLayout).put(new SendGiftBean(
                            message.getExt().getFrom_user().getUserId(),
                            message.getExt().getFrom_user().getUserIcon(),
                            "送出" + message.getExt().getGift().getDesc(),
                            message.getExt().getFrom_user().getUserName(),
                            message.getExt().getGift().getImg(),
                            3500L, message.getExt().getCombo_num()
                    ));
                    break;
                case 2:
                    UserChatTipUtils.getInstance().assembleRewardLayout(rewardLayout).put(new SendGiftBean(
                            message.getExt().getFrom_user().getUserId(),
                            message.getExt().getFrom_user().getUserIcon(),
                            "送出" + message.getExt().getGift().getDesc(),
                            message.getExt().getFrom_user().getUserName(),
                            message.getExt().getGift().getImg(),
                            3500L, message.getExt().getCombo_num()
                    ));
                    if(8 == message.getExt().getGift().getId()){//比特币动画
                        // Both the Context and the icon are passed inside WeakReferences, so the
                        // animation helper does not hold a strong reference to them.
                        AnimUtils.animBtc(
                                new WeakReference<>(getContext()),
                                new WeakReference<>(ivBtCoinIcon));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void getUserRedPacketMessage(IMMessageBean message) {
            // Only the exact method string "show" makes the icon visible, starts its shake and
            // opens the popup with the message text. Any other value hides the icon.
            if(message.getExt().getMethord().equals("show")){
                ivRedPacketIcon.setVisibility(View.VISIBLE);

                AnimUtils.animRedPacket(ivRedPacketIcon);

                UserChatTipUtils.getInstance().showSomeOneSendCandyPopupWindow(
                        message.getExt().getMsg(), getActivity()
                );
            } else {
                ivRedPacketIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void getUserDotMessage(IMMessageBean message) {
            // Swaps the mail icon to its red-dot version. The mail click in startClickEventTask
            // swaps it back.
            mUserMailImageView.setImageResource(R.mipmap.live_bb_bottom_mail_red_dot);
        }
    };

    /**
     * 更新主页面界面启动后面的信息
     */
    private void updateLiveDetailTask(LiveDetail liveDetail) {
        // Expects liveDetail to carry a user, and requires the views to be bound already, which
        // onActivityCreated guarantees.
        final UserBean userBean = liveDetail.getUser();
        mOnLinePeopleCount = mLiveBean.getUser_num();
        mOnlineCountTextView.setText(getString(R.string.live_bb_video_online_count_text, mOnLinePeopleCount));
        mLiveNameTextView.setText(userBean.getUserName());
        mLiveUserIdTextView.setText(getString(R.string.live_bb_video_user_id_text, userBean.getIdentName()));
        ImageManagerImpl.getDelegate().load(this, mUserAvatarImageView, userBean.getUserIcon(), R.drawable.live_placeholder_drawable);
    }

    /**
     * 更新打赏记录
     *
     * @param rewardInfoList
     */
    @Override
    public void updateRewardInfoListTask(List<RewardInfo> rewardInfoList) {
        mRewardLiveView.updateRewardListTask(rewardInfoList);
    }

    /**
     * 更新打赏排行榜.
     *
     * @param coinNavList
     */
    @Override
    public void updateRewardCoinListTask(List<RewardNavBean> coinNavList) {
        // The host's user id is set before the list so the reward view has it when it handles the
        // new entries. The rank view receives the same list keyed by live id and host id.
        mRewardLiveView.setUserId(mLiveBean.getUser_id());
        mRewardLiveView.setRewardNavBeanList(coinNavList);
        mRankView.updateCoinNavListTask(mLiveBean.getLive_id(), mLiveBean.getUser_id(), coinNavList);
    }

    @Override
    public void updateRoomOnLinePeopleNumTask(int onlineCount) {
        // Updates that arrive while the fragment is detached or not added are dropped, so
        // getString and the TextView are not used without a host. Negative counts are stored and
        // shown as 0.
        if (!isDetached() && isAdded()) {
            mOnLinePeopleCount = onlineCount < 0 ? 0 : onlineCount;
            mOnlineCountTextView.setText(getString(R.string.live_bb_video_online_count_text, mOnLinePeopleCount));
        }
    }

    @Override
    public void updatePeopleListTask(PeopleBean peopleBean) {
        mOnlinePeopleView.updateOnLinePeopleListTask(peopleBean.getList());
    }

    @Override
    public void showLiveOnLinePeopleTask() {
        // The people list is created lazily and then reused, so its view task and LiveBean are set
        // only on the first open.
        if (mPeopleFragment == null) {
            mPeopleFragment = new PeopleListFragment();
            mPeopleFragment.setViewTask(this);
            mPeopleFragment.setLiveBean(mLiveBean);
        }
        mPeopleFragment.showFragment(getChildFragmentManager());
    }

    private PeopleListFragment mPeopleFragment;

    @Override
    public void showUserDetailViewTask(String userId, boolean isShowTop) {
        // Closes the people list, if it was ever created, before the user detail opens. The detail
        // then is not stacked over the list.
        if (mPeopleFragment != null) {
            mPeopleFragment.dismissAllowingStateLoss();
        }
        UserDetailFragment.showFragment(userId, isShowTop, getChildFragmentManager());
    }

    @Override
    public void callBackFollowUserTask(boolean isFollow) {
    }

    @Override
    public void showLiveCommentViewTask() {
        // The comment fragment is created once and reused. Its group id and send callback are set
        // again after each show, with the later callback replacing the earlier one.
        if(mCommentFragment==null){
            mCommentFragment=new PostCommentFragment();
        }
        mCommentFragment.showFragment(getChildFragmentManager());
        mCommentFragment.setGroupId(mLiveBean.getIm_group_id());
        mCommentFragment.setSendOneMessageCallback(new PostCommentFragment.SendOneMessageCallback() {
            @Override
            public void contentMsgCallback(String message) {
                // A sent message is echoed into the local chat list right away as a type 1 entry.
                // The name and icon come from the session and become empty strings when there is
                // no user info.
                mCommentFragment.dismissAllowingStateLoss();
                if(mMessageView!=null){
                    mMessageView.insertOneMessage(new InnerUserChatMessageBean()
                            .setType(1)
                            .setContent(message)
                            .setUserName(UserSession.getInstance().getUserInfo() == null ? "" :
                                    UserSession.getInstance().getUserInfo().getUser().getUserName())
                            .setUserIcon(UserSession.getInstance().getUserInfo() == null ? "" :
                                    UserSession.getInstance().getUserInfo().getUser().getUserIcon())
                    );
                }
            }
        });
    }

    @Override
    public void showLiveMessageListTask() {
        CommentListFragment.showFragment(mLiveBean.getUser_id(), getChildFragmentManager());
    }

    @Override
    public void startShareLiveContentTask() {
        LiveShareFragment.show(mLiveDetail, getChildFragmentManager());
    }

    @Override
    public void showTopRightCandyRedPacketInMainPage(CheckLiveRedPacketResponse dataBean) {
        // Status 0 hides the icon. Every other status shows it and starts the shake.
        if(dataBean.getStatus() == 0){
            ivRedPacketIcon.setVisibility(View.GONE);
        } else {
            //显示主页面按钮
            ivRedPacketIcon.setVisibility(View.VISIBLE);

            //抖动动画
            AnimUtils.animRedPacket(ivRedPacketIcon);
        }
    }

    @Override
    public void showClickCandyRedPacketPage(GetLiveRedPacketResponse dataBean) {
        // The response from getLiveRedPacketTask, started by a click on the red packet icon, is
        // shown as a dialog.
        UserChatTipUtils.getInstance().showCandyTipDialog(getActivity(), dataBean
        );
    }

    @Override
    public void insertSystemNoticeMessage(String system_message) {
        // The null guard lets notices that arrive before binding, or after the views are gone, be
        // skipped instead of failing.
        if(mMessageView!=null){
            mMessageView.insertOneMessage(new InnerUserChatMessageBean()
                    .setType(2)
                    .setContent(system_message)
            );
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy while the presenters and mLiveBean are still set. It stops
        // the notice loop, then detaches the IM adapter, then leaves the group.
        mPresenter.startLiveFinishTask();
        mMessageBoxPresenter.stopLoopInsertSystemNoticeMessage();

        CommonIMManager.getInstance().removeIMCustomMessageCallBackAdapter(imCustomMessageCallBackAdapter);
        CommonIMManager.getInstance().exitIMGroup(mLiveBean.getIm_group_id(), false, true);

        super.onDestroy();
    }

    /**
     * 修改头布局的切换状态集
     *
     * @param state 4096, 4097 或 4098
     */
    @Override
    public void onChanged(int state) {
        // Maps the three panel states onto flipper children 0, 1 and 2, so the 4097 set in
        // onViewCreated starts on child 1. Any other value leaves the current child unchanged.
        if (state == 4096) {
            mLiveSwitcher.setDisplayedChild(0);
        } else if (state == 4097) {
            mLiveSwitcher.setDisplayedChild(1);
        } else if (state == 4098) {
            mLiveSwitcher.setDisplayedChild(2);
        }
    }

    /**
     * The annotation uses R2 ids for ButterKnife, while the body compares against R ids at run
     * time. Each branch matches one of the six listed views.
     */
    @OnClick({R2.id.id_live_exit_imageView
            , R2.id.id_live_comment_imageView
            , R2.id.id_live_share_imageView
            , R2.id.id_live_mail_imageView
            , R2.id.iv_redpacket_icon
            , R2.id.id_user_avatar_imageView
    })
    public void startClickEventTask(View view) {
        if (view.getId() == R.id.id_live_exit_imageView) {
            ExitLiveFragment.showFragment(getChildFragmentManager());
        } else if (view.getId() == R.id.id_live_comment_imageView) {
            showLiveCommentViewTask();
        } else if (view.getId() == R.id.id_live_share_imageView) {
            startShareLiveContentTask();
        } else if (view.getId() == R.id.id_live_mail_imageView) {
            // Opening the message list also clears the red dot set by getUserDotMessage.
            mUserMailImageView.setImageResource(R.mipmap.live_bb_bottom_mail);
            // 消息盒子功能: 信封小红点隐藏
            showLiveMessageListTask();
        } else if (view.getId() == R.id.iv_redpacket_icon) {
            mMessageBoxPresenter.getLiveRedPacketTask(UserSession.getInstance().getUserId());
        } else if (view.getId() == R.id.id_user_avatar_imageView) {
            // The avatar opens the host's own detail with isShowTop true, going through the same
            // path that closes any open people list.
            showUserDetailViewTask(mLiveBean.getUser_id(), true);
        }
    }
}
