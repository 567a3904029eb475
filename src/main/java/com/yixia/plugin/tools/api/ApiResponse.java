package com.yixia.plugin.tools.api;

/**
 * Common head of the plug-in backend's answers: 200 is success.
 */
public class ApiResponse {
    public int code;
    public String msg;
}
