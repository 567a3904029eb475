package video.perfection.com.commonbusiness.event;

/**
 * 缓存清理消息
 */
public class CacheClearEvent {
}
