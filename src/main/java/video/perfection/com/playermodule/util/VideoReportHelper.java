/*
 * Opens the report page for a card's video through PageRouter, passing the video id, content id,
 * report page type and the report item array resource in a Bundle. Both methods build the same
 * bundle and open the same page.
 */
package video.perfection.com.playermodule.util;

import android.content.Context;
import android.os.Bundle;

import video.perfection.com.commonbusiness.model.Video;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.playermodule.R;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class VideoReportHelper {
    public static void showReportDialog(Context context, CardDataItemForPlayer dataItem) {
        // The card and its PerfectVideo must be non-null; only the inner Video is checked, and a
        // null Video opens nothing.
        Video video = dataItem.getVideo().getVideo();
        if (video != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("report_page_type", 1);
            bundle.putString("report_id", video.getVideoId());
            bundle.putString("content_id", video.getContentId());
            bundle.putInt("repoet_item_array_id", R.array.pv_report_video_items);
            PageRouter.getInstance()
                    .openPage(context, 6, bundle);
        }
    }

    public static void showReportDialogForVideo(Context context, CardDataItemForPlayer dataItem) {
        // Follows the same steps as showReportDialog, so the two calls lead to the same page with
        // the same arguments.
        Video video = dataItem.getVideo().getVideo();
        if (video != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("report_page_type", 1);
            bundle.putString("report_id", video.getVideoId());
            bundle.putString("content_id", video.getContentId());
            bundle.putInt("repoet_item_array_id", R.array.pv_report_video_items);
            PageRouter.getInstance()
                    .openPage(context, 6, bundle);
        }
    }
}
