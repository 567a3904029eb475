package video.perfection.com.minemodule.login;

import java.util.Locale;

/**
 * The index letter of a sort key: its first letter in upper case, "#" when it starts with
 * anything else.
 */
public class LetterIndexer {

    /**
     * "zhongguo" gives "Z", "3d" gives "#"; null or "" gives null (no key to index).
     */
    public String getSortLetter(String sortKey) {
        if (sortKey == null || sortKey.trim().length() == 0) {
            return null;
        }
        String letter = sortKey.trim().substring(0, 1).toUpperCase(Locale.ENGLISH);
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
