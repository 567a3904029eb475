// Stand-in for com.video.cache's source info (see CacheManager): facts about a cached video, per
// source.
package com.video.cache;

import java.util.HashMap;
import java.util.Map;

public class SourceInfo {

    private final Map<String, Map<String, String>> infos = new HashMap<>();

    void put(String source, String key, String value) {
        Map<String, String> info = infos.get(source);
        if (info == null) {
            info = new HashMap<>();
            infos.put(source, info);
        }
        info.put(key, value);
    }

    /** Null when nothing is known for the source. */
    public Map<String, String> getInfo(String source) {
        return infos.get(source);
    }
}
