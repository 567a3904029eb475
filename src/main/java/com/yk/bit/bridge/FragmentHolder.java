/*
 * Mutable holder whose only state is a public FragmentManager field, set when it is constructed.
 */
package com.yk.bit.bridge;

import android.support.v4.app.FragmentManager;

/**
 * 获取 fragmentManager 的桥梁
 */
public class FragmentHolder {
    public FragmentManager fragmentManager;

    public FragmentHolder(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
