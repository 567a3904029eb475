/*
 * Titled, indexed list of media items. defaultGroups builds one sample group titled "表情" holding
 * thirty image items.
 */
package com.lab.ugcmodule.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 *@brief Media 数据集合，里面可以包含不同的数据.
 */
public class ItemGroup {
    public int index = 0;
    public String title;

    public List<MediaItem> items = new ArrayList<>();


    public static List<ItemGroup> defaultGroups() {
        List<ItemGroup> groups = new ArrayList<>();
        groups.add(buildGroup("表情"));
        return groups;
    }


    @NonNull
    private static ItemGroup buildGroup(String title) {
        ItemGroup group = new ItemGroup();
        group.title = title;
        group.items = new ArrayList<>();
        // The items get ids "0" through "29", each with icon and cache key "test". They all share
        // one cache key but stay unequal to each other, because image equality compares ids.
        for (int i = 0 ; i < 30 ; i++) {
            MediaItem item = MediaItem.ofImage(String.valueOf(i), "test");
            group.items.add(item);
        }
        return group;
    }

}
