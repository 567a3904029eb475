/*
 * Names each place in the app that can open the login or phone-binding screens, and carries the
 * texts and flow flags that screen shows for it. Every shorter constructor ends in the
 * eight-argument one, which fills the fields. ignoreFirstPage, autoFetchVerfyCode and
 * hasMoreAction derive the flow from actionType and the second-page texts.
 */
package video.perfection.com.commonbusiness.user;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * Keep stops the shrinker from removing or renaming the enum. Java serializes an enum constant by
 * name only, so none of the fields below are written when it is serialized.
 */
@Keep
public enum LoginStrategy implements Serializable {
    /**
     * 关注页
     */
    FOLLOW_TAB("立即登录", "第一时间获得好友动态"),

    /**
     * 拍摄页
     */
    UPLOAD_TAG("立即登录", "拍视频有现金奖励"),

    /**
     * 消息
     */
    MSG_TAG("立即登录", "第一时间获得消息通知"),

    /**
     * 我的页
     */
    MINE_TAB("立即登录", "成为有身份的有矿公民"),
    /**
     * 主页
     */
    PERSENAL("立即登录", "第一时间获得好友动态"),

    /**
     * 点赞
     */
    LIKE("立即登录", "对方将第一时间收到你的点赞"),

    /**
     * 回复
     */
    COMMENT("立即登录", "第一时间获得好友评论回复"),

    /**
     * 绑定手机号
     */
    BIND_PHONE("立即绑定", "绑定手机号有助于你快速找到朋友", true, LoginStrategy.ACTION_BIND_PHONE),

    /**
     * 签到绑定
     */
    DIALY_TASK_BIND_PHONE("立即绑定", "即可快速提现", true, LoginStrategy.ACTION_BIND_PHONE),


    /**
     * 添加好友绑定手机
     */
    MINE_ADD_FRIEND("立即绑定", "绑定手机号有助于你快速找到朋友", true, LoginStrategy.ACTION_BIND_PHONE),

    /**
     * 其他
     */
    OTHER("立即登录", "绑定手机号有助于你快速找到朋友"),

    /**
     * 解除第三方或手机绑定
     */
    UNBIND_THIRD_OR_PHINE("解除绑定", "解除绑定将无法找到更多朋友", true, LoginStrategy.ACTION_UNBIND),

    /**
     * 修改绑定手机号
     */
    REBIND("更改绑定", "请输入原有手机验证码", "绑定新手机", "绑定新手机，找到新朋友", "下一步", "登录", true, LoginStrategy.ACTION_REBIND_PHONE),

    /**
     * 我的
     */
    MINES_TAG("立即登录", "成为有身份的有矿公民");

    /**
     * actionType values; a constant built with two strings gets ACTION_JUST_LOGIN.
     */
    public static final int ACTION_JUST_LOGIN = 1;
    public static final int ACTION_UNBIND = 2;
    public static final int ACTION_BIND_PHONE = 3;
    public static final int ACTION_REBIND_PHONE = 4;
    private String firstPageTitle;
    private String firstPageTip;

    private String secondPageTitle;
    private String secondPageTip;

    private String firstPageSubmitText;
    private String secondPageSubmitText;

    /**
     * The false default is always overwritten: each constructor path sets it, and every constant
     * here passes or inherits true.
     */
    private boolean finishExit = false;

    /**
     * Set in the constructor, and true only when a second-page text is given and differs from the
     * first page; among the constants only REBIND has that.
     */
    private boolean needReset = false;
    private int actionType;

    public String getFirstPageTitle() {
        return firstPageTitle;
    }

    /**
     * 是否忽略第一页
     */
    public boolean ignoreFirstPage() {
        boolean ignoreFirstPage = false;
        // ACTION_JUST_LOGIN keeps the first page and the bind, rebind and unbind actions skip it;
        // any other value also keeps it, through the false default.
        switch (actionType) {
            case LoginStrategy.ACTION_JUST_LOGIN:
                ignoreFirstPage = false;
                break;
            case LoginStrategy.ACTION_BIND_PHONE:
            case LoginStrategy.ACTION_REBIND_PHONE:
            case LoginStrategy.ACTION_UNBIND:
                ignoreFirstPage = true;
                break;
        }
        return ignoreFirstPage;
    }

    /**
     * 是否自动获取验证码
     */
    public boolean autoFetchVerfyCode() {
        boolean autoFetchVerfyCode = false;
        // Only UNBIND_THIRD_OR_PHINE and REBIND get true. BIND_PHONE, DIALY_TASK_BIND_PHONE and
        // MINE_ADD_FRIEND also skip the first page, but they have ACTION_BIND_PHONE, which the
        // inner switch leaves false.
        if (ignoreFirstPage()) {
            switch (actionType) {
                case ACTION_UNBIND:
                case ACTION_REBIND_PHONE:
                    autoFetchVerfyCode = true;
                    break;
            }
        }
        return autoFetchVerfyCode;
    }

    LoginStrategy(String firstPageTitle, String firstPageTip,
                  String secondPageTitle, String secondPageTip,
                  String firstPageSubmitText, String secondPageSubmitText, boolean finishExit,
                  int actionType) {
        this.firstPageTip = firstPageTip;
        this.finishExit = finishExit;
        this.firstPageTitle = firstPageTitle;
        this.secondPageTip = secondPageTip;
        this.secondPageTitle = secondPageTitle;
        this.actionType = actionType;
        this.firstPageSubmitText = firstPageSubmitText;
        this.secondPageSubmitText = secondPageSubmitText;


        // Worked example: REBIND has second tip 绑定新手机，找到新朋友 against first tip 请输入原有手机验证码, so
        // needReset becomes true; constants from the shorter constructors have null second texts
        // and stay false.
        if ((secondPageTip != null && !secondPageTip.equals(this.firstPageTip))
                || (secondPageTitle != null && !secondPageTitle.equals(this.firstPageTitle))) {
            needReset = true;
        }
    }

    /**
     * 绑定策略
     */
    LoginStrategy(String firstPageTitle, String firstPageTip, boolean finishExit, int actionType) {
        // Bind strategies get "登录" as firstPageSubmitText and a null secondPageSubmitText.
        this(firstPageTitle, firstPageTip, "登录", finishExit, actionType);
    }

    /**
     * 绑定策略
     */
    LoginStrategy(String firstPageTitle, String firstPageTip, String firstPageSubmitText, boolean finishExit,
                  int actionType) {
        // Leaves both second-page texts and secondPageSubmitText null, which keeps needReset
        // false.
        this(firstPageTitle, firstPageTip, null, null, firstPageSubmitText, null, finishExit, actionType);
    }

    /**
     * 基本登录策略
     */
    LoginStrategy(String titleTip, String mesTip) {
        // Example: FOLLOW_TAB(立即登录, 第一时间获得好友动态) ends with finishExit true, ACTION_JUST_LOGIN,
        // first submit text 登录 and null second-page texts.
        this(titleTip, mesTip, true, ACTION_JUST_LOGIN);
    }

    public String getFirstPageTip() {
        return firstPageTip;
    }

    public boolean isFinishExit() {
        return finishExit;
    }

    public String getSecondPageTip() {
        return secondPageTip;
    }

    public String getSecondPageTitle() {
        return secondPageTitle;
    }

    /**
     * Reports needReset, so it is true only for a constant with a distinct second page, here
     * REBIND.
     */
    public boolean hasMoreAction() {
        return needReset;
    }

    public String getFirstPageSubmitText() {
        return firstPageSubmitText;
    }

    public String getSecondPageSubmitText() {
        return secondPageSubmitText;
    }
}
