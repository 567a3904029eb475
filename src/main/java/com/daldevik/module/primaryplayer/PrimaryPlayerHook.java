package com.daldevik.module.primaryplayer;

/**
 * Marks the object through which a player module listens to its controller's UI.
 */
public interface PrimaryPlayerHook {
}
