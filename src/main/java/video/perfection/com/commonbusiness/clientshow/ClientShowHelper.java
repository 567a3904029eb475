/*
 * Measures how long each video stays on screen and reports each finished exposure to Analytics in
 * whole seconds. startCalculateClientShow is called with the videos currently shown: entries
 * missing from that list are closed out, and new videos get a start time. stopCalculateClientShow
 * closes out every entry. Both paths share displayStartTimes and send results through
 * cacheClientShowResult. Durations outside 500 ms to 24 h are dropped without a report.
 */
package video.perfection.com.commonbusiness.clientshow;

import android.support.v4.util.ArrayMap;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.RecommendVideoReasonBean;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.stat.Analytics;

public class ClientShowHelper {
    private static final String TAG = "ClientShowHelper";
    //曝光时长最短阈值500ms
    private static final long MIN_DISPLAY_MS = 500;
    //曝光时长最大阈值24h
    private static final long MAX_DISPLAY_MS = 24 * 60 * 60 * 1000L;

    private String source = "";

    /**
     * Maps each tracked video to the epoch millisecond when it became visible. containsKey uses
     * the video's equals and hashCode, while the still-visible check in startCalculateClientShow
     * compares references.
     */
    private ArrayMap<PerfectVideo, Long> displayStartTimes;

    public ClientShowHelper(String source) {
        if (Logger.isDebug()) {
            Logger.i(TAG, "clientShow", "source = " + source);
        }
        this.source = source;
        displayStartTimes = new ArrayMap<>();
    }

    /**
     * 停止计算客户端曝光时长
     */
    public void stopCalculateClientShow() {
        // Every entry is removed whether or not it is reported, so the map is empty afterwards and
        // timing restarts on the next start call.
        final ArrayMap<PerfectVideo, Long> caches = displayStartTimes;
        if (!caches.isEmpty()) {
            ArrayMap<PerfectVideo, Long> result = new ArrayMap<>();
            Iterator<Map.Entry<PerfectVideo, Long>> iterator = caches.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<PerfectVideo, Long> entry = iterator.next();
                long displayTime = System.currentTimeMillis() - entry.getValue();
                // Rounds half up to seconds: 1499 ms gives 1 (quotient 1, remainder 499) and 1500
                // ms gives 2. Anything below 500 ms is dropped, so the smallest report is 1
                // second.
                if (displayTime >= MIN_DISPLAY_MS && displayTime <= MAX_DISPLAY_MS) {
                    long second;
                    if (displayTime % 1000 >= 500) {
                        second = displayTime / 1000 + 1;
                    } else {
                        second = displayTime / 1000;
                    }
                    if (Logger.isDebug()) {
                        Logger.i(TAG, "stopCalculateClientShowImpl displayTimeMs = " + displayTime + " ,% = " + displayTime % 1000 + " ,time =" + second);
                    }
                    result.put(entry.getKey(), second);
                }
                iterator.remove();
            }
            cacheClientShowResult(result);
        }
    }

    /**
     * 开始计算曝光时长
     */
    public void startCalculateClientShow(List<PerfectVideo> data) {
        // Null or empty data leaves all running timers untouched and ends no exposure;
        // stopCalculateClientShow is the way to end them.
        if (data != null && !data.isEmpty()) {
            //1. 判断当前的缓存数据是否在新的数据集中，如果存在则继续计时
            //2. 如果是上次曝光过的数据，则表示不用在显示了，需要在缓存表中找出来并移除出去
            if (Logger.isDebug()) {
                Logger.i(TAG, "clientShow", "startCalculateClientShowImpl count = " + data.size());
            }
            ArrayMap<PerfectVideo, Long> displayResults = new ArrayMap<>();
            Iterator<Map.Entry<PerfectVideo, Long>> iterator = displayStartTimes.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<PerfectVideo, Long> cache = iterator.next();
                boolean exists = false;
                for (PerfectVideo addedVideo : data) {
                    // Reference comparison: an equal but distinct object in the new list counts as
                    // gone, so its exposure is reported and timing starts again for the new
                    // object.
                    if (addedVideo == cache.getKey()) {
                        exists = true;
                        break;
                    }
                }
                // Videos that left the list are reported once and removed; videos still present
                // keep their original start time.
                if (!exists) {
                    long displayTimeMs = System.currentTimeMillis() - cache.getValue();
                    //曝光时长不低于500毫秒，并且不大于86400000毫秒(24小时)
                    if (displayTimeMs >= MIN_DISPLAY_MS && displayTimeMs <= MAX_DISPLAY_MS) {
                        long second;
                        if (displayTimeMs % 1000 >= 500) {
                            second = displayTimeMs / 1000 + 1;
                        } else {
                            second = displayTimeMs / 1000;
                        }
                        if (Logger.isDebug()) {
                            Logger.i(TAG, "clientShow", "startCalculateClientShowImpl displayTimeMs = " + displayTimeMs + " ,% = " + displayTimeMs % 1000 + " ,time =" + second);
                        }
                        displayResults.put(cache.getKey(), second);
                    } else {
                        if (Logger.isDebug()) {
                            Logger.i(TAG, "clientShow", "startCalculateClientShowImpl ignore because time too short");
                        }
                    }
                    iterator.remove();
                }
            }
            //遍历完之后，将新的数据纳入容器内
            for (PerfectVideo newAddedVideo : data) {
                // Videos already tracked keep their start time, so calling this repeatedly with
                // the same list does not reset their durations.
                if (!displayStartTimes.containsKey(newAddedVideo)) {
                    displayStartTimes.put(newAddedVideo, System.currentTimeMillis());
                }
            }
            //缓存结果
            cacheClientShowResult(displayResults);
        } else {
            if (Logger.isDebug()) {
                Logger.i(TAG, "clientShow", "startCalculateClientShowImpl data is empty");
            }
        }
    }

    /**
     * Missing video or reason data is reported as empty strings, e.g. a video without a reason
     * sends empty recType and recScore.
     */
    private void cacheClientShowResult(ArrayMap<PerfectVideo, Long> result) {
        if (result != null && !result.isEmpty()) {
            if (Logger.isDebug()) {
                Logger.i(TAG, "clientShow", "cacheClientShowResult cache size = " + result.size());
            }
            for (Map.Entry<PerfectVideo, Long> perfectVideoLongEntry : result.entrySet()) {
                PerfectVideo pv = perfectVideoLongEntry.getKey();
                long displayTime = perfectVideoLongEntry.getValue();
                Video video = pv.getVideo();
                RecommendVideoReasonBean rr = pv.getReason();
                String videoId = "";
                String contentId = "";
                String impressionId = "";
                String recType = "";
                String recScore = "";
                if (video != null) {
                    videoId = video.getVideoId();
                    contentId = video.getContentId();
                    impressionId = video.getImpressionId();
                }
                if (rr != null) {
                    recType = rr.getRecType();
                    recScore = rr.getRecScore();
                }
                // One report per exposure, with displayTime already rounded to seconds.
                Analytics.reportClientShow(impressionId, videoId, contentId, recType, recScore, displayTime);
            }
        } else {
            if (Logger.isDebug()) {
                Logger.i(TAG, "clientShow", "cacheClientShowResult no cache");
            }
        }
    }

}
