package lab.com.commonview.transition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

/**
 * Starts a page with the options of a TransitionOptions.
 */
public class TransitionStarter {

    /**
     * A null options bundle starts the page with the default animation.
     */
    public static void startActivity(Context context, Intent intent, Bundle options) {
        ContextCompat.startActivity(context, intent, options);
    }
}
