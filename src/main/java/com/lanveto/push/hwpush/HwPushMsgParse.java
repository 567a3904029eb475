/*
 * Returns the Huawei message itself once BasePushMsgParse has filled it, or null for a null
 * message or one the base parser rejects.
 */
package com.lanveto.push.hwpush;

import com.lanveto.push.BasePushMsgParse;
import com.lanveto.push.IMessage;
import com.lanveto.push.IMsgParser;

/**
 * 华为消息的解析类
 */
public class HwPushMsgParse implements IMsgParser<IMessage<HwMessage>> {
    @Override
    public IMessage parse(IMessage<HwMessage> msg) {
        if (msg == null || !BasePushMsgParse.parse(msg)) {
            return null;
        }
        return msg;
    }
}
