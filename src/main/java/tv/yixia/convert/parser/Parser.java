/*
 * Contract for turning a ResponseBody into a value of type T, letting any exception propagate.
 */
package tv.yixia.convert.parser;

import android.support.annotation.NonNull;

import tv.yixia.lib.common.convert.model.ResponseBody;

/**
 * 解析器
 */
public interface Parser<T> {
    T parse(@NonNull ResponseBody response) throws Exception;
}
