package video.perfection.com.minemodule;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.UMShareAPI;

/**
 * Hands the results of the pages the share and sign-in SDK opened back to that SDK.
 */
public class ActivityResultDispatcher {

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }
}
