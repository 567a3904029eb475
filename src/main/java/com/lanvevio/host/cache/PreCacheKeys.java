/*
 * Holds string map keys for pre-cache information. They name the status, success flag, network,
 * video URL and id, request count, error info, code and channel, read and head-fetch timings,
 * redirect URL and MP4 pre-cache errors.
 */
package com.lanvevio.host.cache;

public interface PreCacheKeys {
    String KEY_PRE_CACHE_STATUS = "preCacheStatus";
    String KEY_SUCCESS = "success";
    String KEY_NETWORK = "network";
    // 视频URL
    String KEY_VIDEO_URL = "videoUrl";
    String KEY_VIDEO_URL_IP = "videoUrlIp";
    // 不提示日志
    String KEY_NOT_HINT = "notHint";
    // 请求URI次数
    String KEY_REQUEST_COUNT = "requestCount";
    // 视频编号
    String KEY_VIDEO_ID = "videoId";
    // 错误信息
    String KEY_ERR_INFO = "errInfo";
    // 错误代码
    String KEY_ERR_CODE = "errCode";
    // 读地址时间
    String KEY_USE_TIME_READ_DATA = "useTimeReadData";
    // 读头部时间
    String KEY_USE_TIME_FETCH_HEAD = "useTimeFetchHead";
    // 重定位后地址
    String KEY_REDIRECT_URL = "redirectUrl";
    // 错误渠道
    String KEY_ERR_EXTRA = "errExtra";
    // MP4预缓存错误
    String KEY_MP4_PRE_CACHE_ERR = "mp4PreCacheErr";
}
