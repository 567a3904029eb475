/*
 * Provides static helpers that walk lists of videos and stamp each play url with an expiry time
 * computed from the server clock. Both helpers read the server time once before looping, so every
 * item in one call shares the same base time. They edit the play url objects in place and return
 * nothing.
 */
package video.perfection.com.commonbusiness.model;

import com.app.common.core.BusinessModule;

import java.util.List;

public class DataMother {
    // Turns each play url's relative timeout into an absolute expiry time.
    public static void modifyPlayUrlTimeoutForVideo(List<Video> latestVideoList) {
        if (latestVideoList != null && !latestVideoList.isEmpty()) {
            int total = latestVideoList.size();
            long currentTime = BusinessModule.getServerTime();
            for (int i = 0; i < total; i++) {
                Video video = latestVideoList.get(i);
                if(video!=null && video.getPlayurl()!=null) {
                    VideoPlayurl videoPlayurl = video.getPlayurl();
                    // Only a positive timeout is applied; zero or a negative value leaves any
                    // earlier valid time as it was. For example, a timeout of 600 with a server
                    // time of 1000 gives a valid time of 1600.
                    if(videoPlayurl.getTimeout()>0) {
                        videoPlayurl.setValidTime(videoPlayurl.getTimeout() + currentTime);
                    }
                }
            }
        }
    }

    /**
     * Does the same stamping, but each element wraps its Video, so null wrappers and null videos
     * are both skipped.
     */
    public static void modifyPlayUrlTimeout(List<PerfectVideo> latestVideoList) {
        if (latestVideoList != null && !latestVideoList.isEmpty()) {
            int total = latestVideoList.size();
            long currentTime = BusinessModule.getServerTime();
            for (int i = 0; i < total; i++) {
                PerfectVideo perVideo = latestVideoList.get(i);
                if (perVideo != null){
                    Video video = perVideo.getVideo();
                    if (video != null && video.getPlayurl() != null) {
                        VideoPlayurl videoPlayurl = video.getPlayurl();
                        if(videoPlayurl.getTimeout()>0) {
                            videoPlayurl.setValidTime(videoPlayurl.getTimeout() + currentTime);
                        }
                    }
                }
            }
        }
    }
}
