// Stand-in for Tencent IM's TIMMessageListener: receives new messages; returning true stops them
// from reaching the listeners registered after this one.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}
