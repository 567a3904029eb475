/*
 * Ordered list of recorded video segments, each with a timestamped .mp4 path in the recording
 * directory and a wall-clock duration. Callers add a segment, then start and stop timing on the
 * last one. The total duration sums all segments, counting a still-running one up to the current
 * time. Removing the last segment deletes its file on a background thread.
 */
package com.lab.ugcmodule.record;

import yixia.lib.core.util.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import video.base.core.util.file.FileUtils;
import yixia.lib.core.util.ThreadPoolManager;

public class RecordSegments {

    private List<Segment> segments = new ArrayList<>();

    public void clear() {
        segments.clear();
    }

    /**
     * A non-static inner class, so each segment belongs to its owning RecordSegments instance.
     */
    public class Segment {
        public String path;
        long startTimeMs;
        long durationMs;  //时长.


        /**
         * 删除文件.
         */
        void deleteFile() {
            ThreadPoolManager.getInstance().getBackgroundExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteFile(new File(path));
                }
            });
        }

        void markStart() {
            startTimeMs = System.currentTimeMillis();
        }

        void markStop() {
            // Wall-clock milliseconds between markStart and markStop.
            durationMs = System.currentTimeMillis() - startTimeMs;
        }

        /**
         * 时长统计.
         */
        long getDuration() {
            //--record存在.
            if (durationMs > 0) {
                // A duration of zero means the segment has not been stopped, so getDuration counts
                // up to now. For example, a segment started 1500 ms ago and not yet stopped gives
                // 1500.
                return durationMs;
            }
            //--不存在，则去统计.
            return System.currentTimeMillis() - startTimeMs;
        }

    }

    public List<Segment> getSegments() {
        return segments;
    }

    public long getTotalDuration() {
        long total = 0;
        for (Segment item : segments) {
            total += item.getDuration();
        }
        return total;
    }

    public Segment addSegment() {
        // Names use a millisecond timestamp, so two segments added within the same millisecond
        // share a path.
        String path = RecordPaths.getRecordingDir(AppContext.getContext())
                + "tmp_" + System.currentTimeMillis() + RecordPaths.EXT_VIDEO;
        Segment segment = new Segment();
        segment.path = path;
        segments.add(segment);
        return segment;
    }

    /**
     * 删除最后分段.
     */
    public Segment removeLastSegment() {
        if (!segments.isEmpty()) {
            Segment item = segments.remove(segments.size()  - 1);
            // Deletion runs asynchronously, so the file at the returned segment's path may already
            // be gone.
            item.deleteFile();
            return item;
        }
        return null;
    }

    public void startLastSegment() {
        // Throws IndexOutOfBoundsException when the list is empty; addSegment must come first.
        segments.get(segments.size() - 1).markStart();
    }

    public void stopLastSegment() {
        // Like startLastSegment, this needs at least one segment.
        segments.get(segments.size() - 1).markStop();
    }

}
