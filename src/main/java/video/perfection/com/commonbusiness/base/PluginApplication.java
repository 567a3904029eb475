package video.perfection.com.commonbusiness.base;

import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.qihoo360.replugin.RePluginApplication;

public class PluginApplication extends RePluginApplication {
  private RefWatcher cache;

  private RefWatcher createCache() {
    // No watcher in LeakCanary's own analyzer process.
    return LeakCanary.isInAnalyzerProcess((Context) this) ? RefWatcher.DISABLED : LeakCanary.install(this);
  }

  public static RefWatcher getCache(Context context) {
    // Returns null for any context whose application context is not a PluginApplication.
    return context.getApplicationContext() instanceof PluginApplication
        ? ((PluginApplication) context.getApplicationContext()).cache : null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Forces AsyncTask to load and initialise on the thread running onCreate. Any failure is
    // ignored.
    try {
      Class.forName("android.os.AsyncTask");
    } catch (Throwable ignored) {
    }
    this.cache = createCache();
  }
}
