/*
 * Sets a shared log tag from the runtime class's simple name and maps null strings to empty ones.
 */
package video.perfection.com.commonbusiness.base.mvp;

import yixia.lib.core.util.Logger;

public class BaseHelper {
	protected static String TAG ;

	public BaseHelper(){
		TAG = this.getClass().getSimpleName();
	}

	public String nullToEmpty(String params){
		if(Logger.isDebug() && params==null){
			Logger.d(TAG," params == null ");
		}
		return (params==null? "":params);
	}
}
