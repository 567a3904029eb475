/*
 * Caches the plugin list that is fetched page by page, both as a map from page number to that
 * page's list and as one flat list of all pages in order, and persists each page as JSON in
 * SharedPreferences. addAll and savePluginList store a page and rebuild the flat list, and
 * restorePluginList reloads saved pages only when the flat list is empty. Lookups by action scan
 * the flat list, while the per-index getters cut a page into slices of six.
 */
package com.yixia.plugin.tools.api.plugins.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import yixia.lib.core.util.AppContext;

/**
 * @description: 分页插件列表
 */
public class PagedPluginList {

    private static final String TAG = PagedPluginList.class.getSimpleName();

    /**
     * 插件列表，key为page，value为list<PluginInfo>
     */
    private static ConcurrentHashMap<Integer, List<PluginInfo>> sResult = new ConcurrentHashMap<>();
    /**
     * Flat list rebuilt from sResult on each addAll. remove edits only this list, so a removal
     * lasts until the next rebuild.
     */
    private static List<PluginInfo> sPluginList = new ArrayList<>();


    public static void addAll(int page, List<PluginInfo> pluginList) {
        if (pluginList == null) return;
        // ConcurrentHashMap holds no null values, so replace returns null only when the page is
        // absent, and put then inserts it.
        if (sResult.replace(page, pluginList) == null) {
            sResult.put(page, pluginList);
        }
        sPluginList.clear(); // 清除缓存
        // Reads pages 1 to N, where N is the number of stored pages, so pages join in page order.
        // For example, with pages 1 and 3 stored, N is 2, pages 1 and 2 are read, and page 3 stays
        // out of the flat list.
        for (int key = 0; key < sResult.size(); key++) {
            List<PluginInfo> list = sResult.get(key + 1);
            if (list == null) continue;
            sPluginList.addAll(list);
        }
        Log.d(TAG, "plugin list size is: " + sPluginList.size());
    }

    public static void removeAll() {
        sResult.clear();
        sPluginList.clear();
    }

    /**
     * The position refers to the flat list, and out-of-range positions are ignored. The per-page
     * lists are untouched.
     */
    public static void remove(int position) {
        if (position < 0 || position >= sPluginList.size()) return;
        sPluginList.remove(position);
    }

    /**
     * Returns the shared list itself, so callers see later rebuilds and clears.
     */
    public static List<PluginInfo> getPluginList() {
        return sPluginList;
    }

    public static List<PluginInfo> getPluginList(int pageIndex) {
        return sResult.get(pageIndex);
    }

    public static List<PluginInfo> getPluginListPerIndex(int pageIndex, int index) {
        List<PluginInfo> list = getPluginList(pageIndex);
        // The index is 1-based and each slice holds six. For example, a page of 14 with index 3
        // gives position 12 and last 18, so subList(12, 14) returns two items. The result is a
        // view backed by the stored page list.
        int position = (index - 1) * 6;
        int last = position + 6;
        if (position > list.size()) {
            return new ArrayList<>();
        } else if (last >= list.size()) {
            return list.subList(position, list.size());
        }
        return list.subList(position, last);
    }

    public static int getSize() {
        return sPluginList.size();
    }

    public static int getSize(int pageIndex) {
        List<PluginInfo> list = getPluginList(pageIndex);
        return list == null ? 0 : list.size();
    }

    public static int getSizePerIndex(int pageIndex, int index) {
        List<PluginInfo> list = getPluginList(pageIndex);
        if (list == null) {
            return 0;
        } else {
            // Matches the slice length of getPluginListPerIndex for a partial last slice. With 14
            // items, index 2 gives 12 > 14 false, so 6; index 3 gives 18 > 14, so 14 % 6 = 2.
            return index * 6 > list.size() ?
                    list.size() % 6 : 6;
        }
    }

    /**
     * 获取当前已拉取页数
     *
     * @return 已拉取页数
     */
    public static int getPageNum() {
        return sResult.size();
    }

    /**
     * Returns the first plugin in the flat list whose action matches, or null when none does.
     */
    public static PluginInfo getUploadVideoPlugin() {
        PluginInfo pluginInfo = null;
        for (PluginInfo info : sPluginList) {
            if ("com.yixia.album.action.IMPORT".equals(info.action)) {
                pluginInfo = info;
                break;
            }
        }
        return pluginInfo;
    }

    public static PluginInfo getCaptureVideoPlugin() {
        PluginInfo pluginInfo = null;
        for (PluginInfo info : sPluginList) {
            if ("com.yixia.capture.action.CAPTURE_INIT".equals(info.action)) {
                pluginInfo = info;
                break;
            }
        }
        return pluginInfo;
    }

    public static PluginInfo getPublishVideoPlugin() {
        // Works on a copy so that the capture entry in the cached list keeps its own action and
        // class. The copy still shares the resource object.
        PluginInfo captureVideo = getCaptureVideoPlugin();
        if (captureVideo != null) {
            captureVideo = captureVideo.copy();
            captureVideo.clazz = "";
            captureVideo.action = "com.yixia.publish.action.PUBLISH";
        }
        return captureVideo;
    }

    public static PluginInfo getEditVideoPlugin() {
        PluginInfo captureVideo = getCaptureVideoPlugin();
        if (captureVideo != null) {
            captureVideo = captureVideo.copy();
            captureVideo.clazz = "com.yixia.videoeditorplugin.ui.VideoEditorActivity";
            captureVideo.action = "";
        }
        return captureVideo;
    }

    /**
     * 保存插件列表
     *
     * @param page       页码
     * @param pluginList 插件列表
     */
    public static void savePluginList(int page, @NonNull List<PluginInfo> pluginList) {
        // Memory is updated first, so the flat list includes this page even before the preference
        // write lands.
        addAll(page, pluginList);
        SharedPreferences.Editor editor = AppContext.getContext()
                .getSharedPreferences("plugin_list", Context.MODE_PRIVATE)
                .edit();
        Gson gson = new Gson();
        Type type = new TypeToken<List<PluginInfo>>() {
        }.getType();
        String json = gson.toJson(pluginList, type);
        editor.putString(String.valueOf(page), json).apply();
        // Records the last saved page number, which restorePluginList treats as the count of pages
        // to read back from 1 upward.
        editor.putInt("page", page);
        editor.apply();
        Log.d(TAG, "save plugin list, size: " + sPluginList.size());
    }

    public static void restorePluginList() {
        // Runs only when nothing is cached, so an already loaded list is not replaced from
        // storage.
        if (sPluginList.isEmpty()) {
            sResult.clear();
            SharedPreferences sharedPreferences = AppContext.getContext()
                    .getSharedPreferences("plugin_list", Context.MODE_PRIVATE);
            int pageCount = sharedPreferences.getInt("page", 0);
            Type type = new TypeToken<List<PluginInfo>>() {
            }.getType();
            Gson gson = new Gson();
            // Stops at the first page with no saved JSON. For example, with a count of 3 and only
            // pages 1 and 3 saved, only page 1 is loaded.
            for (int i = 1; i <= pageCount; i++) {
                String list = sharedPreferences.getString(String.valueOf(i), "");
                if (TextUtils.isEmpty(list)) {
                    break;
                } else {
                    List<PluginInfo> pluginList = gson.fromJson(list, type);
                    if (pluginList != null) {
                        sResult.put(i, pluginList);
                        sPluginList.addAll(pluginList);
                    }
                }
            }
        }
        Log.d(TAG, "restore plugin list, size: " + sPluginList.size());
    }
}
