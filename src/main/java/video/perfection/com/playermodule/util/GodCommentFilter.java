/*
 * Decides whether a card's comment carries a god comment tag and returns a single shared
 * RunnableChain, so callers can chain runIfEnabled and runIfDisabled actions. Because the chain is
 * static, each checkGodComment call resets it, and its result must be used before the next call.
 */
package video.perfection.com.playermodule.util;

import android.text.TextUtils;

import video.perfection.com.commonbusiness.model.CommentBean;
import video.perfection.com.playermodule.playercard.CardDataItemForPlayer;

public class GodCommentFilter {

    private static RunnableChain runnableChain = new RunnableChain();

    /**
     * Returns the shared chain, enabled when the item's comment carries a god comment tag.
     */
    public static RunnableChain checkGodComment(CardDataItemForPlayer dataItem) {
        // Reset first, so a null item, a null comment or a missing tag all leave the chain
        // disabled.
        runnableChain.setEnabled(false);
        if(dataItem != null) {
            CommentBean commentBean = dataItem.getComment();

            // A tag counts only when it is non-empty and not "0"; for example, "1" enables the
            // chain and "0" does not.
            if(commentBean != null && !TextUtils.isEmpty(commentBean.getGodCommentTag()) && !"0".equals(commentBean.getGodCommentTag())) {
                runnableChain.setEnabled(true);
            }
        }

        return runnableChain;
    }

    public static class RunnableChain {
        private boolean enabled = false;

        private RunnableChain() {
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /**
         * Returns the same chain, so both branches can be written in one expression and exactly
         * one of the two runnables runs.
         */
        public RunnableChain runIfEnabled(Runnable runnable) {
            if(enabled) {
                runnable.run();
            }

            return this;
        }

        public RunnableChain runIfDisabled(Runnable runnable) {
            if(!enabled) {
                runnable.run();
            }

            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
