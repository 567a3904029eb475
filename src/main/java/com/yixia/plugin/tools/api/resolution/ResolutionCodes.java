/*
 * Process-wide mutable record width and height, both zero until set.
 */
package com.yixia.plugin.tools.api.resolution;

public class ResolutionCodes {
    public static int recordWidth;
    public static int recordHeight;
}
