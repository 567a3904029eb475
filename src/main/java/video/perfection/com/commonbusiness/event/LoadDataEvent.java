package video.perfection.com.commonbusiness.event;

/**
 * Asks the main screen to load its data again.
 */
public class LoadDataEvent {
}
