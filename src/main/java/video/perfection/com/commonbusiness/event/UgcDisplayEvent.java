/*
 * Two public flags, both false until set after the no-argument construction.
 */
package video.perfection.com.commonbusiness.event;

public class UgcDisplayEvent {

    public boolean showUgc = false;

    public boolean forceRefresh = false;

}
