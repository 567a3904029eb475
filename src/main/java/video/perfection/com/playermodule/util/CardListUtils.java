/*
 * Rebuilds a card list into fresh type 1 cards that are numbered by position and tagged with a
 * page type. On the way, it rewrites each video's publish time from epoch seconds into display
 * text.
 */
package video.perfection.com.playermodule.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import yixia.lib.core.util.AppContext;
import com.kg.v1.common.NumberFormatUtils;
import video.perfection.com.commonbusiness.model.PerfectVideo;
import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class CardListUtils {

    /**
     * @param src card列表
     * @return 满足条件的card列表
     */
    public static List<CardDataItemForPlayer> copyWithPosition(List<CardDataItemForPlayer> src, int cardType) {
        // Null and empty input both give null rather than an empty list, so callers must check for
        // null.
        if (src == null || src.isEmpty()) {
            return null;
        }

        int newIndex = 0;
        int srcSize = src.size();
        List<CardDataItemForPlayer> dst = new ArrayList<CardDataItemForPlayer>(srcSize);
        for (CardDataItemForPlayer item : src) {
            // The new card gets a fresh PerfectVideo that refers to the same video, user and
            // relation objects as the source card, so changes to them are shared.
            CardDataItemForPlayer newItem = new CardDataItemForPlayer(1);

            // The index advances even for items dropped at the check below. For example, if the
            // second item is dropped, the kept cards have positions 0 and 2.
            newItem.setPosition(newIndex++);
            newItem.setUsedInWhichPage(cardType);

            // The source video is changed in place. A second pass over the same video fails to
            // parse the already formatted text and leaves it as it is.
            formatPublishTime(item.resolveVideo().getVideo());

            PerfectVideo pv = new PerfectVideo();
            pv.setVideo(item.resolveVideo().getVideo());
            pv.setUser(item.resolveVideo().getUser());
            pv.setRelation(item.resolveVideo().getRelation());
            newItem.setVideo(pv);
            if (newItem.resolveVideo() != null && newItem.resolveVideo().getVideo() != null) {
                dst.add(newItem);
            }
        }

        return dst;
    }

    private static void formatPublishTime(Video video) {
        try {
            // The publish time is read as seconds, so "60" becomes 60000 ms before formatting; any
            // missing or non-numeric value lands in the catch block.
            long timeMillis = Long.parseLong(video.getBasic().getPublishTime()) * 1000;
            Context context = AppContext.getContext();

            String timeStr = NumberFormatUtils.formatTime(context, timeMillis);
            video.getBasic().setPublishTime(timeStr);
        } catch (Exception e) {
            // publish time missing or not numeric: keep it unchanged
        }
    }

}
