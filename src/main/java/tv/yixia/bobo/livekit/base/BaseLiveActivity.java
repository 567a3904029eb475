package tv.yixia.bobo.livekit.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import tv.yixia.bobo.livekit.constrant.IntentConstrants;

/**
 * Base of the live screens: swaps the page shown in a container.
 */
public class BaseLiveActivity extends AppCompatActivity implements IntentConstrants {

    /**
     * Shows a new instance of the named fragment, with args, in the container, in place of what
     * it showed before.
     */
    public void replaceFragment(int containerId, String fragmentClassName, Bundle args, String tag) {
        if (isFinishing()) {
            return;
        }
        Fragment fragment = Fragment.instantiate(this, fragmentClassName, args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        transaction.commitAllowingStateLoss();
    }
}
