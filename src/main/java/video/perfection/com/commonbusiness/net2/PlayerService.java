/*
 * Declares the form-encoded POST calls behind a video's player screen, each answered in a
 * DataResponse envelope. Write calls (like, unlike, dislike, report, comment delete and comment
 * like) return an ActionResult, reads return the video or a comment page, and posting a comment
 * returns its own wrapper. Built through ApiServiceManager, every call subscribes on the io
 * scheduler.
 */
package video.perfection.com.commonbusiness.net2;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import video.perfection.com.commonbusiness.model.CommentAddDataWrapper;
import video.perfection.com.commonbusiness.model.CommentDataWrapper;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.net.ActionResult;
import video.perfection.com.commonbusiness.net.DataResponse;

/**
 * What the player screens ask of a video: its details, like/unlike, "recommend less", a report of
 * it or of a comment, and its comments (pages, replies, post, delete, like).
 */
public interface PlayerService {

    @FormUrlEncoded
    @POST("video/info")
    Flowable<DataResponse<PerfectVideo>> getVideoInfo(@Field("videoId") String videoId);

    /**
     * Success of the envelope and success of the action are checked separately: an ActionResult
     * whose code and result are not 1 can still arrive inside a code-0 envelope.
     */
    @FormUrlEncoded
    @POST("video/favorite")
    Flowable<DataResponse<ActionResult>> favorite(@Field("videoId") String videoId, @Field("authorId") String authorId);

    @FormUrlEncoded
    @POST("video/unfavorite")
    Flowable<DataResponse<ActionResult>> unfavorite(@Field("videoId") String videoId, @Field("authorId") String authorId);

    @FormUrlEncoded
    @POST("video/dislike")
    Flowable<DataResponse<ActionResult>> dislike(@Field("videoId") String videoId, @Field("reason") String reason);

    /** Reports a video (type 1) or one of its comments (type 2, cmtId) for the reason chosen. */
    @FormUrlEncoded
    @POST("video/report")
    Flowable<DataResponse<ActionResult>> report(@Field("type") int type, @Field("videoId") String videoId,
                                                @Field("contentId") String contentId, @Field("cmtId") String cmtId,
                                                @Field("reason") String reason);

    @FormUrlEncoded
    @POST("comment/list")
    Flowable<DataResponse<CommentDataWrapper>> getComments(@Field("videoId") String videoId, @Field("pageToken") String pageToken);

    /**
     * Pages the replies under the comment cmtId, with a pageToken of its own.
     */
    @FormUrlEncoded
    @POST("comment/replies")
    Flowable<DataResponse<CommentDataWrapper>> getReplies(@Field("videoId") String videoId, @Field("cmtId") String cmtId,
                                                          @Field("pageToken") String pageToken);

    /**
     * A null parentId is left out of the form entirely, because Retrofit omits null fields.
     */
    @FormUrlEncoded
    @POST("comment/add")
    Flowable<DataResponse<CommentAddDataWrapper>> addComment(@Field("videoId") String videoId, @Field("parentId") String parentId,
                                                             @Field("content") String content);

    @FormUrlEncoded
    @POST("comment/delete")
    Flowable<DataResponse<ActionResult>> deleteComment(@Field("videoId") String videoId, @Field("cmtId") String cmtId);

    @FormUrlEncoded
    @POST("comment/like")
    Flowable<DataResponse<ActionResult>> likeComment(@Field("videoId") String videoId, @Field("cmtId") String cmtId);
}
