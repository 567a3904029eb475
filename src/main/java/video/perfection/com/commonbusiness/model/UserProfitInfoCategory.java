/*
 * Pairs a category int and a sub-category int with an optional UserTodayProfitInfoBean. The int
 * constants name the values, and the two sets are numbered independently, so 1 means a different
 * thing in each.
 */
package video.perfection.com.commonbusiness.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserProfitInfoCategory {

    public UserTodayProfitInfoBean getmProfitInfoBean() {
        return mProfitInfoBean;
    }

    public void setmProfitInfoBean(UserTodayProfitInfoBean mProfitInfoBean) {
        this.mProfitInfoBean = mProfitInfoBean;
    }

    private UserTodayProfitInfoBean mProfitInfoBean;

    /**
     * Neither annotation has an IntDef, so both only document intent and restrict no values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProfitInfoCategory {
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface SubCategory {
    }

    public static final int VIDEO_PROFITINFO_SUB_Category = 1;
    public static final int UPLOAD_VIDEO_PROFITINFO_SUB_Category = 2;
    public static final int COMMENT_PROFITINFO_SUB_Category = 3;
    public static final int INVEST_profit_PROFITINFO_SUB_Category = 4;


    public static final int VIDEO_PROFITINFO_Category = 1;

    /**
     * 投资
     */
    public static final int INVEST_PROFITINFO_Category = 2;

    /**
     * 加好友推荐绑定
     */
    public static final int ADD_FRIEND_PROFITINFO_Category = 3;

    /**
     * Neither field is annotated, and both start at 0, which matches no constant.
     */
    private int mCategory;
    private int mSubCategory;

    public int getmCategory() {
        return mCategory;
    }

    public void setmCategory(int mCategory) {
        this.mCategory = mCategory;
    }


    public int getSubCategory() { return mSubCategory;
    }

    public void setSubCategory(int mSubCategory) {
        this.mSubCategory = mSubCategory;
    }

}
