/*
 * Event-name strings for statistics reporting. They cover the shoot page being shown and clicked,
 * and clicks on the drafts box entry and on a draft video.
 */
package com.yixia.plugin.ui;

public class StatEvents {
    /**
     * 拍摄页面显示
     */
    public static final String shootPageShow = "shoot_page_show";
    /**
     * 拍摄页面点击
     */
    public static final String shootPageClick = "shoot_page_click";
    /**
     * 草稿箱入口点击
     */
    public static final String draftsEnterClick = "drafts_enter_click";
    /**
     * 草稿箱视频点击
     */
    public static final String draftsVideoClick = "drafts_video_click";
}
