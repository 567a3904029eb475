package tv.yixia.lib.common.convert.model;

/**
 * Told how much of a transfer is done.
 */
public interface ProgressListener {
}
