/*
 * Lets a viewer enter a room. enterRoom asks the play/url API for the stream address on an IO
 * thread, starts a TXLivePlayer on the given view on the main thread, then registers itself for IM
 * messages and applies to join the room's group. onNewMessages keeps only messages for the current
 * room and turns group-deleted system elements and JSON custom elements into listener calls.
 * sendRoomCustomMsg builds that same JSON with the user's own details. exitRoom cancels the
 * request, stops the player, unregisters and quits the group. mRoomId is the shared state:
 * enterRoom sets it, exitRoom clears it, and sending and receiving both check it.
 */
package tv.yixia.bobo.livekit.player.liveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.nio.charset.Charset;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import tv.yixia.bobo.livekit.model.GetCurrentOneLivePlayUrlResponse;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * A live room for a viewer: entering plays the room's stream (its address from play/url) and
 * joins the room's IM group; room messages are custom IM elements {cmd, msg, userId, userName,
 * userAvatar} handed to the listener.
 */
public class LiveRoom implements TIMMessageListener {

    /**
     * The same charset is used for encoding in sendRoomCustomMsg and for decoding in
     * onNewMessages, so the bytes round-trip.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ILiveRoomListener mListener;
    private TXLivePlayer mPlayer;
    private TXCloudVideoView mVideoView;
    private String mRoomId;
    /**
     * Starts empty rather than null, so a message sent before updateSelfUserInfo still carries
     * string values for these keys.
     */
    private String mSelfName = "";
    private String mSelfAvatar = "";
    /**
     * The pending play/url request. exitRoom disposes it, so an answer that arrives after leaving
     * starts no player.
     */
    private Disposable mEnterDisposable;

    public LiveRoom(Context context) {
        mContext = context;
    }

    public void updateSelfUserInfo(String userName, String userAvatar) {
        mSelfName = userName;
        mSelfAvatar = userAvatar;
    }

    public void setLiveRoomListener(ILiveRoomListener listener) {
        mListener = listener;
    }

    /**
     * mRoomId is set before the request returns, so exitRoom will try to quit the group even if
     * entering fails later. The callback gets exactly one result: a failed or empty answer, a
     * player start error, a thrown error, or the outcome of the group join.
     */
    public void enterRoom(final String roomId, final TXCloudVideoView videoView, final EnterRoomCallback callback) {
        mRoomId = roomId;
        mVideoView = videoView;
        mEnterDisposable = ApiLiveClient.getInstance().getApiLive().getCurrentOneLivePlayUrl(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DataResponse<GetCurrentOneLivePlayUrlResponse>>() {
                    @Override
                    public void accept(DataResponse<GetCurrentOneLivePlayUrlResponse> response) {
                        GetCurrentOneLivePlayUrlResponse data = response.getData();
                        // An envelope failure or missing data stops here, before any player
                        // exists, and passes on the server's code and message.
                        if (!response.isSuccess() || data == null) {
                            callback.onError(response.getCode(), response.getMessage());
                            return;
                        }
                        String url = data.getPlay_url();
                        mPlayer = new TXLivePlayer(mContext);
                        mPlayer.setPlayerView(videoView);
                        int result = mPlayer.startPlay(url, url != null && url.startsWith("rtmp://")
                                ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
                        // A nonzero start result means the player did not start. That value
                        // becomes the callback's error code, and the IM group is not joined.
                        if (result != 0) {
                            callback.onError(result, "cannot play " + url);
                            return;
                        }
                        // Registered before the join request, so group messages delivered right
                        // after the join already reach onNewMessages.
                        TIMManager.getInstance().addMessageListener(LiveRoom.this);
                        TIMGroupManager.getInstance().applyJoinGroup(roomId, "", new TIMCallBack() {
                            @Override
                            public void onError(int code, String desc) {
                                callback.onError(code, desc);
                            }

                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Request and parsing failures use -1 as the code. String.valueOf turns a
                        // null message into the text "null" instead of passing null on.
                        callback.onError(-1, String.valueOf(throwable.getMessage()));
                    }
                });
    }

    /**
     * Works without a prior enterRoom: with no room id it reports success right away. Each step
     * checks its own state, so it also unwinds an enterRoom that is still in progress or failed
     * halfway.
     */
    public void exitRoom(final ExitRoomCallback callback) {
        if (mEnterDisposable != null) {
            mEnterDisposable.dispose();
            mEnterDisposable = null;
        }
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
            mPlayer = null;
        }
        TIMManager.getInstance().removeMessageListener(this);
        String roomId = mRoomId;
        // mRoomId is cleared before the quit answer arrives. Sending and receiving for this room
        // stop at once, even if quitting the group then fails.
        mRoomId = null;
        if (roomId == null) {
            callback.onSuccess();
            return;
        }
        TIMGroupManager.getInstance().quitGroup(roomId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /**
     * callback may be null, in which case the outcome is simply dropped. Sending needs a room id,
     * which enterRoom sets.
     */
    public void sendRoomCustomMsg(String cmd, String msg, final SendCustomMessageCallback callback) {
        if (mRoomId == null) {
            if (callback != null) {
                callback.onError(-1, "not in a room");
            }
            return;
        }
        // Builds the shape onNewMessages reads back, for example
        // {"cmd":"c","msg":"m","userId":"u","userName":"n","userAvatar":"a"}. userId is whatever
        // TIMManager reports as the logged-in user.
        JsonObject json = new JsonObject();
        json.addProperty("cmd", cmd);
        json.addProperty("msg", msg);
        json.addProperty("userId", TIMManager.getInstance().getLoginUser());
        json.addProperty("userName", mSelfName);
        json.addProperty("userAvatar", mSelfAvatar);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.toString().getBytes(UTF_8));
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, mRoomId)
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) {
                            callback.onError(code, desc);
                        }
                    }

                    @Override
                    public void onSuccess(TIMMessage timMessage) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }

