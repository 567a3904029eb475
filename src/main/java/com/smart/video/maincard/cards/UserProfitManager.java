package com.smart.video.maincard.cards;

/**
 * Remembers which earnings sub category the user last picked on an earnings card, for the page
 * that action 21 opens.
 */
public class UserProfitManager {

    private static final UserProfitManager INSTANCE = new UserProfitManager();

    private int subCategory;

    public static UserProfitManager get() {
        return INSTANCE;
    }

    public int getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }
}
