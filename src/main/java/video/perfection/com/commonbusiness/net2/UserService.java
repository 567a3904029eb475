/*
 * Declares the user endpoints as a Retrofit interface; ApiServiceManager builds one cached
 * implementation of it on its JSON client. Each call therefore carries the token header when the
 * session has one, runs on the io scheduler and passes through the retry interceptor. Every
 * endpoint is a POST under the API base URL, and all but logout and getSelfUserInfo send a form
 * body built from named fields or a map the caller fills. Each method returns a cold Flowable:
 * nothing is sent until it is subscribed, and every subscription sends the request again.
 */
package video.perfection.com.commonbusiness.net2;

import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import video.perfection.com.commonbusiness.model.GossipListDataWrapper;
import video.perfection.com.commonbusiness.model.MessageDataWrapper;
import video.perfection.com.commonbusiness.model.MessageListDataWrapper;
import video.perfection.com.commonbusiness.model.MineDataWrapper;
import video.perfection.com.commonbusiness.model.PlayDecodeTypeWrapper;
import video.perfection.com.commonbusiness.model.ResultDataWrapper;
import video.perfection.com.commonbusiness.model.SearchUserListDataWrapper;
import video.perfection.com.commonbusiness.model.ShareBeanReponseWrapper;
import video.perfection.com.commonbusiness.model.StickerPkgBeanWrapper;
import video.perfection.com.commonbusiness.model.UploadFileConfigDataWrapper;
import video.perfection.com.commonbusiness.model.UploadVideoId;
import video.perfection.com.commonbusiness.model.UserDataWrapper;
import video.perfection.com.commonbusiness.model.UserFavVideoDataWrapper;
import video.perfection.com.commonbusiness.model.UserFriendDataWrapper;
import video.perfection.com.commonbusiness.model.UserInfo;
import video.perfection.com.commonbusiness.model.UserListDataWrapper;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * The user API: login, account bindings, profiles, follows, favourites, messages, feedback, the
 * user's uploads and what to share for a video or a user.
 */
public interface UserService {

    /**
     * Login by phone number and the SMS code sent by {@link #getCaptcha(String)}.
     */
    @FormUrlEncoded
    @POST("user/login/phone")
    Flowable<DataResponse<MineDataWrapper>> login(@Field("phone") String phone, @Field("code") String code);

    /**
     * Login with a third-party account's authorisation (source, uid, userName, iconurl...).
     */
    @FormUrlEncoded
    @POST("user/login/third")
    Flowable<DataResponse<MineDataWrapper>> login(@FieldMap Map<String, String> auth);

    @FormUrlEncoded
    @POST("user/captcha")
    Flowable<DataResponse<ActionResult>> getCaptcha(@Field("phone") String phone);

    @POST("user/logout")
    Flowable<DataResponse<ActionResult>> logout();

    /**
     * Sends no fields, so the token header added by JsonSignInterceptor is the only thing in the
     * request that marks whose profile this is.
     */
    @POST("user/self")
    Flowable<DataResponse<UserInfo>> getSelfUserInfo();

    @FormUrlEncoded
    @POST("user/info")
    Flowable<DataResponse<UserInfo>> getUserInfo(@FieldMap Map<String, Object> params);

    /**
     * Only the keys present in the map are sent, and the same null rule as getUserInfo applies.
     */
    @FormUrlEncoded
    @POST("user/profile/update")
    Flowable<DataResponse<ActionResult>> updateProfile(@FieldMap Map<String, Object> params);

