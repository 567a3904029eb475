package video.perfection.com.commonbusiness.net2;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;

/**
 * The wallet API: investments, candy red packets, balances, the funds password and the page
 * config. Requests are JSON bodies; answers come in {@link InvestmentWrapperBean} (error_status 0
 * means success, else data holds the message).
 */
public interface StatService {

    @POST("config/staticPages")
    Flowable<InvestmentWrapperBean<Object>> fetchStaticPageUrls();

    /**
     * The investment state of authors (author_string: ids joined by commas) for the user (user_id).
     */
    @POST("invest/state")
    Flowable<InvestmentWrapperBean<Object>> queryInvestState(@Body JsonObject params);

    /**
     * Which videos (media_string) still hold candy.
     */
    @POST("candy/state")
    Flowable<InvestmentWrapperBean<Object>> queryRedPacketState(@Body JsonObject params);

    /**
     * Opens the candy red packet of a video (media_id) for the user.
     */
    @POST("candy/open")
    Flowable<InvestmentWrapperBean<Object>> getMediaRedPacket(@Body JsonObject params);

    @POST("user/phone/report")
    Flowable<InvestmentWrapperBean<String>> reportUserPhone(@Body JsonObject params);

    /**
     * Whether the user may go live (data.status 1).
     */
    @POST("live/permission")
    Flowable<InvestmentWrapperBean<Object>> checkLivePermission(@Body JsonObject params);

    /**
     * What it costs to invest in the user (user_id).
     */
    @POST("invest/socialFee")
    Flowable<InvestmentWrapperBean<Object>> getInvestmentSocialFee(@Body JsonObject params);

    /**
     * The coins of the user (user, coinInfos), its main coin (coinInfo) and its funds-password
     * state (pwdStatus); each caller reads the part it needs.
     */
    @POST("wallet/balance")
    Flowable<InvestmentWrapperBean<Object>> getBalanceInfo(@Body JsonObject params);

    @POST("invest/defaultAmount")
    Flowable<InvestmentWrapperBean<Object>> getDefaultAmount(@Body JsonObject params);

    /**
     * Invests amount in target_user_id, with the funds password.
     */
    @POST("invest/do")
    Flowable<InvestmentWrapperBean<String>> invest(@Body JsonObject params);

    /**
     * Puts candy of a coin on a video.
     */
    @POST("candy/put")
    Flowable<InvestmentWrapperBean<Object>> putCandy(@Body JsonObject params);

    /**
     * Sends an SMS code to phone_number, for resetting the funds password.
     */
    @POST("wallet/verifyCode")
    Flowable<InvestmentWrapperBean<String>> requestVerificationCode(@Body JsonObject params);

    /**
     * Sets the funds password (asset_pwd); a reset also carries verify_code.
     */
    @POST("wallet/password")
    Flowable<InvestmentWrapperBean<String>> setAssetPassword(@Body JsonObject params);

    /**
     * A page (mark) of the candy the user took.
     */
    @POST("candy/taken")
    Flowable<InvestmentWrapperBean<Object>> getUserRedPacketInfo(@Body JsonObject params);

    /**
     * A page (mark) of the candy the user put.
     */
    @POST("candy/mine")
    Flowable<InvestmentWrapperBean<Object>> getUserRedPackets(@Body JsonObject params);

    /**
     * A page (mark) of who took candy from one of the user's red packets (packet_id).
     */
    @POST("candy/takers")
    Flowable<InvestmentWrapperBean<Object>> getRedPacketInfos(@Body JsonObject params);

    /**
     * The least candy that can be put of a coin (coin_id).
     */
    @POST("candy/limits")
    Flowable<InvestmentWrapperBean<Object>> getTokenCoinInfo(@Body JsonObject params);
}
