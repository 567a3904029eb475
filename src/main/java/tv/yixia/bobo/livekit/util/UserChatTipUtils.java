/*
 * Builds three short-lived live-room tips: a side popup announcing sent candy that closes itself,
 * the item adapter for a scrolling gift list in RewardLayout, and a dialog showing the result of
 * grabbing candy. The class is a lazily created singleton and keeps no other state, so every
 * method works only on the views and data passed in. Each call creates its own popup, adapter or
 * dialog and wires its own listeners.
 */
package tv.yixia.bobo.livekit.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import lab.com.commonview.toast.ToastUtils;
import tv.yixia.image.ImageManagerImpl;
import tv.yixia.bobo.livekit.R;
import tv.yixia.bobo.livekit.model.GetLiveRedPacketResponse;
import tv.yixia.bobo.livekit.widget.CommonPopupWindow;
import tv.yixia.bobo.livekit.widget.giftlayout.RewardLayout;
import tv.yixia.bobo.livekit.widget.giftlayout.SendGiftBean;

import video.util.ViewUtils;

public class UserChatTipUtils {

    /**
     * Uses double-checked locking: the outer null test avoids taking the lock once the instance
     * exists, and the inner test stops two threads that both passed the first test from each
     * creating one.
     */
    public static UserChatTipUtils getInstance() {
        if (instance == null) {
            synchronized (UserChatTipUtils.class) {
                if (instance == null) {
                    instance = new UserChatTipUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Must stay volatile for the double-checked locking in getInstance, so no thread can see a
     * reference to an instance whose construction has not finished.
     */
    private static volatile UserChatTipUtils instance;

    private UserChatTipUtils() {
    }

    /**
     * 某人赠送X个糖果
     *
     * @param tipContent 提示内容
     * @param activity   界面
     */
    public void showSomeOneSendCandyPopupWindow(String tipContent, Activity activity) {
        // Neither inside nor outside touches are handled, so a tap cannot close the popup; only
        // the timer below dismisses it.
        final CommonPopupWindow.Builder builder = new CommonPopupWindow.Builder(activity);
        builder.setView(R.layout.live_bb_popup_window_some_one_send_candy);
        builder.setInsideCanTouchOrClick(false);
        builder.setOutsideTouchable(false);
        builder.setAnimationStyle(R.style.live_bb_animTranslateLR);
        final CommonPopupWindow commonPopupWindow = builder.create();
        TextView mTvSomeOneSendCandy = (TextView) commonPopupWindow.getContentView().findViewById(R.id.tv_some_one_send_candy);
        mTvSomeOneSendCandy.setText(tipContent);
        // Anchored to the decor view at the left edge, centered vertically, with 20 and 20 passed
        // as the x and y offsets.
        commonPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_VERTICAL | Gravity.LEFT, 20, 20);
        // Total time and tick interval are both 3500 ms and onTick does nothing, so the timer
        // works as a single 3.5 second delay before the dismiss.
        new CountDownTimer(3500, 3500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (this != null)
                    this.cancel();
                if (commonPopupWindow != null)
                    commonPopupWindow.dismiss();
            }
        }.start();
    }

    /**
     * 获得主播礼物滚动列表
     *
     * @param rewardLayout 礼物滚动
     * @return 构造好用于适配礼物列表的view
     */
    public RewardLayout assembleRewardLayout(final RewardLayout rewardLayout) {
        // The adapter is installed only when none is set, so calling this again for the same
        // layout keeps the existing adapter and just returns the layout.
        if (rewardLayout.getAdapter() == null) {
            rewardLayout.setGiftAdapter(new RewardLayout.GiftAdapter<SendGiftBean>() {
                @Override
                public View onInit(View v, SendGiftBean bean) {
                    ImageView giftImg = (ImageView) v.findViewById(R.id.iv_gift_img);
                    CircleImageView circleUserIcon = (CircleImageView) v.findViewById(R.id.civ_user_icon);
                    TextView giftAmount = (TextView) v.findViewById(R.id.tv_gift_amount);
                    TextView userName = (TextView) v.findViewById(R.id.tv_user_name);
                    TextView giftDescribe = (TextView) v.findViewById(R.id.tv_gift_describe);
                    ImageManagerImpl.getDelegate().load(v.getContext(), giftImg, bean.getGiftImg(),R.drawable.live_placeholder_drawable);
                    ImageManagerImpl.getDelegate().load(v.getContext(), circleUserIcon, bean.getUserIcon(),R.drawable.live_placeholder_drawable);
                    giftAmount.setText("x" + bean.getTheSendGiftSize());
                    userName.setText(bean.getUserName());
                    giftDescribe.setText(bean.getTheGiftDescribe());
                    return v;
                }

                @Override
                public View onUpdate(View v, SendGiftBean bean) {
                    TextView giftAmount = (TextView) v.findViewById(R.id.tv_gift_amount);
                    int giftCount = bean.getTheSendGiftSize();
                    giftAmount.setText("x" + giftCount);
                    new NumAnim().start(giftAmount);
                    bean.setTheGiftCount(giftCount);
                    bean.setTheLatestRefreshTime(System.currentTimeMillis());
                    return v;
                }

                @Override
                public void addAnim(View v) {
                    final TextView giftAmount = (TextView) v.findViewById(R.id.tv_gift_amount);
                    ImageView giftImg = (ImageView) v.findViewById(R.id.iv_gift_img);
                    Animation inLeft = AnimUtils.getInAnimation(v.getContext());
                    Animation inRight = AnimUtils.getInAnimation(v.getContext());
                    final NumAnim numAnim = new NumAnim();
                    //礼物图标延迟动画播放
                    inRight.setStartOffset(500);
                    inRight.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            giftAmount.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            giftAmount.setVisibility(View.VISIBLE);
                            numAnim.start(giftAmount);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    v.startAnimation(inLeft);
                    giftImg.startAnimation(inRight);
                }

                @Override
                public AnimationSet outAnim() {
                    // Builds a new out animation from the layout's context on each call.
                    return AnimUtils.getOutAnimation(rewardLayout.getContext());
                }

                @Override
                public boolean checkUnique(SendGiftBean oldGift, SendGiftBean currentGift) {
                    return oldGift.getTheGiftDescribe().equals(currentGift.getTheGiftDescribe()) && oldGift.getTheUserId().equals(currentGift.getTheUserId());
                }

                @Override
                public SendGiftBean generateBean(SendGiftBean currentEntity) {
                    SendGiftBean cloneBean = null;
                    try {
                        cloneBean = (SendGiftBean) currentEntity.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    return cloneBean;
                }
            });
        }
        return rewardLayout;
    }

    /**
     * 展示收到系统糖果提示
     *
     * @param GetLiveRedPacketResponse 收到糖果信息
     */
    public void showCandyTipDialog(final Context context, GetLiveRedPacketResponse GetLiveRedPacketResponse) {
        // A null response shows nothing.
        if (GetLiveRedPacketResponse == null)
            return;
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so back and outside taps leave it open; only the candy icon or the close
        // icon dismiss it.
        dialog.setCancelable(false);
        View contentView = LayoutInflater.from(context).inflate(R.layout.live_bb_tip_candy_dialog, null, false);
        TextView tvCandyNum = (TextView) contentView.findViewById(R.id.tv_candy_num);
        CircleImageView civAvatar = (CircleImageView) contentView.findViewById(R.id.civ_avatar);
        TextView tvTargetNickName = (TextView) contentView.findViewById(R.id.tv_candy_target_user_name);
        TextView tvTag0 = (TextView) contentView.findViewById(R.id.tv_tag0);
        TextView tvTag1 = (TextView) contentView.findViewById(R.id.tv_tag1);
        ImageView ivGetCandyIcon = (ImageView) contentView.findViewById(R.id.iv_get_candy_icon);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_close_candy_dialog);
        ImageManagerImpl.getDelegate().load(context, civAvatar, GetLiveRedPacketResponse.getAvatar(),R.drawable.live_placeholder_drawable);
        tvTargetNickName.setText(GetLiveRedPacketResponse.getName());
        // Status 1 shows the candy icon, the first tag and the amount followed directly by the
        // token name with no separator; any other status shows the close icon and the second tag
        // with the response's res text, and hides the amount.
        if (GetLiveRedPacketResponse.getStatus() == 1) {//抢到了的弹窗
            ivGetCandyIcon.setVisibility(View.VISIBLE);
            tvTag0.setVisibility(View.VISIBLE);
            tvCandyNum.setText(GetLiveRedPacketResponse.getAmount() + GetLiveRedPacketResponse.getTokenName());
        } else {//没抢到红包的弹窗
            ivClose.setVisibility(View.VISIBLE);
            tvTag1.setVisibility(View.VISIBLE);
            tvTag1.setText(GetLiveRedPacketResponse.getRes());
            tvCandyNum.setVisibility(View.GONE);
        }
        // Must come before setContentView; the platform throws if a window feature is requested
        // after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        ivGetCandyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the candy icon only shows a toast and closes the dialog; no request is
                // made here.
                ToastUtils.makeText(context, "糖果领取成功").show();
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        // The dialog is shown only while the activity is not finishing; context is cast to
        // Activity for that check.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
            // Window attributes are set after show: centered, with 316 and 305 passed through
            // ViewUtils.dipToPx for width and height.
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = ViewUtils.dipToPx(context, 316);
                lp.height = ViewUtils.dipToPx(context, 305);
                window.setAttributes(lp);
                // A fully transparent background, so only the inflated layout is drawn.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }
    }
}
