package video.image.span;

import java.util.Collection;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The first item whose key equals the probe's key, or null; the extractor gives each item's
     * key.
     */
    public static <T, K> T findByKey(List<T> list, T probe, KeyExtractor<T, K> extractor) {
        if (list == null || probe == null) {
            return null;
        }
        K key = extractor.getKey(probe);
        for (T item : list) {
            K itemKey = extractor.getKey(item);
            if (key == null ? itemKey == null : key.equals(itemKey)) {
                return item;
            }
        }
        return null;
    }

    /** Gives the key items are matched by. */
    public interface KeyExtractor<T, K> {
        K getKey(T item);
    }
}
