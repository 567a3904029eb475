package com.qihoo360.replugin;

import android.app.Application;

/**
 * Stand-in for RePlugin's host Application (the plug-in host cannot run here): a plain
 * Application.
 */
public class RePluginApplication extends Application {
}
