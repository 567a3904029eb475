// Stand-in for RePlugin's RePluginApplication: the host Application base class; it hands the
// application context to the plug-in host (RePlugin).
package com.qihoo360.replugin;

import android.app.Application;
import android.content.Context;

public class RePluginApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        RePlugin.attach(this);
    }
}
