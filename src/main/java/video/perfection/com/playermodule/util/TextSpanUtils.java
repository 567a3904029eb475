/*
 * Builds SpannableStrings for comment author names. When the commenter is the content's author,
 * the name gets a tag icon drawn in place of an appended placeholder character.
 */
package video.perfection.com.playermodule.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import yixia.lib.core.util.AppContext;
import video.perfection.com.commonbusiness.ui.DrawableSpan;
import video.perfection.com.playermodule.R;

public class TextSpanUtils {

    @NonNull
    public static SpannableString buildAuthorText(String currentUserId, String authorId, String userNick) {
        // Only an exact, non-null id match counts as the author; otherwise the nick, or an empty
        // string for a null or empty nick, is returned with no spans.
        if (!(currentUserId != null && currentUserId.equals(authorId))) {//非作者评论
            String name = TextUtils.isEmpty(userNick) ? "" : userNick;
            return new SpannableString(name);
        }

        // " 0" is appended and its last character is covered by the icon span. For example, "abc"
        // becomes "abc 0", with the span from index 4 to 5.
        String c = userNick.concat(" 0");
        SpannableString style = new SpannableString(c);
        Context appContext = AppContext.getContext();
        //作者评论
        style.setSpan(
                new DrawableSpan(
                        appContext, R.mipmap.kk_comment_author_tag),
                c.length() - 1,
                c.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return style;
    }
    public static SpannableString createPlainSpannable(String authorName){
        String c = authorName;
        if (!TextUtils.isEmpty(authorName)) {
            authorName.concat(" 0");
        }
        return new SpannableString(c);

    }
}
