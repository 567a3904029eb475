/*
 * Bean for the IM message JSON, whose field names are read as the JSON keys by name-based mappers
 * such as Gson; this is why Ext keeps snake_case names such as combo_num and from_user, and
 * renaming a field changes the keys. The top level carries the action that selects how a message
 * is handled, plus its text. Ext holds the per-action details, with FromUser identifying the
 * sender.
 */
package tv.yixia.bobo.livekit.simplelive.im;

import java.io.Serializable;

/**
 * The JSON carried in a live room's IM custom element: an action (USERCHAT, FAVORITE, REWARD,
 * ...), the chat text and the sender, plus the gift of a reward and the method and text of a red
 * packet notice.
 */
public class IMMessageBean implements Serializable {
    private String action;
    private String type;
    private String content;
    /**
     * Null when the message has no ext object; callers must check before reading gift or sender
     * details.
     */
    private Ext ext;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public static class Ext implements Serializable {
        /**
         * How many of the same gift this message reports in a row; 0 when the key is absent.
         */
        private int combo_num;
        private FromUser from_user;
        private GiftBean gift;
        private String methord;
        private String msg;

        public int getCombo_num() {
            return combo_num;
        }

        public void setCombo_num(int combo_num) {
            this.combo_num = combo_num;
        }

        public FromUser getFrom_user() {
            return from_user;
        }

        public void setFrom_user(FromUser from_user) {
            this.from_user = from_user;
        }

        public GiftBean getGift() {
            return gift;
        }

        public String getMethord() {
            return methord;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * The sender as embedded in ext; it has both userIcon and userIconUrl, and only the first
         * has a getter here.
         */
        public static class FromUser implements Serializable {
            private String userId;
            private String userName;
            private String userIcon;
            private String userIconUrl;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserIcon() {
                return userIcon;
            }

            public void setUserIcon(String userIcon) {
                this.userIcon = userIcon;
            }

            public void setUserIconUrl(String userIconUrl) {
                this.userIconUrl = userIconUrl;
            }
        }
    }
}
