// Stand-in for Tencent IM's TIMGroupSystemElem: a group system notice (this in-process replacement
// raises none: groups are not created or dismissed by a server here).
package com.tencent.imsdk;

public class TIMGroupSystemElem extends TIMElem {

    private TIMGroupSystemElemType subtype = TIMGroupSystemElemType.INVALID;

    TIMGroupSystemElem() {
        type = TIMElemType.GroupSystem;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }
}