    /**
     * Only forwards the pause to the video view. The player and the group membership are not
     * touched here.
     */
    public void switchToBackground() {
        if (mVideoView != null) {
            mVideoView.onPause();
        }
    }

    public void switchToForeground() {
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        // Copies the fields into locals, so the whole batch is handled with one listener and one
        // room id even if they change meanwhile.
        final ILiveRoomListener listener = mListener;
        final String roomId = mRoomId;
        if (listener == null || roomId == null) {
            return false;
        }
        boolean handled = false;
        for (TIMMessage message : messages) {
            // Skips messages whose conversation peer is not the current room id, such as private
            // chats or other groups.
            if (message.getConversation() == null || !roomId.equals(message.getConversation().getPeer())) {
                continue;
            }
            for (int i = 0; i < message.getElementCount(); i++) {
                TIMElem elem = message.getElement(i);
                // A group-deleted system element means the room is gone. Other system subtypes
                // fall through and are ignored.
                if (elem.getType() == TIMElemType.GroupSystem
                        && ((TIMGroupSystemElem) elem).getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                    listener.onRoomClosed(roomId);
                    handled = true;
                } else if (elem.getType() == TIMElemType.Custom) {
                    try {
                        // Text that does not parse as a JSON object throws JsonSyntaxException,
                        // which is logged through onDebugLog without stopping the loop. Valid JSON
                        // without a cmd key is ignored silently.
                        JsonObject json = new Gson().fromJson(new String(((TIMCustomElem) elem).getData(), UTF_8), JsonObject.class);
                        if (json != null && json.has("cmd")) {
                            listener.onRecvRoomCustomMsg(roomId, text(json, "userId"), text(json, "userName"),
                                    text(json, "userAvatar"), text(json, "cmd"), text(json, "msg"));
                            handled = true;
                        }
                    } catch (JsonSyntaxException e) {
                        listener.onDebugLog("not a room message: " + e.getMessage());
                    }
                }
            }
        }
        return handled;
    }

    /**
     * Missing keys and JSON nulls become empty strings. For example, {"cmd":"x","msg":null} gives
     * cmd "x", msg "" and userName "". A number value such as 5 comes back as "5".
     */
    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    public interface EnterRoomCallback {
        void onError(int errorCode, String errorInfo);

        void onSuccess();
    }

    public interface ExitRoomCallback {
        void onError(int errorCode, String errorInfo);

        void onSuccess();
    }

    public interface SendCustomMessageCallback {
        void onError(int errorCode, String errorInfo);

        void onSuccess();
    }
}
