package video.perfection.com.commonbusiness.event;

/**
 * 金币动画事件
 */
public class YkFccoinAnimEvent {
}
