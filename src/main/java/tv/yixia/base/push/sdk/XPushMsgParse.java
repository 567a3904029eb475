/*
 * Passes a message through unchanged when BasePushMsgParse.parse accepts it, and returns null for
 * a null or rejected message.
 */
package tv.yixia.base.push.sdk;

import com.lanveto.push.BasePushMsgParse;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;

/**
 * 消息的解析类
 */
public class XPushMsgParse implements IMsgParser<IMessage<XMessage>> {
    @Override
    public IMessage parse(IMessage<XMessage> msg) {
        if (msg == null) {
            return null;
        }

        if (!BasePushMsgParse.parse(msg)) {
            return null;
        }
        return msg;
    }
}
