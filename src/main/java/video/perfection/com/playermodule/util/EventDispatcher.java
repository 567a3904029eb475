/*
 * Callback contract through which player code passes event codes, activities, and a context
 * together with music info to an outside handler.
 */
package video.perfection.com.playermodule.util;

import android.app.Activity;
import android.content.Context;

import video.perfection.com.playermodule.data.MusicInfo;

public interface EventDispatcher {

    void dispatchCode(int code);

    void dispatchActivity(Activity activity);

    void dispatchContext(Context context, MusicInfo musicInfo);

}
