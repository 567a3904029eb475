package video.perfection.com.commonbusiness.event;

/**
 * Steps of the Sina friend sync.
 */
public enum FriendSyncEvent {

    LOAD_COMPLETE_FIRST_TIME
}
