package video.perfection.com.commonbusiness.base;

import android.content.Context;

import com.f.a.a_2;
import com.f.a.b_2;
import com.qihoo360.replugin.f;

public class PluginApplication extends f {
  private b_2 cache;

  private b_2 createCache() {
    // Chooses between two values from the shown a_2 and b_2 calls, depending on a_2.a(this).
    return a_2.a((Context) this) ? b_2.a : a_2.a(this);
  }

  public static b_2 getCache(Context context) {
    // Returns null for any context that is not a PluginApplication.
    return context instanceof PluginApplication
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
