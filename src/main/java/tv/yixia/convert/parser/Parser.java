package tv.yixia.convert.parser;

import android.support.annotation.af;

import tv.yixia.lib.common.convert.model.ResponseBody;

/**
 * 解析器
 */
public interface Parser<T> {
    /**
     * Turns a response body into a T. Any Exception may be thrown.
     */
    T parse(@af ResponseBody response) throws Exception;
}
