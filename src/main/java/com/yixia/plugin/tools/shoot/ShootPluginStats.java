/*
 * Builds string-keyed parameter maps for plugin download, install, load and page-click events, and
 * hands each map to Analytics.onEvent through reportEvent. Callers share one instance through
 * getInstance, which the nested holder class creates the first time it is requested. The instance
 * keeps no state between calls, so its methods can be called in any order. Download and install
 * stages are marked with codes "0" for start, "1" for progress and "2" for success. Durations are
 * sent as decimal strings.
 */
package com.yixia.plugin.tools.shoot;

import java.util.HashMap;
import java.util.Map;

import video.perfection.com.commonbusiness.stat.Analytics;

public class ShootPluginStats {

    private static final String downloadEventName="ShootPlugin_download";
    private static final String installEventName="ShootPlugin_install";
    private static final String loadEventName="ShootPlugin_load";
    private static final String pageClickEventName="shoot_page_click";


    private ShootPluginStats(){

    }

    /**
     * The JVM initializes InstanceHolder only when this method first reads from it, so the single
     * instance is built once without explicit locking.
     */
    public static ShootPluginStats getInstance()
    {
        return InstanceHolder.instance;
    }

    public void reportDownloadStart(){
        Map<String,String> params=new HashMap<>();
        params.put("downloadState","0");
        reportEvent(downloadEventName,params);
    }
    /**
     * The duration goes through String.valueOf, so 1500 becomes "1500"; its unit is whatever the
     * caller measured in.
     */
    public void reportDownloadSuccess(long durtation){
        Map<String,String> params=new HashMap<>();
        params.put("downloadState","2");
        params.put("downloadDuration",String.valueOf(durtation));
        reportEvent(downloadEventName,params);
    }
    public void reportDownloadProgress(long durtation){
        Map<String,String> params=new HashMap<>();
        params.put("downloadState","1");
        params.put("downloadDuration",String.valueOf(durtation));
        reportEvent(downloadEventName,params);

    }
    public void reportInstallStart(){
        Map<String,String> params=new HashMap<>();
        params.put("installState","0");
        reportEvent(installEventName,params);
    }
    public void reportInstallSuccess(long installDurtation,long totalDuration){
        Map<String,String> params=new HashMap<>();
        params.put("installState","2");
        params.put("installDuration",String.valueOf(installDurtation));
        params.put("totalDurtation",String.valueOf(totalDuration));
        reportEvent(installEventName,params);
    }
    public void reportInstallProgress(long installDurtation,long totalDuration){
        Map<String,String> params=new HashMap<>();
        params.put("installState","1");
        params.put("installDuration",String.valueOf(installDurtation));
        params.put("totalDurtation",String.valueOf(totalDuration));
        reportEvent(installEventName,params);

    }
    /**
     * from is stored without a null check, and a HashMap accepts a null value, so a null source is
     * passed on under the "from" key.
     */
    public void reportPluginLoad(String from,long loadDurtation){
        Map<String,String> params=new HashMap<>();
        params.put("from",from);
        params.put("loadDuration",String.valueOf(loadDurtation));
        reportEvent(loadEventName,params);
    }

    /**
     * page is the only argument always stored; each of the others is added only when it is
     * non-null. For example, passing null for btn and mediaType gives a map with no "btn" or
     * "MediaType" keys.
     */
    public void reportPageClick(String page,String shootid,String btn,String draftNumber,String mediaType,String from){

        Map<String,String> params=new HashMap<>();
        params.put("page",page);
        if(shootid!=null){
            params.put("shootid",shootid);
        }
        if(btn!=null){
            params.put("btn",btn);
        }
        if(draftNumber!=null){
            params.put("draftNumber",draftNumber);
        }
        if(mediaType!=null){
            params.put("MediaType",mediaType);
        }
        if(from!=null){
            params.put("from",from);
        }
        reportEvent(pageClickEventName,params);
    }


    /**
     * This method is public and static, so callers can send any event name and map without getting
     * the instance.
     */
    public static void reportEvent(String event,Map<String,String> params){
        Analytics.onEvent(event,params);
    }

    private static class InstanceHolder {
        private static final ShootPluginStats instance = new ShootPluginStats();
    }
}
