/*
 * One resolution entry per device name, giving a width, a height and a capture-support flag kept
 * as an int, each mapped from snake_case JSON keys.
 */
package com.yixia.plugin.tools.api.resolution.data;

import com.google.gson.annotations.SerializedName;

public class ResolutionItem {
    @SerializedName("device_name")
    private String deviceName;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;
    @SerializedName("support_capture")
    private int supportCapture;

    public String getDeviceName() {return deviceName;}

    public void setDeviceName(String deviceName) {this.deviceName = deviceName;}

    public int getWidth() {return width;}

    public void setWidth(int width) {this.width = width;}

    public int getHeight() {return height;}

    public void setHeight(int height) {this.height = height;}

    public int getSupportCapture() {return supportCapture;}

    public void setSupportCapture(int supportCapture) {this.supportCapture = supportCapture;}
}
