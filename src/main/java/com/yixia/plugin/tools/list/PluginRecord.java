/*
 * Plain record of a plugin's name, checksum, url, version and size.
 */
package com.yixia.plugin.tools.list;

/**
 * PluginRecord plugin meta
 */
public class PluginRecord {

    public String name;
    public String checksum;
    public String url;
    public int version;
    public int size;
}
