/*
 * Base dialog fragment for the live module. It uses a frameless style and can be cancelled by back
 * or by touching outside. It adds guarded show and dismiss methods and helpers to show or hide the
 * soft keyboard. Both show and dismissAllowingStateLoss catch any exception and only print its
 * stack trace.
 */
package tv.yixia.bobo.livekit.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import tv.yixia.bobo.livekit.constrant.IntentConstrants;

public class BaseDialogFragment extends DialogFragment implements IntentConstrants {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes any earlier add of this same instance in its own transaction before show
            // adds it again.
            manager.beginTransaction().remove(this).commit();
            super.show(manager,tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try{
            // Skipped while the activity is finishing; if the fragment is detached, getActivity()
            // returns null and the NullPointerException is caught below.
            if(!getActivity().isFinishing()){
                super.dismissAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by this point, so these settings apply to it and override any set
        // before it was created.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    public void showKeyBoard(final EditText view) {
        // Posted to the view's message queue so focus and the keyboard request run after the
        // current pass, once the view can take focus.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void hideSoftInput(View view) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(null != inputMethodManager) {
            // A flags value of 0 hides the keyboard with no extra conditions; the token comes from
            // the window that holds the given view.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }



}
