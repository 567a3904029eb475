// Stand-in for the ACOS pre-load cache manager (native, part of the ACOS player core): it keeps
// whether pre-loading is set up and enabled; nothing is loaded ahead.
package com.lanveto.media;

import android.content.Context;

public class ACOSPreLoadWrapper {

    private static final ACOSPreLoadWrapper INSTANCE = new ACOSPreLoadWrapper();

    private boolean initialised;
    private boolean enabled;

    public static ACOSPreLoadWrapper getInstance() {
        return INSTANCE;
    }

    public void initPreLoad(Context context) {
        initialised = context != null;
    }

    public void enablePreLoad(boolean enable) {
        enabled = initialised && enable;
    }

    public void releasePreLoad() {
        initialised = false;
        enabled = false;
    }
}
