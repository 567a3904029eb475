package video.perfection.com.commonbusiness.event;

/**
 * 用户激励平台配置改变
 */
public class RewardConfigEvent {
}
