/*
 * Singleton presenter that forwards a launch request to the attached view, passing the activity
 * along with the entry request code. Calls made while no view is attached do nothing.
 */
package com.lab.ugcmodule.entry;

import android.app.Activity;

import video.perfection.com.commonbusiness.presenter.BasePresenter;

/**
 * Presenter to deliver launch msgs.
 */
public class AppEntry extends BasePresenter<EntryConstants> {

    private static class InstanceHolder {
        static AppEntry instance = new AppEntry();
    }

    /**
     * The holder class creates the instance on first access. The null check and lock only build a
     * new one if that static field has been set back to null.
     */
    public static AppEntry getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (AppEntry.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new AppEntry();
                }
            }
        }
        return InstanceHolder.instance;
    }

    private AppEntry() {
    }

    public void launch(Activity activity) {
        if (view != null) {
            //--REQUEST_CODE:1
            view.handleAction(EntryConstants.REQUEST_CODE, activity);
        }
    }

}
