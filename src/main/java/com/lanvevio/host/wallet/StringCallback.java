/*
 * Callback that receives a response as a plain string.
 */
package com.lanvevio.host.wallet;

public interface StringCallback {
    void responseString(String responseString);
}
