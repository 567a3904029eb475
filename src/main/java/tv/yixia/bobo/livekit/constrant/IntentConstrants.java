/*
 * Shared string keys for Intent extras and fragment argument Bundles; LiveFinishFragment reads its
 * page type and detail object through the type and data keys.
 */
package tv.yixia.bobo.livekit.constrant;

/*Activity传递数据时候需要的Intent常量*/
public interface IntentConstrants {

    String INTETN_TITLE_EXTRA = "title";
    String INTENT_TYPE_EXTRA  = "type";
    String INTENT_DATA_EXTRA  = "data";
    String INTENT_URL_EXTRA   = "uri";
    String INTENT_ID_EXTRA    = "id";

    String INTENT_FRONT_EXTRA = "isFront";

    String INTENT_USER_ID     = "user_id";
    String INTENT_LIVE_ID     = "live_id";

    String KEY_LIVE_ID        = "key_live_id";

    String INTENT_USER_IS_LIVER = "isLiver";

}
