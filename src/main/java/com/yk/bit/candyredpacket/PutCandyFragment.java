/*
 * Sets up a candy packet for a media item whose id, image and description come from the fragment
 * arguments. The user picks a coin, a total amount, a candy count and a number of days, chooses
 * the lucky or normal type, and submits. On start the fragment loads the user's coin list and may
 * preselect a coin. Whenever the chosen coin changes, it fetches that coin's minimum total and
 * per-candy amounts, which the confirm handler checks before it asks the wallet module for a
 * password string and posts everything with it. The state shared by these callbacks is coinId,
 * packetType and the two minimums. A successful post sends the media id through BitManager and
 * finishes the host activity.
 */
package com.yk.bit.candyredpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevio.host.ModuleManager;
import com.lanvevio.host.wallet.StringCallback;
import com.lanvevio.host.wallet.WalletModule;
import com.bit.yk.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;
import com.yk.bit.BitManager;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;

import lab.com.commonview.SimpleCommNavUi;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.model.BalanceInfoListData;
import video.perfection.com.commonbusiness.model.CoinInfosBean;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.model.TokenCoinInfoBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.system.StatusBarUtil;
import video.perfection.com.commonbusiness.stat.Analytics;
import video.perfection.com.commonbusiness.user.UserSession;

public class PutCandyFragment extends CommonActivityFragment{
        /**
         * Each of these fields is assigned by the binding constructor and nulled by its unbind,
         * and the handlers and network callbacks below read them directly.
         */
        @BindView(R.id.jy)
        TextView tvCoinName;
        @BindView(R.id.kg)
        EditText edtCoinNum;
        @BindView(R.id.kd)
        EditText edtCoinAmount;
        @BindView(R.id.getui_notification_style3)
        EditText edtCoinUsefulTime;
        @BindView(R.id.getui_notification_style2)
        TextView tvChangeCandyType;
        @BindView(R.id.kc)
        TextView tvPin;
        @BindView(R.id.getui_notification_style4)
        TextView tvBottomDes;
        @BindView(R.id.ki)
        Button btnConfirmPutCandy;
        @BindView(R.id.k_)
        RelativeLayout rlChooseCoinContent;
        @BindView(R.id.kb)
        RelativeLayout rlCoinAmountContent;
        @BindView(R.id.kf)
        RelativeLayout rlCoinNumContent;
        @BindView(R.id.getui_notification__style2_title)
        RelativeLayout rlCoinUsefulTimeContent;