    /**
     * Same two fields and types as the phone login; only the path differs.
     */
    @FormUrlEncoded
    @POST("user/phone/bind")
    Flowable<DataResponse<ActionResult>> bindPhone(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("user/phone/unbind")
    Flowable<DataResponse<ActionResult>> unbindPhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * Moves the account from the old phone to the new one; each with its SMS code.
     */
    @FormUrlEncoded
    @POST("user/phone/change")
    Flowable<DataResponse<ActionResult>> changePhone(@Field("phone") String phone, @Field("code") String code,
                                                     @Field("newPhone") String newPhone, @Field("newCode") String newCode);

    /**
     * The named mode field and every auth entry are written side by side into one flat form body.
     */
    @FormUrlEncoded
    @POST("user/third/check")
    Flowable<DataResponse<ActionResult>> checkIfAccountHasBinded(@Field("mode") String mode, @FieldMap Map<String, String> auth);

    /**
     * Like checkIfAccountHasBinded, but the named field is platform; the auth map must hold no
     * null keys or values.
     */
    @FormUrlEncoded
    @POST("user/third/bind")
    Flowable<DataResponse<ActionResult>> bindThirdPartAccount(@Field("platform") String platform, @FieldMap Map<String, String> auth);

    /**
     * Unlike bindThirdPartAccount it sends no auth map, only the three named fields.
     */
    @FormUrlEncoded
    @POST("user/third/unbind")
    Flowable<DataResponse<ActionResult>> unbindThirdPartAccount(@Field("platform") String platform, @Field("code") String code,
                                                                @Field("target") String target);

    /**
     * The target id travels in the form field desUserId, not userId.
     */
    @FormUrlEncoded
    @POST("user/follow")
    Flowable<DataResponse<ResultDataWrapper>> follow(@Field("desUserId") String userId);

    @FormUrlEncoded
    @POST("user/unfollow")
    Flowable<DataResponse<ResultDataWrapper>> unfollow(@Field("desUserId") String userId);

    @FormUrlEncoded
    @POST("user/follows")
    Flowable<DataResponse<UserListDataWrapper>> getFollowUsers(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/recommend")
    Flowable<DataResponse<UserDataWrapper>> getRecommendUsers(@FieldMap Map<String, Object> params);

    /**
     * Answers straight into SearchUserListDataWrapper, without the DataResponse wrapper that most
     * calls here use.
     */
    @FormUrlEncoded
    @POST("user/search")
    Flowable<SearchUserListDataWrapper> searchUsers(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("user/favorites")
    Flowable<DataResponse<UserFavVideoDataWrapper>> getUserFavoriteVideos(@FieldMap Map<String, Object> params);

    /**
     * Also unwrapped: the answer parses directly into UserFriendDataWrapper, unlike getFriends,
     * which wraps the same type in DataResponse.
     */
    @FormUrlEncoded
    @POST("user/friends/sync")
    Flowable<UserFriendDataWrapper> syncFriendContacts(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("message/info")
    Flowable<DataResponse<MessageDataWrapper>> getMessageInfo(@FieldMap Map<String, Object> params);

    /**
     * A null contact is dropped from the form, so feedback can be sent without one.
     */
    @FormUrlEncoded
    @POST("feedback/submit")
    Flowable<ResultDataWrapper> submitFeedback(@Field("content") String content, @Field("contact") String contact);

    /**
     * The map is Map<String, String>, so every value must already be text.
     */
    @FormUrlEncoded
    @POST("config/decodeType")
    Flowable<PlayDecodeTypeWrapper> fetchPlayDecodeType(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("sticker/list")
    Flowable<StickerPkgBeanWrapper> getStickerPkgs(@Field("type") String type);

    /**
     * Also a string-only map; the config comes back inside DataResponse.
     */
    @FormUrlEncoded
    @POST("upload/config")
    Flowable<DataResponse<UploadFileConfigDataWrapper>> getUploadFileConfig(@FieldMap Map<String, String> params);

    /**
     * Object values in the map are sent through toString, so numbers need no conversion by the
     * caller.
     */
    @FormUrlEncoded
    @POST("video/publish")
    Flowable<DataResponse<UploadVideoId>> publishVideo(@FieldMap Map<String, Object> params);

    /**
     * Both share lookups parse straight into ShareBeanReponseWrapper, without DataResponse.
     */
    @FormUrlEncoded
    @POST("share/video")
    Flowable<ShareBeanReponseWrapper> getVideoShareInfo(@Field("videoId") String videoId);

    @FormUrlEncoded
    @POST("share/user")
    Flowable<ShareBeanReponseWrapper> getUserShareInfo(@Field("userId") String userId);

    /**
     * The users who follow "uid" (the session user when absent), from "pageToken".
     */
    @FormUrlEncoded
    @POST("user/fans")
    Flowable<DataResponse<UserListDataWrapper>> getFanUsers(@FieldMap Map<String, Object> params);

    /**
     * The friends of the add-friend page: "type" 0 recommended, 1 found in the uploaded contacts,
     * 2 found among the Sina friends; from "pageToken".
     */
    @FormUrlEncoded
    @POST("user/friends")
    Flowable<DataResponse<UserFriendDataWrapper>> getFriends(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("message/list")
    Flowable<DataResponse<MessageListDataWrapper>> getMessageList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("message/delete")
    Flowable<DataResponse<ResultDataWrapper>> deleteMessage(@Field("msgId") String msgId);

    /**
     * The users of one like message ("msgId"), from "pageToken".
     */
    @FormUrlEncoded
    @POST("message/users")
    Flowable<DataResponse<UserListDataWrapper>> getMessageUsers(@FieldMap Map<String, Object> params);

    /**
     * Every parameter comes only from the caller's map.
     */
    @FormUrlEncoded
    @POST("gossip/list")
    Flowable<DataResponse<GossipListDataWrapper>> getGossipList(@FieldMap Map<String, Object> params);
}
