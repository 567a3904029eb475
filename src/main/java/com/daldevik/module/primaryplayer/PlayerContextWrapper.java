package com.daldevik.module.primaryplayer;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Gives a player screen the application's AudioManager, so the system service does not keep the
 * screen alive after it is closed.
 */
public class PlayerContextWrapper extends ContextWrapper {

    private PlayerContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context base) {
        return new PlayerContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
