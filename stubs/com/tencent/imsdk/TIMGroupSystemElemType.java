// Stand-in for Tencent IM's TIMGroupSystemElemType: kinds of group system notices the app handles.
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    INVALID,
    TIM_GROUP_SYSTEM_CREATE_GROUP_TYPE,
    TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE,
    TIM_GROUP_SYSTEM_QUIT_GROUP_TYPE
}
