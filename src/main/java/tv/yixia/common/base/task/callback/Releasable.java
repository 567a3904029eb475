package tv.yixia.common.base.task.callback;

/**
 * Something holding work or resources that its owner ends with release().
 */
public interface Releasable {
    void release();
}
