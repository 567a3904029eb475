package com.yixia.plugin.ui.drafts;

/**
 * 草稿模块的常量定义接口。
 */
public interface DraftConstants {
    /**
     * 表示无效或未指定位置的常量。
     */
    int NO_POSITION = -1;
}
