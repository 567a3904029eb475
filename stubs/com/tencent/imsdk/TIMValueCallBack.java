// Stand-in for Tencent IM's TIMValueCallBack: result of a request with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
