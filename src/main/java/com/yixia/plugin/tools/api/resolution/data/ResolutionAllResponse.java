/*
 * Reply for the full resolution list: a code plus a result with a version string and the list of
 * items.
 */
package com.yixia.plugin.tools.api.resolution.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class ResolutionAllResponse {

    @SerializedName("code")
    private int code;
    @SerializedName("result")
    private ResolutionAllResult result;

    public int getCode() {return code;}

    public void setCode(int code) {this.code = code;}

    public ResolutionAllResult getResult() {return result;}

    public void setResult(ResolutionAllResult result) {this.result = result;}

    /**
     * Lombok generates the getters and setters for version and list when the code is compiled.
     */
    @Getter
    @Setter
    public static class ResolutionAllResult {

        @SerializedName("version")
        private String version;
        @SerializedName("list")
        private List<ResolutionItem> list;

    }
}
