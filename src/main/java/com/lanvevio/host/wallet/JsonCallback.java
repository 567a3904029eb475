package com.lanvevio.host.wallet;

import com.google.gson.o;

public interface JsonCallback {
    /**
     * Same method name as StringCallback, but the parameter is a com.google.gson type.
     */
    void responseString(o responseString);
}
