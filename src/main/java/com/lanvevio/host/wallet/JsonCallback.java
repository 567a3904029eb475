/*
 * Callback that receives a response as a Gson JsonObject.
 */
package com.lanvevio.host.wallet;

import com.google.gson.JsonObject;

public interface JsonCallback {
    void responseString(JsonObject responseString);
}
