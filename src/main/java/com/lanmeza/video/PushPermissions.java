/*
 * Holds two push-service permission name strings in a nested Names class; both embed the
 * application id.
 */
package com.lanmeza.video;

public final class PushPermissions {

    public static final class Names {
        public static final String GETUI_SERVICE_PERMISSION = "getui.permission.GetuiService.com.bit.yk";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.bit.yk.permission.MIPUSH_RECEIVE";
    }
}
