package com.smart.video;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The launcher screen: the home tab, the "+" action and the mine tab along the bottom.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_UGC = 1;
    public static final int TAB_MINE = 2;

    private View[] tabViews;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        tabViews = new View[]{findViewById(R.id.main_tab_home), findViewById(R.id.main_tab_ugc), findViewById(R.id.main_tab_mine)};
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
        selectTab(TAB_HOME);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_tab_home) {
            selectTab(TAB_HOME);
        } else if (v.getId() == R.id.main_tab_ugc) {
            openUgcTab(TAB_UGC);
        } else if (v.getId() == R.id.main_tab_mine) {
            selectTab(TAB_MINE);
        }
    }

    /**
     * The "+" tab: opens the action menu over the current tab, which stays selected.
     */
    public void openUgcTab(int tab) {
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void selectTab(int tab) {
        if (tab == currentTab) {
            return;
        }
        currentTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == tab);
        }
    }
}
