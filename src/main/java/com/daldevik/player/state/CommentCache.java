/*
 * Process-wide, one-shot handoff of a video's loaded comments and paging cursor, plus a separate
 * pending flag. store overwrites whatever is held. restore copies the comments into a caller's
 * list and returns the cursor only when the video ID matches, then empties the cache either way.
 * consumePending reads and clears the flag in one call.
 */
package com.daldevik.player.state;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import video.perfection.com.commonbusiness.model.CommentBean;

/**
 * 评论数据缓存
 */
public class CommentCache {

    /**
     * 静态内部类实现的单例模式
     */
    private static class InstanceHolder {
        /**
         * Created by class initialization of the holder on the first call to getInstance.
         */
        private static CommentCache instance = new CommentCache();
    }

    public static CommentCache getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (CommentCache.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new CommentCache();
                }
            }
        }
        return InstanceHolder.instance;
    }

    private CommentCache() {
    }

    private String ownerId;
    private List<CommentBean> comments;
    private String cursor;
    private boolean hasPending;

    /**
     * 设置是否有待处理的评论
     */
    public void setPending(boolean pending) {
        this.hasPending = pending;
    }

    /**
     * 清空缓存
     */
    public void clear() {
        ownerId = null;
        comments = null;
        cursor = null;
        hasPending = false;
    }

    /**
     * 获取并清除待处理标志
     */
    public boolean consumePending() {
        // Returns true at most once per setPending(true).
        boolean pending = hasPending;
        hasPending = false;
        return pending;
    }

    /**
     * 存储评论到缓存
     */
    public void store(String videoId, List<CommentBean> commentList, String lastCursor) {
        // Owner, cursor and comments are always replaced; a null or empty list clears the
        // comments. The copy keeps later changes to the caller's list out of the cache.
        this.ownerId = videoId;
        this.cursor = lastCursor;
        if (commentList != null && !commentList.isEmpty()) {
            this.comments = new ArrayList<>(commentList);
        } else {
            this.comments = null;
        }
    }

    /**
     * 恢复缓存中的评论数据
     */
    public String restore(String videoId, List<CommentBean> targetList) {
        // A mismatched ID returns an empty string.
        String result = "";
        // TextUtils.equals treats two nulls as equal, so restore(null) right after clear() matches
        // and returns the null cursor.
        if (TextUtils.equals(videoId, ownerId)) {
            if (comments != null && !comments.isEmpty()) {
                // targetList must be non-null when the IDs match and comments are cached. Entries
                // are appended, not replacing the list's contents.
                targetList.addAll(comments);
            }
            result = cursor;
        }

        // Cleared on every call, even on a mismatch, so a second restore for the same video gets
        // nothing. Here cursor becomes an empty string, while clear() sets it to null.
        comments = null;
        cursor = "";
        ownerId = null;

        return result;
    }
}