        Unbinder unbinder;
        /**
         * Starts empty and is replaced as a whole when the balance reply arrives, so a coin picker
         * opened before that reply gets an empty list.
         */
        private ArrayList<CoinInfosBean> coinInfos = new ArrayList<CoinInfosBean>();
        //红包类型 1-拼手气 2-普通
        private String packetType = "1";
        //币种id
        private int coinId=-1;
        //最小总额
        private double minTotalAmount = 0;
        //最小单个金额
        private double minSingleAmount = 0;
    /**
     * The coin-list request starts before any view setup, and its result comes back later through
     * a callback. When navUi is null, the title bar setup is skipped, but the type hint below is
     * still set.
     */
    @Override
       protected void initViews() {
        loadCoinInfos();
        if (navUi != null){
            navUi.setTitle(com.yk.bit.walletcomponent.R.string.put_candy_title);
            navUi.setLineVisibility(View.GONE);
            navUi.setOnBackPressedLiatener(new SimpleCommNavUi.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                    Analytics.onEvent("set_back");
                }
            });
            navUi.setBackgroundColor(Color.parseColor("#f1f1f1"));
            // Posted to the nav view's queue instead of run at once, so the status bar color is
            // applied on a later pass of the UI thread.
            navUi.post(new Runnable() {
                @Override
                public void run() {
                    StatusBarUtil.setStatusBarColor(getActivity(), Color.parseColor("#f1f1f1"));
                }
            });
        }
        // Matches the default packetType "1". In this 15-character text the comma is at index 8,
        // so the span from 9 to 15 colors only the six characters after the comma.
        String fullStr = "当前为拼手气糖果，改为普通糖果";
        SpannableString spannableString = new SpannableString(fullStr);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#63759C"));
        spannableString.setSpan(span,9,15,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvChangeCandyType.setText(spannableString);
    }

    @Override
    public int getLayoutId() {
        return com.yk.bit.walletcomponent.R.layout.put_candy_fragment;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is compared. Until the new limits arrive, minTotalAmount and
        // minSingleAmount still hold the values of the coin chosen before.
        if (requestCode == ChooseCoinNameDialogFragment.REQUEST_CODE_CHOOSE_COIN){
            CoinInfosBean coinInfosBean = (CoinInfosBean) data.getSerializableExtra(ChooseCoinNameDialogFragment.EXTRA_CHOOSE_COIN_INFO);
            tvCoinName.setText(coinInfosBean.getTokenCoin().getTitle());
            coinId = coinInfosBean.getCoinid();
            loadRedPacketLimit();
        }
    }

    @OnClick(R.id.getui_notification_style2)
        public void onTvChangeCandyType(){
            // Toggles packetType between "1" and "2" and rebuilds the hint. In the normal-type
            // text the comma is at index 7, so its span starts at 8, one earlier than the 9 used
            // for the lucky-type text. tvPin is visible only for type "1".
            if ("1".equals(packetType)){
                packetType = "2";
                String fullStr = "当前为普通糖果，改为拼手气糖果";
                SpannableString spannableString = new SpannableString(fullStr);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#63759C"));
                spannableString.setSpan(span,8,15,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvChangeCandyType.setText(spannableString);
                tvPin.setVisibility(View.GONE);
            }else {
                packetType = "1";
                String fullStr = "当前为拼手气糖果，改为普通糖果";
                SpannableString spannableString = new SpannableString(fullStr);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#63759C"));
                spannableString.setSpan(span,9,15,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvChangeCandyType.setText(spannableString);
                tvPin.setVisibility(View.VISIBLE);
            }
        }

    /**
     * Validates the inputs and, only when all of them pass, starts the wallet password request;
     * every failure shows a toast and sends nothing.
     */
    @OnClick(R.id.ki)
        public void onBtnConfirmPutCandyClicked(){
            // Text that is no number, empty text included, gets the toast of a missing choice.
            try {
                Integer.parseInt(edtCoinNum.getText().toString());
                Integer.parseInt(edtCoinUsefulTime.getText().toString());
                Double.parseDouble(edtCoinAmount.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.show("请检查是否全部选择");
                return;
            }
            // The checks stop at the first failure, in this order: coin chosen, count and days not
            // "0", count at least 10, days at most 7, total not below minTotalAmount, and total
            // divided by count not below minSingleAmount. For example, a total of 1 over 10
            // candies gives 0.1 each, so with a per-candy minimum of 0.2 the last branch shows its
            // toast. Input "00" passes the zero test but then parses to 0 and fails the
            // at-least-10 test. Before any limits load, both minimums are 0.
            if (-1== coinId || edtCoinNum.getText().toString().equals("") || edtCoinAmount.getText().toString().equals("") || edtCoinUsefulTime.getText().toString().equals("")){
                ToastUtils.show("请检查是否全部选择");
            }else if (edtCoinNum.getText().toString().equals("0") || edtCoinUsefulTime.getText().toString().equals("0")){
                ToastUtils.show("糖果个数和时效不可以为0");
            }else if (Integer.parseInt(edtCoinNum.getText().toString())<10){
                ToastUtils.show("糖果个数最少为10个");
            }else if (Integer.parseInt(edtCoinUsefulTime.getText().toString())>7){
                ToastUtils.show("时效最多为7天");
            }else if (Double.parseDouble(edtCoinAmount.getText().toString())<minTotalAmount){
                ToastUtils.show("重新选择总金额,总金额过低");
            }else if ((Double.parseDouble(edtCoinAmount.getText().toString())/Integer.parseInt(edtCoinNum.getText().toString()))<minSingleAmount){
                ToastUtils.show("重新选择糖果个数,单个糖果金额过低");
            }else {

                // The wallet module is looked up by provider name and receives the total amount.
                // The string its callback returns is sent as the password by submitPutCandy.
                // hideKeyboard runs as soon as the request starts, not after the callback.
                WalletModule moduleWallet = (WalletModule) ModuleManager.getInstance().getProvider("component.bobo.wallet");
                moduleWallet.requestString(getActivity(), edtCoinAmount.getText().toString(), new StringCallback() {
                    @Override
                    public void responseString(String responseString) {
                        submitPutCandy(responseString);
                    }
                });
                hideKeyboard(btnConfirmPutCandy);
            }
        }

    @OnClick(R.id.k_)
        public void onRlChooseCoinContentClicked(){
            // The dialog gets the current coinInfos in its arguments and gets this fragment as its
            // target with REQUEST_CODE_CHOOSE_COIN, which is how the user's pick reaches
            // onActivityResult.
            ChooseCoinNameDialogFragment chooseCoinNameDialogFragment = new ChooseCoinNameDialogFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList(ChooseCoinNameDialogFragment.EXTRA_COIN_INFOS_LIST, coinInfos);
            chooseCoinNameDialogFragment.setArguments(args);
            chooseCoinNameDialogFragment.setTargetFragment(PutCandyFragment.this, ChooseCoinNameDialogFragment.REQUEST_CODE_CHOOSE_COIN);
            chooseCoinNameDialogFragment.show(getActivity().getSupportFragmentManager(),"chooseCoinNameDialogFragment");
        }

    /**
     * Tapping the row around an input makes that input focusable, focuses it and opens the
     * keyboard; the count and days rows below work the same way.
     */
    @OnClick(R.id.kb)
        public void onRlCoinAmountContentClicked(){
            edtCoinAmount.setFocusable(true);
            edtCoinAmount.requestFocus();
            focusAndShowKeyboard(edtCoinAmount);
        }

    @OnClick(R.id.kf)
        public void onRlCoinNumContentClicked(){
            edtCoinNum.setFocusable(true);
            edtCoinNum.requestFocus();
            focusAndShowKeyboard(edtCoinNum);
        }

    @OnClick(R.id.getui_notification__style2_title)
        public void onRlCoinUsefulTimeContentClicked(){
            edtCoinUsefulTime.setFocusable(true);
            edtCoinUsefulTime.requestFocus();
            focusAndShowKeyboard(edtCoinUsefulTime);
        }

        private void loadCoinInfos(){
           JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", UserSession.getInstance().getUserId());
            super.addRxDestroy(ApiServiceManager.getInstance().getStatService().getBalanceInfo(jsonObject)
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(new Consumer<InvestmentWrapperBean>() {
                        @Override
                        public void accept(InvestmentWrapperBean investmentWrapperBean) throws Exception {
                            // Only error_status 0 counts as success. The data is serialized back
                            // to JSON and parsed as BalanceInfoListData to reach its coin list;
                            // otherwise the text of the data is shown as a toast.
                            if (investmentWrapperBean.getError_status()==0){
                                coinInfos = new Gson().fromJson(new Gson().toJson(investmentWrapperBean.getData()), BalanceInfoListData.class).getCoinInfos();
                                if (coinInfos.size() != 0){
                                    // When no entry has coin id 5, coinId stays -1 until the user
                                    // picks a coin, so a confirm tap in the meantime shows the
                                    // missing-choice toast.
                                    for (CoinInfosBean curCoinInfo : coinInfos){
                                        // coin 5 is preselected when present
                                        if (curCoinInfo.getCoinid() ==5){
                                            tvCoinName.setText(curCoinInfo.getTokenCoin().getTitle());
                                            coinId = curCoinInfo.getCoinid();
                                            loadRedPacketLimit();

                                        }
                                    }
                                }

                            }else {
                                ToastUtils.show(investmentWrapperBean.getData().toString());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed request is only logged: the list stays as it was, and no
                            // coin is preselected.
                            Logger.d(TAG,throwable.toString());
                        }
                    }));
        }

    private void loadRedPacketLimit(){
       JsonObject jsonObject = new JsonObject();
       jsonObject.addProperty("coin_id",""+coinId);
       // Records the coin this request is for. Both callbacks compare it with the current coinId,
       // so a reply for a coin the user has since replaced changes nothing. For example, pick coin
       // 5 and then coin 7: when the reply for 5 arrives, 5 differs from 7, so the limits are left
       // for the request made for 7.
       final int requestCoinId = coinId;
       super.addRxDestroy(ApiServiceManager.getInstance().getStatService().getTokenCoinInfo(jsonObject)
               .compose(RxSchedulers.applySchedulers())
               .subscribe(new Consumer<InvestmentWrapperBean>() {
                   @Override
                   public void accept(InvestmentWrapperBean investmentWrapperBean) throws Exception {
                       if (investmentWrapperBean.getError_status()==0){
                           // When the data is null or empty, the minimums and the bottom text keep
                           // their previous values.
                           if (investmentWrapperBean.getData() !=null && !"".equals(investmentWrapperBean.getData())){
                               Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                               TokenCoinInfoBean tokenCoinInfoBean = gson.fromJson(gson.toJson(investmentWrapperBean.getData()),TokenCoinInfoBean.class);
                               if (requestCoinId != coinId){
                                   return;
                               }
                               minSingleAmount = tokenCoinInfoBean.getRedpacketPerMin();
                               minTotalAmount = tokenCoinInfoBean.getRedpacketTotalMin();
                               // Building a BigDecimal from the double's string keeps the text
                               // plain: 0.0001 converts to the string "1.0E-4", which BigDecimal
                               // prints as "0.00010".
                               tvBottomDes.setText("最低金额为" + ( new BigDecimal(""+minTotalAmount).toString() ) + ",单个最低金额为" +(new BigDecimal(""+minSingleAmount).toString()));
                           }
                       }else {
                           ToastUtils.show(investmentWrapperBean.getData().toString());
                       }
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       Logger.d(TAG,throwable.toString());
                       // Resetting coinId only while it is still the requested coin means the next
                       // confirm shows the missing-choice toast until a coin is picked again;
                       // tvCoinName keeps its old text.
                       if (requestCoinId == coinId){
                           coinId = -1;
                           ToastUtils.show("获取最低金额失败,请重新选择币种");
                       }
                   }
               }));
    }

    private void submitPutCandy(String password){
       JsonObject jsonObject = new JsonObject();
       jsonObject.addProperty("user_id",UserSession.getInstance().getUserId());
       // The media fields come from the fragment arguments, each empty when its key is absent.
       // Amount, count and days are sent as the raw input text at the moment the wallet callback
       // fires, and coin_id is sent as a string.
       jsonObject.addProperty("media_id",getArguments().getString("PUT_CANDY_NEED_VIDEO_ID",""));
       jsonObject.addProperty("media_img",getArguments().getString("PUT_CANDY_NEED_VIDEO_IMG",""));
       jsonObject.addProperty("media_desc",getArguments().getString("PUT_CANDY_NEED_VIDEO_DESC",""));
       jsonObject.addProperty("packet_type",packetType);
       jsonObject.addProperty("packet_amount",edtCoinAmount.getText().toString());
       jsonObject.addProperty("num",edtCoinNum.getText().toString());
       jsonObject.addProperty("coin_id",""+coinId);
       jsonObject.addProperty("day",edtCoinUsefulTime.getText().toString());
       jsonObject.addProperty("password",password);
        super.addRxDestroy(ApiServiceManager.getInstance().getStatService().putCandy(jsonObject)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean>() {
                    @Override
                    public void accept(InvestmentWrapperBean investmentWrapperBean) throws Exception {
                        // On success the returned data is shown, the media id is passed to
                        // BitManager, and the host activity is closed. Any other status only shows
                        // the data, so the user can correct the input and confirm again.
                        if (investmentWrapperBean.getError_status()==0){
                            ToastUtils.show(investmentWrapperBean.getData().toString());
                            BitManager.getInstance().sendMessage(getArguments().getString("PUT_CANDY_NEED_VIDEO_ID",""));
                            getActivity().finish();

                        }else {
                            ToastUtils.show(investmentWrapperBean.getData().toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d(TAG,throwable.toString());
                        // The message asks the user to check later whether the candy was placed,
                        // rather than reporting failure, because a failed call gives no answer on
                        // that point.
                        ToastUtils.show("网络异常,请稍后确认糖果是否放置成功");
                    }
                }));
    }

    private void focusAndShowKeyboard(final EditText editText){
            // Posted so that the focus request and the keyboard call run after the current work on
            // the UI thread. When no input method service is returned, only the focus request
            // takes effect.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }

    private void hideKeyboard(View v) {
        // Hides the keyboard using the window token of the given view, here the confirm button,
        // with no flags.
        InputMethodManager imm = ((InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
