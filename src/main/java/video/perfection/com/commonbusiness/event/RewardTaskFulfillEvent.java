/*
 * Empty marker event; MainActivity's index entry handles it on the main thread.
 */
package video.perfection.com.commonbusiness.event;

public class RewardTaskFulfillEvent {
}
