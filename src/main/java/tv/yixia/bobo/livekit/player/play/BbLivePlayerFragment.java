/*
 * Plays a live room's stream for a viewer and follows that room's messages. onCreate reads the
 * room, pusher and member-count arguments plus the local user's profile, and onCreateView binds
 * the views, fetches the shared LiveRoom and enters the room. Lifecycle callbacks leave and
 * re-enter the room through startPlay and stopPlay, whose mPlaying flag keeps each enter matched
 * by one exit. Room events arrive through ILiveRoomListener, where custom messages are routed by a
 * numeric command. Room closure and playback errors both end in showErrorAndQuit, which stops
 * play, sets the activity result and shows a one-time error dialog.
 */
package tv.yixia.bobo.livekit.player.play;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.base.BaseLiveFragment;
import tv.yixia.bobo.livekit.player.liveroom.ILiveRoomListener;
import tv.yixia.bobo.livekit.player.liveroom.LiveRoom;
import tv.yixia.bobo.livekit.player.roomutil.commondef.PusherInfo;
import tv.yixia.bobo.livekit.player.xiaozhibo.common.TCLiveRoomMgr;
import tv.yixia.bobo.livekit.player.xiaozhibo.common.activity.ErrorDialogFragment;
import tv.yixia.bobo.livekit.player.xiaozhibo.im.TCChatEntity;
import tv.yixia.bobo.livekit.player.xiaozhibo.im.TCSimpleUserInfo;
import tv.yixia.bobo.livekit.player.xiaozhibo.login.TCUserMgr;

import video.image.span.BundleUtils;

public class BbLivePlayerFragment extends BaseLiveFragment implements ILiveRoomListener {

    private static final String TAG = "BbLivePlayerFragment";


    @BindView(R.id.video_view)
    TXCloudVideoView mTXCloudVideoView;

    @BindView(R.id.background)
    ImageView mBgImageView;

    /**
     * Result code passed to setResult in showErrorAndQuit, with the error text under the
     * "activity_result" extra.
     */
    public static final int START_LIVE_PLAY = 100;

    /**
     * True from the moment enterRoom is requested until stopPlay runs; it is set before the enter
     * callback fires, so a second startPlay call in between does not enter twice.
     */
    private   boolean mPlaying = false;

    protected  String mPlayUrl = "";


    protected String mPusherId;

    private String mPusherNickname;
    private String mGroupId = "";
    private String mFileId = "";

    protected String mUserId = "";
    protected String mNickname = "";
    protected String mHeadPic = "";
    private String mTimeStamp = "";

    /**
     * Seeded from the "member_count" argument and lowered by member-left messages, never going
     * below zero.
     */
    private long        mCurrentMemberCount = 0; //现在组内人数

    /**
     * While true, pause and resume keep the room joined and only switch it between background and
     * foreground instead of exiting and re-entering.
     */
    private boolean     mIsBeingLinkMic     = false;

    private ErrorDialogFragment mErrDlgFragment = new ErrorDialogFragment();

    /**
     * Set only when onPause actually stopped play, so onResume knows a re-entry is owed.
     */
    protected  boolean mPausing = false;


    protected  LiveRoom  mLiveRoom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        mPusherId = BundleUtils.getString(bundle, "pusher_id");
        mPlayUrl = BundleUtils.getString(bundle, "play_url");
        mGroupId = BundleUtils.getString(bundle, "group_id");
        mPusherNickname = BundleUtils.getString(bundle, "pusher_name");
        // Long.decode also accepts hex ("0x1F" gives 31) and leading-zero octal ("010" gives 8),
        // so a plain decimal "12" gives 12.
        mCurrentMemberCount = java.lang.Long.decode(BundleUtils.getString(bundle, "member_count"));
        mFileId = BundleUtils.getString(bundle, "file_id");
        mTimeStamp = BundleUtils.getString(bundle, "timestamp");

        mUserId = TCUserMgr.getInstance().getUserId();
        mNickname = TCUserMgr.getInstance().getNickname();
        mHeadPic = TCUserMgr.getInstance().getHeadPic();

        // An empty nickname falls back to the user id, so messages sent under this profile still
        // carry a name.
        if(TextUtils.isEmpty(mNickname)){
            mNickname = mUserId;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        View view = inflater.inflate(R.layout.live_bb_live_player_fragment,container,false);

        ButterKnife.bind(this,view);

        // The self profile is updated here, before startPlay enters the room.
        mLiveRoom = TCLiveRoomMgr.getLiveRoom(getActivity());
        mLiveRoom.updateSelfUserInfo(mNickname, mHeadPic);

        // Must follow ButterKnife.bind, because enterRoom renders into mTXCloudVideoView, which is
        // only assigned by the binding.
        startPlay();

        return view;
    }



