/*
 * Gson maps the "code", "msg" and "result" keys onto this class.
 */
package com.yixia.plugin.tools.api.resolution.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply for a single resolution: a status code, a message and one ResolutionItem.
 */
public class ResolutionResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("result")
    private ResolutionItem result;

    public int getCode() {return code;}

    public void setCode(int code) {this.code = code;}

    public String getMessage() {return message;}

    public void setMessage(String message) {this.message = message;}

    public ResolutionItem getResult() {return result;}

    public void setResult(ResolutionItem result) {this.result = result;}
}
