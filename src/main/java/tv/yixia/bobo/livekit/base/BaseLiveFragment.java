/*
 * Base fragment for the live module. It logs each lifecycle callback under the runtime subclass's
 * simple name and offers a helper that swaps child fragments. Subclasses that override these
 * callbacks keep the logging only if they call super.
 */
package tv.yixia.bobo.livekit.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import tv.yixia.bobo.livekit.constrant.IntentConstrants;

import yixia.lib.core.util.Logger;

public class BaseLiveFragment extends Fragment implements IntentConstrants{


    /**
     * Read per instance from the runtime class, so a subclass logs under its own name rather than
     * this base class's name.
     */
    public final String TAG = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart");

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");

    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");

    }

    /**
     * Replaces whatever child fragment is in container id with the given one. Every child is
     * tagged with this fragment's own TAG. commitAllowingStateLoss lets the commit go ahead even
     * after state is saved, but then the change can be lost on restore.
     */
    public void replaceFragment(int id, Fragment fragment) {
        FragmentTransaction fragmentManager = getChildFragmentManager().beginTransaction();
        fragmentManager.replace(id,fragment,TAG);
        fragmentManager.commitAllowingStateLoss();
    }


}
