/*
 * Prepares and starts the anchor's live broadcast. Uploading a cover takes two requests.
 * getUploadConfigTask stores the file and asks for an upload configuration. Its reply drives
 * updateLoadFileTask, which records the cover URL and posts a multipart form to the configured
 * URL. getUploadConfigTask must therefore run first, because the upload step reads the stored
 * mUploadFile. Starting the live broadcast and fetching the anchor's own live info are separate
 * tagged requests. Their replies are cast to model types and passed to the LiveGuideTask view.
 */
package tv.yixia.bobo.livekit.presenter;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yixia.bobo.livekit.model.LiveBean;
import tv.yixia.bobo.livekit.model.LiveRoomBean;
import tv.yixia.bobo.livekit.network.ApiLiveClient;
import lab.com.commonview.toast.ToastUtils;
import tv.yixia.bobo.livekit.util.Utils;
import tv.yixia.bobo.livekit.view.LiveGuideTask;

import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.model.UploadFileConfigDataWrapper;

/**
 * 开播引导页面
 *
 */
public class LiveGuidePresenter extends ManagePresenter<LiveGuideTask> {

    private final static String GET_UPLOAD_CONFIG_TASK = "GET_UPLOAD_CONFIG_TASK";
    private final static String UPLOAD_COVER_FILE_TASK = "UPLOAD_COVER_FILE_TASK";
    private final static String HANDLE_START_LIVE_TASK = "HANDLE_START_LIVE_TASK";
    private final static String GET_LIVE_INFO_TASK = "GET_LIVE_INFO_TASK";

    // 上传文件(1:头像 2:直播封面 3:视频)
    private final static String UPLOAD_FILETYPE_AVATAR = "1";
    /**
     * Only the cover type is sent in this code.
     */
    private final static String UPLOAD_FILETYPE_COVER = "2";
    private final static String UPLOAD_FILETYPE_VIDEO = "3";

    /**
     * 封面地址
     */
    private String mCoverURL;

    /**
     * 封面上传文件
     */
    private File mUploadFile;

    public LiveGuidePresenter(Context context, Lifecycle lifecycle, LiveGuideTask view) {
        super(context, lifecycle, view);
    }

    public String getCoverURL() {
        // Returns an empty string rather than null before any cover URL has been set.
        return mCoverURL == null ? "" : mCoverURL;
    }

    public void setCoverURL(String coverURL) {
        mCoverURL = coverURL;
    }

    /**
     * 获取文件上传地址参数配置
     *
     */
    public void getUploadConfigTask(File file) {
        // The file is kept for the second step. A second call made before the first reply arrives
        // replaces it, and the later upload then sends the newer file.
        mUploadFile = file;
        Map<String, String> params = new HashMap<>();
        params.put("type", UPLOAD_FILETYPE_COVER);
        params.put("fileExt", Utils.getFileExtension(file.getPath()));
        // The length in bytes is sent as a decimal string, so a 2048-byte file gives "2048".
        params.put("fileSize", "" + file.length());
        executeTask(ApiServiceManager.getInstance().getUserService().getUploadFileConfig(params), GET_UPLOAD_CONFIG_TASK);
    }

    /**
     * 加载对应的文件上传任务
     *
     * @param resp
     */
    private void updateLoadFileTask(UploadFileConfigDataWrapper resp) {
        // The cover URL is recorded before the upload runs, so getCoverURL returns it even if the
        // upload later fails.
        mCoverURL = resp.getAddressUrl();
        List<MultipartBody.Part> partList = new ArrayList<>();
        Map<String, String> body = resp.getBody();
        // Each entry of the configuration body becomes a plain form field, and the file part under
        // "file" is added after all of them.
        for (Map.Entry<String, String> item : body.entrySet()) {
            partList.add(MultipartBody.Part.createFormData(item.getKey(), item.getValue()));
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), mUploadFile);
        partList.add(MultipartBody.Part.createFormData("file", mUploadFile.getName(), requestBody));
        executeTask(ApiLiveClient.getInstance().getApiUpload().uploadFile(resp.getUrl(), partList), UPLOAD_COVER_FILE_TASK);
    }

    /**
     * 主播端开播确认
     *
     * @param title 直播标题
     * @param cover 封面地址
     */
    public void startEnableLiveStart(String title, String cover) {
        executeTask(ApiLiveClient.getInstance().getApiLive().pusherLiveStart(title, cover), HANDLE_START_LIVE_TASK);
    }

    /**
     * 获取主播单个直播信息
     *
     */
    public void obtainLiveInfoTask() {
        executeTask(ApiLiveClient.getInstance().getApiLive().getPusherSelfInfo(), GET_LIVE_INFO_TASK);
    }

    @Override
    public void onSuccess(@NonNull String tag, @NonNull DataResponse response) {
        if (response.isSuccess()) {
            if (TextUtils.equals(tag, GET_UPLOAD_CONFIG_TASK)) {
                // The cast assumes the configuration request's data is an
                // UploadFileConfigDataWrapper.
                updateLoadFileTask((UploadFileConfigDataWrapper) response.getData());

            } else if (TextUtils.equals(tag, UPLOAD_COVER_FILE_TASK)) {
                mBaseView.callBackUploadCoverTask();

            } else if (TextUtils.equals(tag, HANDLE_START_LIVE_TASK)) {
                mBaseView.callBackLiveStartTask((LiveBean) response.getData());

            } else if (TextUtils.equals(tag, GET_LIVE_INFO_TASK)) {
                mBaseView.updateLiveRoomTask((LiveRoomBean) response.getData());
            }
        } else {
            // Request errors are not overridden here, so they only reach
            // ManagePresenter.onFailure, which prints the stack trace in debug builds.
            ToastUtils.makeText(mContext, response.getMessage()).show();
        }
    }
}
