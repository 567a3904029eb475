/*
 * Shows a bottom-anchored gift dialog for a live stream. It loads a gift list through a presenter,
 * lets the user pick one, and sends it either as a red packet or as a reward. The presenter
 * reports back through the LiveGiftView callbacks (candyList, checkRewardPwdResult, rewardResult,
 * sendCandyResponse), and each one drives the next step. A reward first checks for a payment
 * password unless one was cached from an earlier reward. Each successful reward starts a 15-second
 * countdown with a pulsing send button; picking a different gift while it runs cancels the
 * countdown and restores the button.
 */
package tv.yixia.bobo.livekit.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.wallet.JsonCallback;
import com.lanvevio.host.wallet.StringCallback;
import com.lanvevio.host.wallet.WalletModule;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.adapter.LiveGiftListAdapter;
import tv.yixia.bobo.livekit.base.BaseDialogFragment;
import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.LiveDetail;
import tv.yixia.bobo.livekit.model.UserBean;
import tv.yixia.bobo.livekit.presenter.LiveGiftPresenter;
import tv.yixia.bobo.livekit.simplelive.im.GiftBean;
import lab.com.commonview.toast.ToastUtils;

import video.perfection.com.commonbusiness.user.UserSession;

public class LiveGiftFragment extends BaseDialogFragment implements LiveGiftListAdapter.ItemSelector, LiveGiftPresenter
        .LiveGiftView {

    private static final String TAG = "LiveGiftFragment";
    @BindView(R.id.live_cb_gift_type)
    CheckBox mCbGiftType;
    @BindView(R.id.live_pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.live_gift_send)
    Button mTvSendGift;
    @BindView(R.id.tv_gift_left)
    TextView mTvGiftLeft;
    @BindView(R.id.rv_gift_live)
    RecyclerView mRvLiveGift;
    private View mRootView;
    private Unbinder mUnbinder;
    private LiveGiftPresenter mLiveGiftPresenter;
    private LiveDetail mLiveDetail;
    private LiveGiftListAdapter mAdapter;
    /**
     * Set by onSelected and read by sendGift, checkRewardPwdResult and rewardResult, so a gift
     * must be chosen before anything is sent.
     */
    private GiftBean mCurrentSelectedGift;
    /**
     * Password returned with an earlier reward result; while it is non-empty, sendGift skips the
     * password check and reuses it.
     */
    private String mCurrentPwd;
    /**
     * Created on the first successful reward and reused after that.
     */
    private GiftCountDownTimer mGiftTimer;
    /**
     * Send button height before any countdown animation. It stays 0 until the first reward, is
     * then captured once, and is used to restore the button.
     */
    private int mNormalHeight;

    /**
     * Packs the live id and the parcelable LiveDetail into the arguments; onCreateView and the
     * red-packet path read the detail back from the "data" key.
     */
    public static LiveGiftFragment newInstance(String liveId, LiveDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putString("key_live_id", liveId);
        bundle.putParcelable("data", detail);
        LiveGiftFragment left_live_alert_fragment = new LiveGiftFragment();
        left_live_alert_fragment.setArguments(bundle);
        return left_live_alert_fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The root view is inflated and bound once per view lifecycle. The arguments and the layout
        // manager are reapplied on every call.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.live_gift_fragment_layout, null, false);
            mUnbinder = ButterKnife.bind(this, mRootView);
        }
        // Read on every call, so mLiveDetail matches the arguments even when the root view is
        // reused.
        mLiveDetail = getArguments().getParcelable("data");
        initViews();
        return mRootView;
    }

    private void initViews() {
        // Gifts scroll in a single horizontal row.
        mRvLiveGift.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvLiveGift.setLayoutManager(layoutManager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupStyle needs getDialog(), which is available by this point.
        setupStyle();
        initPresenter();
    }

    private void initPresenter() {
        // The presenter receives the lifecycle, and the gift list is requested as soon as the
        // presenter exists.
        mLiveGiftPresenter = new LiveGiftPresenter(getContext(), getLifecycle(), this);
        loadGiftList();
    }

    private void loadGiftList() {
        // The progress bar stays visible until candyList or onLoadGiftFailed hides it.
        mPbLoading.setVisibility(View.VISIBLE);
        String id = UserSession.getInstance().getUserId();
        // A checked box requests type "2" and an unchecked box type "1"; the same user id goes
        // with both.
        String type = mCbGiftType.isChecked() ? "2" : "1";
        mLiveGiftPresenter.loadCandyList(id, type);
    }

    private void setupStyle() {
        Window window = getDialog().getWindow();
        // The transparent background lets the layout's own shape show. The dim flag at 0.6 darkens
        // the screen behind, and bottom gravity with full width and wrapped height makes the
        // dialog a bottom sheet.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        params.gravity = Gravity.BOTTOM;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

    }

    /**
     * The checked value is ignored, because loadGiftList reads the checkbox state itself.
     */
    @OnCheckedChanged(R.id.live_cb_gift_type)
    public void giftTypeChecked(boolean checked) {
        loadGiftList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields and listeners. mRootView is nulled so the next
        // onCreateView inflates and binds a fresh layout.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        mRootView = null;
    }

    @Override
    public void candyList(ArrayList<GiftBean> arrayList) {
        mPbLoading.setVisibility(View.GONE);
        RecyclerView recyclerView = mRvLiveGift;
        LiveGiftListAdapter adapter;
        // The adapter is created once and kept across reloads, so a type switch replaces its
        // contents instead of building a new adapter.
        if (mAdapter == null) {
            adapter = new LiveGiftListAdapter(getContext(), this);
            mAdapter = adapter;
        } else {
            adapter = mAdapter;
        }
        recyclerView.setAdapter(adapter);
        // Clearing before adding makes each response replace the list rather than append to it.
        mAdapter.clearAll();
        mAdapter.addDataList(arrayList);
    }

    @Override
    public void onLoadGiftFailed() {
        mPbLoading.setVisibility(View.GONE);
    }

    @Override
    public void checkRewardPwdResult(boolean hasPwd) {
        String user_id = UserSession.getInstance().getUserId();
        // The reward goes to the stream's owner, taken from the live detail in the arguments.
        String target_user_id = mLiveDetail.getLive().getUser_id();
        String gift_id = String.valueOf(mCurrentSelectedGift.getId());
        if (hasPwd) {
            // When a password is set, the wallet module asks the user for it, passing the gift's
            // coin amount; the string it returns becomes the reward password.
            WalletModule walletProvider = (WalletModule) ModuleManager.getInstance().getProvider
                    ("component.bobo.wallet");
            walletProvider.requestString(getActivity(), mCurrentSelectedGift.getS_coin_amount(), new StringCallback() {
                @Override
                public void responseString(String s) {
                    mLiveGiftPresenter.doReward(user_id, target_user_id, gift_id, s);
                }
            });
        } else {
            // With no password set, the reward is sent with an empty password.
            mLiveGiftPresenter.doReward(user_id, target_user_id, gift_id, "");
        }
    }

    @Override
    public void rewardResult(Object resultTag, String tip) {
        // Every successful reward starts or restarts the send-button countdown before anything
        // else happens.
        startCountDown();
        ToastUtils.makeText(getContext(), "打赏成功").show();
        if (mCurrentSelectedGift != null) {
            String gift_id = "";
            // The result tag may carry the gift id and the password used. A non-empty password is
            // cached in mCurrentPwd for later sends.
            if (resultTag != null && resultTag instanceof HashMap) {
                HashMap<String, String> map = (HashMap<String, String>) resultTag;
                gift_id = map.get("gift_id");
                String pwd = map.get("pwd");
                if (!TextUtils.isEmpty(pwd)) {
                    mCurrentPwd = pwd;
                }
            }
            // Only a result for the gift that is still selected updates the label, so a late
            // result for a previously chosen gift leaves it alone.
            if (gift_id.equals(String.valueOf(mCurrentSelectedGift.getId()))) {
                mTvGiftLeft.setText(tip);
            }
        }
    }

    @Override
    public void sendCandyResponse(boolean successful, String tip) {
        ToastUtils.makeText(getContext(), tip).show();
        // The dialog closes only on success; after a failure the tip is shown and the dialog stays
        // open.
        if (successful) {
            dismiss();
        }
    }

    public static void show(String liveId, LiveDetail detail, FragmentManager fragmentManager) {
        newInstance(liveId, detail).show(fragmentManager, "LiveGiftFragment");
    }

    @Override
    public void onSelected(GiftBean giftBean) {
        // Type 1 gifts hide the balance label; INVISIBLE keeps its space, so the layout does not
        // shift.
        mTvGiftLeft.setVisibility(giftBean.getType() == 1 ? View.INVISIBLE : View.VISIBLE);
        mTvGiftLeft.setText(getString(R.string.live_bb_gift_left, giftBean.getS_coin_amount()));
        // Sending is enabled from the first selection onward.
        mTvSendGift.setEnabled(true);
        // Switching to another gift during a countdown cancels it. Cancelling a CountDownTimer
        // does not call onFinish, so resetBtnState restores the text, stops the pulse and shrinks
        // the button itself. Re-selecting the same gift leaves the countdown running.
        if (mGiftTimer != null && mGiftTimer.isCounting() && mCurrentSelectedGift != giftBean) {
            mGiftTimer.cancelCounting();
            resetBtnState();
        }
        mCurrentSelectedGift = giftBean;
    }

    private void resetBtnState() {
        mTvSendGift.setText("发送");
        // animRifle keeps the pulse AnimatorSet in the button's tag.
        Object tag = mTvSendGift.getTag();
        if (tag instanceof AnimatorSet) {
            ((AnimatorSet) tag).cancel();
        }
        // Animates back to the height captured in startCountDown.
        ObjectAnimator heightAnimator = ObjectAnimator.ofInt(mTvSendGift, "height", new int[]{mNormalHeight});
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.setDuration(200l);
        heightAnimator.start();
    }

    @OnClick(R.id.live_gift_send)
    public void sendGift(View view) {

        WalletModule walletProvider = (WalletModule) ModuleManager.getInstance().getProvider("component.bobo.wallet");
        // Type 1 is sent as a red packet. After the wallet returns the balance JSON, the user id,
        // stream owner, cover image and a description are added, and the whole object goes to the
        // presenter.
        if (mCurrentSelectedGift.getType() == 1) { //打红包
            walletProvider.queryBalance(getActivity(), new JsonCallback() {
                @Override
                public void responseString(JsonObject jsonObject) {
                    LiveDetail detail = getArguments().getParcelable("data");
                    jsonObject.addProperty("user_id", UserSession.getInstance().getUserId());
                    LiveBean live = detail.getLive();
                    UserBean user = detail.getUser();
                    jsonObject.addProperty("author_id", live.getUser_id());
                    jsonObject.addProperty("media_img", live.getCover());
                    // The user name and the title are joined with no separator.
                    jsonObject.addProperty("media_desc", user.getUserName() + live.getTitle());
                    mLiveGiftPresenter.generateLiveRedPacket(jsonObject);
                }
            });
        } else {
            // With no cached password, the presenter first checks whether one is set; the answer
            // arrives in checkRewardPwdResult, which then sends the reward.
            if (TextUtils.isEmpty(mCurrentPwd)) {
                String user_id = UserSession.getInstance().getUserId();
                mLiveGiftPresenter.checkRewardPwd(user_id);
            } else {
                String user_id = UserSession.getInstance().getUserId();
                String target_user_id = mLiveDetail.getLive().getUser_id();
                String gift_id = String.valueOf(mCurrentSelectedGift.getId());
                mLiveGiftPresenter.doReward(user_id, target_user_id, gift_id, mCurrentPwd);
            }
        }
    }

    private void startCountDown() {
        // Captured only once, before animRifle changes the height, so later calls keep the
        // original size.
        if (mNormalHeight == 0) {
            mNormalHeight = mTvSendGift.getHeight();
        }
        if (mGiftTimer == null) {
            mGiftTimer = new GiftCountDownTimer(mTvSendGift, mNormalHeight);
        }
        // On the first reward, both the pulse and the timer start. During a countdown, only the
        // timer is cancelled and restarted, so the 15 seconds begin again while the running pulse
        // continues.
        if (!mGiftTimer.isCounting()) {
            animRifle();
            mGiftTimer.startCounting();
        } else {
            mGiftTimer.cancelCounting();
            mGiftTimer.startCounting();
        }
    }

    private void animRifle() {
        // The height animates to the button's width, which squares it if the width is unchanged.
        // The scale pulse starts 200 ms later and swings between 1.0 and 1.1, reversing every 400
        // ms without end.
        ObjectAnimator heightAnimator = ObjectAnimator.ofInt(mTvSendGift, "height", new int[]{mTvSendGift.getWidth()});
        heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnimator.setDuration(200l);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(mTvSendGift, "scaleX", new float[]{1.0f, 1.1f});
        xAnimator.setDuration(400l);
        xAnimator.setRepeatMode(ValueAnimator.REVERSE);
        xAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(mTvSendGift, "scaleY", new float[]{1.0f, 1.1f});
        yAnimator.setDuration(400l);
        yAnimator.setRepeatMode(ValueAnimator.REVERSE);
        yAnimator.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnimator, yAnimator);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setStartDelay(200l);
        // Stored in the tag so that onFinish and resetBtnState can cancel the endless pulse.
        mTvSendGift.setTag(set);
        heightAnimator.start();
        set.start();
    }


    /**
     * Counts 15 seconds in 250 ms steps, showing the steps left under the send label, and restores
     * the button at the end. It holds the button only through a weak reference, so a pending timer
     * does not keep a destroyed view alive.
     */
    private static class GiftCountDownTimer extends CountDownTimer {

        private static final long MILLIS_IN_FUTURE = 15 * 1000L;
        private static final long COUNT_DOWN_INTERVAL = 250L;
        WeakReference<Button> mBtn;
        private final int mPrimeHeight;
        /**
         * Tracks whether a countdown is running. It is set by startCounting and cleared by
         * cancelCounting and onFinish.
         */
        private boolean isCounting;

        public GiftCountDownTimer(Button btn, int primeHeight) {
            super(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL);
            this.mBtn = new WeakReference<Button>(btn);
            mPrimeHeight = primeHeight;
        }

        public void startCounting() {
            start();
            isCounting = true;
        }

        public void cancelCounting() {
            cancel();
            isCounting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows quarter-seconds remaining, not seconds: with 10000 ms left it shows 10000 /
            // 250 = 40.
            long finished = millisUntilFinished / COUNT_DOWN_INTERVAL;
            Log.d(TAG, "onTick() called with: millisUntilFinished = [" + finished + "]");
            Button btn = mBtn.get();
            // The button may already have been collected after its view was destroyed; in that
            // case the tick is skipped.
            if (btn != null) {
                btn.setText("发送\n" + finished);
            }
        }

        private boolean isCounting() {
            return isCounting;
        }

        @Override
        public void onFinish() {
            Button btn = mBtn.get();
            if (btn != null) {
                btn.setText("发送");
                Object tag = btn.getTag();
                if (tag instanceof AnimatorSet) {
                    ((AnimatorSet) tag).cancel();
                }
                // Restores the height passed in at construction, which is the value captured in
                // startCountDown.
                ObjectAnimator heightAnimator = ObjectAnimator.ofInt(btn, "height", new int[]{mPrimeHeight});
                heightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                heightAnimator.setDuration(200l);
                heightAnimator.start();
            }
            isCounting = false;
        }
    }
}