    @Override
    public void onResume() {
        super.onResume();

        // Clearing mPausing here keeps the block below from re-entering a room that was never
        // left.
        if(mIsBeingLinkMic) {
            mLiveRoom.switchToForeground();
            mPausing = false;
        }

        if(mPausing){
            mPausing = false;
            startPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Outside link-mic, pausing leaves the room entirely and marks it for re-entry in
        // onResume.
        if(!mIsBeingLinkMic){
            mPausing = true;
            stopPlay(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(mIsBeingLinkMic) {
            mLiveRoom.switchToBackground();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Final exit; if onPause or an error already stopped play, the mPlaying guard makes this a
        // no-op.
        stopPlay(true);
    }

    @Override
    public void onGetPusherList(List<PusherInfo> pusherList) {

    }

    @Override
    public void onPusherJoin(PusherInfo pusherInfo) {

    }

    @Override
    public void onPusherQuit(PusherInfo pusherInfo) {

    }

    @Override
    public void onRecvJoinPusherRequest(String userId, String userName, String userAvatar) {

    }

    @Override
    public void onKickOut() {

    }

    @Override
    public void onRecvPKRequest(String roomId, String userId, String userName, String userAvatar) {

    }

    @Override
    public void onRecvPKFinishRequest(String userid) {

    }

    @Override
    public void onRecvRoomTextMsg(String roomid, String userId, String userName, String userAvatar, String msg) {
        // Plain room text takes the same path as custom command 1.
        handleTextMsg(new TCSimpleUserInfo(userId, userName, userAvatar), msg);
    }

    /**
     * A cmd that does not parse as an integer is ignored. Codes outside 1 to 5 are ignored.
     */
    @Override
    public void onRecvRoomCustomMsg(String roomid, String userId, String userName, String userAvatar, String cmd, String msg) {

        TCSimpleUserInfo userInfo = new TCSimpleUserInfo(userId, userName, userAvatar);
        int cmdType;
        try {
            // For example, cmd "3" gives 3 and routes to handleMemberQuitMsg, while "abc" throws
            // and the message is dropped.
            cmdType = Integer.valueOf(cmd);
        } catch (NumberFormatException e) {
            return;
        }
        // 1: text, 2: member joined, 3: member left, 4: praise, 5: danmu
        switch (cmdType){
            case 1:
                handleTextMsg(userInfo,msg);
                return;
            case 2:
                handleMemberJoinMsg(userInfo);
                return;
            case 3:
                handleMemberQuitMsg(userInfo);
                return;
            case 4:
                handlePraiseMsg(userInfo);
                return;
            case 5:
                handleDanmuMsg(userInfo,msg);
                return;
        }
    }

    @Override
    public void onRoomClosed(String roomId) {
        showErrorAndQuit("直播已结束");
    }

    @Override
    public void onDebugLog(String log) {
        TXLog.d(TAG,log);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        showErrorAndQuit("视频流播放失败，Error:" + errorCode + " " + errorMessage);
    }


    protected void startPlay(){
        if(!mPlaying){
            // The listener is registered before entering so that room events raised during entry
            // reach this fragment.
            mLiveRoom.setLiveRoomListener(this);
            mLiveRoom.enterRoom(this.mGroupId, mTXCloudVideoView, new LiveRoom.EnterRoomCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    showErrorAndQuit("加入房间失败，Error:" + errorCode);
                }

                @Override
                public void onSuccess() {
                    mBgImageView.setVisibility(View.GONE);
                    // Announces this viewer with command "2", which receivers route to
                    // handleMemberJoinMsg.
                    mLiveRoom.sendRoomCustomMsg(String.valueOf(2), "", null);
                }
            });
            mPlaying = true;
        }
    }

    protected  void stopPlay(boolean clearLastScreen){
        if(mPlaying && mLiveRoom != null){
            // Sends the member-left command "3" while still in the room, before exiting.
            mLiveRoom.sendRoomCustomMsg(String.valueOf(3), "", null);
            mLiveRoom.exitRoom(new LiveRoom.ExitRoomCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    TXLog.w(TAG,"exit room error : " + errorInfo);
                }

                @Override
                public void onSuccess() {
                    TXLog.d(TAG,"exit room success ");
                }
            });
            mPlaying = false;
            // Detaching the listener stops further room callbacks reaching this fragment after it
            // has left.
            mLiveRoom.setLiveRoomListener(null);
        }
    }

    protected void showErrorAndQuit(String errorMsg){

        // Play is stopped even when the fragment is detached, since the null-activity return comes
        // afterwards.
        stopPlay(true);
        Intent intent = new Intent();
        intent.putExtra("activity_result", errorMsg);
        if (getActivity() == null) {
            return;
        }
        getActivity().setResult(START_LIVE_PLAY, intent);


        // The isAdded check keeps repeated errors from adding the same dialog twice, and a
        // finishing activity gets no dialog.
        if ( !mErrDlgFragment.isAdded() && !getActivity().isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);

            FragmentTransaction beginTransaction = this.getChildFragmentManager().beginTransaction();
            beginTransaction.add(mErrDlgFragment, "loading");
            // commitAllowingStateLoss lets the dialog be added even after the state has been
            // saved, as when an error arrives while the app is in the background.
            beginTransaction.commitAllowingStateLoss();
        }

    }

    private void notifyMsg(final TCChatEntity entity) {

    }

    public void handleMemberJoinMsg(TCSimpleUserInfo user) {

    }

    public void handleMemberQuitMsg(TCSimpleUserInfo user) {
        // A quit arriving at zero only logs, so duplicate quit messages cannot push the count
        // negative.
        if (mCurrentMemberCount > 0) {
            mCurrentMemberCount--;
        }else {
            Log.d(TAG, "接受多次退出请求，目前人数为负数");
        }
    }

    public void handlePraiseMsg(TCSimpleUserInfo user) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("通知");
        // The notice text uses the sender's user id when the nickname is empty.
        if (TextUtils.isEmpty(user.nickname))
            entity.setContext(user.userid + "点了个赞");
        else
            entity.setContext(user.nickname + "点了个赞");

    }

    public void handleDanmuMsg(TCSimpleUserInfo user, String msg) {

    }

    public void handleTextMsg(TCSimpleUserInfo userInfo, String msg) {
        final TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContext(msg);
        // Type 0 marks an ordinary chat line before it goes to notifyMsg.
        entity.setType(0);
        notifyMsg(entity);
    }

}
