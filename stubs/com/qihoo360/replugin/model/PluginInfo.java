// Stand-in for RePlugin's PluginInfo: name and version of an installed plug-in.
package com.qihoo360.replugin.model;

public class PluginInfo {

    private final String name;
    private final int version;

    public PluginInfo(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }
}
