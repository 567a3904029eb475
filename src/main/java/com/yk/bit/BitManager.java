/*
 * Process-wide presenter that forwards text messages to whichever BitListener is currently
 * attached as its view. If no view is attached, the message is dropped.
 */
package com.yk.bit;

import video.perfection.com.commonbusiness.presenter.BasePresenter;

public class BitManager extends BasePresenter<BitListener> {


    /**
     * Returns the single instance, which InstanceHolder creates when the holder class loads.
     */
    public static BitManager getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (BitManager.class) {
                if (InstanceHolder.instance == null)
                    InstanceHolder.instance = new BitManager();
            }
        }

        return InstanceHolder.instance;
    }

    private BitManager(){

    }

    public void sendMessage(String msg){
        if (view != null) {
            view.onMessage(msg);
        }
    }

    private static class InstanceHolder {
        static BitManager instance = new BitManager();
    }
}
