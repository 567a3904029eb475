/*
 * Reads a whole ResponseBody as one string, and the raw parse delegates to parseString.
 */
package tv.yixia.convert.parser;

import android.support.annotation.NonNull;

import tv.yixia.lib.common.convert.model.ResponseBody;

/**
 * 对响应body进行解析,转换成String类型
 */
public class StringParser implements Parser {

    @Override
    public Object parse(@NonNull ResponseBody body) throws Exception {
        return parseString(body);
    }

    public String parseString(@NonNull ResponseBody body) throws Exception {
        // The finally block closes the body even when reading throws, so the exception still
        // propagates after the body is released.
        try {
            return body.readString();
        } finally {
            body.close();
        }
    }
}
