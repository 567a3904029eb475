/*
 * Tests the response parsers on JSON bodies built with OkHttp. A BeanParser made as an anonymous
 * subclass takes its target type from the generic type argument, here DataResponse<User>, and
 * consumes the body. A null type is refused with a NullPointerException, and StringParser returns
 * the body text unchanged.
 */
package tv.yixia.convert.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.lang.reflect.Type;

import okhttp3.MediaType;
import tv.yixia.lib.common.convert.model.ResponseBody;
import video.perfection.com.commonbusiness.model.User;
import video.perfection.com.commonbusiness.net.DataResponse;

public class ParsersTest {

    private static ResponseBody body(String text) {
        // The OkHttp body is wrapped in the library's ResponseBody, the type the parsers accept.
        return new ResponseBody(okhttp3.ResponseBody.create(MediaType.parse("application/json"), text));
    }

    @Test
    public void aBeanParserReadsTheTypeOfItsSubclassAndClosesTheBody() throws Exception {
        ResponseBody body = body("{\"code\":0,\"data\":{\"userId\":\"u7\",\"userName\":\"Ann\"}}");
        // The empty braces make an anonymous subclass, so the type DataResponse<User> is taken
        // from the generic superclass.
        DataResponse<User> response = new BeanParser<DataResponse<User>>() {
        }.parse(body);
        assertEquals("Ann", response.getData().getUserName());
        // Reading the body again yields an empty string, so parse has already consumed it.
        assertEquals("", body.readString());
    }

    @Test(expected = NullPointerException.class)
    public void aBeanParserRefusesANullType() {
        new BeanParser<Object>((Type) null);
    }

    @Test
    public void aStringParserReadsTheWholeBody() throws Exception {
        assertEquals("{\"a\":1}", new StringParser().parseString(body("{\"a\":1}")));
    }
}
