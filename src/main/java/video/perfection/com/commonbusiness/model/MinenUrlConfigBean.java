/*
 * Process-wide holder that returns page URLs for either the test or the production environment. On
 * every call it reads the preference "event_post_switch", defaulting to false. Most getters pick
 * developPages or productPages from that flag. They return "" when the chosen MinenConfigBean has
 * no entry for the key, and otherwise return the entry's content, sometimes with a format
 * placeholder appended. The two page sets are public, mutable fields that callers must assign
 * before any URL getter runs, because those getters dereference them without a null check.
 */
package video.perfection.com.commonbusiness.model;

import com.kg.v1.common.PreferenceManager;

/**
 * 投资模块的url配置
 */

public class MinenUrlConfigBean {
    //正式环境的网址，测试环境的网址
    private final String MINIE_URL = "https://static.example";
    /**
     * The debug base is picked over the production base only when isTestEnvironment() is true.
     * Only the share-icon getter uses these bases.
     */
    private final String MINIE_URL_DEBUG = "http://203.0.113.10:8889";
    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it on the first, unlocked null check.
     */
    private static volatile MinenUrlConfigBean instance;

    private MinenUrlConfigBean() {
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static MinenUrlConfigBean getInstance() {
        if (instance == null) {
            synchronized (MinenUrlConfigBean.class) {
                if (instance == null) {
                    instance = new MinenUrlConfigBean();
                }
            }
        }
        return instance;
    }

    public MinenConfigBean getDevelopPages() {
        return developPages;
    }

    public void setDevelopPages(MinenConfigBean developPages) {
        this.developPages = developPages;
    }

    public MinenConfigBean getProductPages() {
        return productPages;
    }

    public void setProductPages(MinenConfigBean productPages) {
        this.productPages = productPages;
    }

    /**
     * Both fields are public, so callers can assign them directly or through the setters. Neither
     * is initialised here.
     */
    public MinenConfigBean developPages;
    public MinenConfigBean productPages;

    /**
     * The flag is read fresh on every call, so flipping the preference switches later URL lookups
     * between the two page sets without rebuilding anything.
     */
    private boolean isTestEnvironment() {
        return PreferenceManager.getInstance().getBoolean("event_post_switch",
                false);
    }

    /**
     * 获取挖矿首页的URL
     */
    public String getMININ_InvestIndex_URL() {
        if (isTestEnvironment()) {
            return developPages.getInvest_index()==null?"":developPages.getInvest_index().getContent();
        } else {
            return productPages.getInvest_index()==null?"":productPages.getInvest_index().getContent();
        }
    }

    /**
     * 获取挖矿界面的帮助
     */
    public String getMININ_HELP_URL() {
        if (isTestEnvironment()) {
            // String concatenation binds tighter than ?:, so the "?selectIndex=%d" suffix is added
            // only when the entry exists. For example, content "h" gives "h?selectIndex=%d", ready
            // for String.format with an int, while a missing entry gives "" with no placeholder.
            return developPages.getMine_help()==null?"":developPages.getMine_help().getContent()+"?selectIndex=%d";
        } else {
            return productPages.getMine_help()==null?"":productPages.getMine_help().getContent()+"?selectIndex=%d";
        }
    }

    /**
     * 查询产品详情
     */
    public String getINVEST_DETAIL_URL() {
        if (isTestEnvironment()) {
            return developPages.getInvest_detail()==null?"":developPages.getInvest_detail().getContent();
        } else {
            return productPages.getInvest_detail()==null?"":productPages.getInvest_detail().getContent();
        }
    }

    public String getLIVE_AUTH_URL() {
        if (isTestEnvironment()) {
            return developPages.getLive_auth()==null?"":developPages.getLive_auth().getContent();
        } else {
            return productPages.getLive_auth()==null?"":productPages.getLive_auth().getContent();
        }
    }


    public String getLIVE_SHARE_URL() {
        if (isTestEnvironment()) {
            return developPages.getLive_share()==null?"":developPages.getLive_share().getContent();
        } else {
            return productPages.getLive_share()==null?"":productPages.getLive_share().getContent();
        }
    }

    /**
     * 获取分享图标的URL
     */
    public String getMININ_SHARE_Icon_URL() {
        // This getter ignores the page sets entirely. It always builds the URL from one of the two
        // hard-coded bases plus a fixed image path, so it works even before developPages and
        // productPages are set.
        String srt = isTestEnvironment() ? MINIE_URL_DEBUG : MINIE_URL;
        return srt + "/yk/common/images/logo.jpg";
    }

    /**
     * 跳转到邀请列表界面
     */
    public String getMININ_INVITE_FRIEND() {
        if (isTestEnvironment()) {
            return developPages.getInvite_list()==null?"":developPages.getInvite_list().getContent();
        } else {
            return productPages.getInvite_list()==null?"":productPages.getInvite_list().getContent();
        }
    }

    /**
     * 获取挖矿分享的网页的URL
     */
    public String getMININ_WEB_URL() {
        if (isTestEnvironment()) {
            // As in the help URL, "?userId=%s" is appended only in the non-null branch. The result
            // is a format template that expects one string argument, or "" when the share entry is
            // missing.
            return developPages.getShare()==null?"":developPages.getShare().getContent()+"?userId=%s";
        } else {
            return productPages.getShare()==null?"":productPages.getShare().getContent()+"?userId=%s";
        }
    }

    /**
     * 获取钱包的URL
     */
    public String getMININ_wallet_URL() {
        if (isTestEnvironment()) {
            return developPages.getWallet_index()==null?"":developPages.getWallet_index().getContent();
        } else {
            return productPages.getWallet_index()==null?"":productPages.getWallet_index().getContent();
        }
    }

    /**
     * 获取挖矿收益记录
     */

    public String getMININ_WALLET_INCOME_URL() {
        if (isTestEnvironment()) {
            return developPages.getWallet_income()==null?"":developPages.getWallet_income().getContent();
        } else {
            return productPages.getWallet_income()==null?"":productPages.getWallet_income().getContent();
        }
    }

    /**
     * 社群链接
     */
    public String getMININ_InvestSocial_URL() {
        if (isTestEnvironment()) {
            return developPages.getSocial_status()==null?"":developPages.getSocial_status().getContent();
        } else {
            return productPages.getSocial_status()==null?"":productPages.getSocial_status().getContent();
        }
    }

    /**
     * 群链接
     */
    public String getMININ_ADD_FED_URL() {
        if (isTestEnvironment()) {
            return developPages.getAdd_group()==null?"":developPages.getAdd_group().getContent();
        } else {
            return productPages.getAdd_group()==null?"":productPages.getAdd_group().getContent();
        }
    }


}
