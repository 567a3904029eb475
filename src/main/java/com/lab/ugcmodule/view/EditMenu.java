package com.lab.ugcmodule.view;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit screen's menus (crop, stickers, ...): at most one shows at a time.
 * {@link #currentType} is the type of the menu showing, 0 when none shows, -1 once released.
 */
public class EditMenu {

    private static final long ANIMATION_DURATION = 300;

    private final List<EditMenuItem> items = new ArrayList<>();
    public int currentType = 0;

    public void addMenu(EditMenuItem item) {
        items.add(item);
    }

    /** Shows the menu of that type and hides the others; nothing changes when there is none. */
    public void showMenu(int type) {
        EditMenuItem menu = find(type);
        if (menu == null) {
            return;
        }
        for (EditMenuItem item : items) {
            if (item != menu) {
                item.hide();
            }
        }
        menu.show();
        currentType = type;
    }

    public void hideMenu(int type) {
        EditMenuItem menu = find(type);
        if (menu != null) {
            menu.hide();
            if (currentType == type) {
                currentType = 0;
            }
        }
    }

    public int getCurrentType() {
        return currentType;
    }

    public void release() {
        for (EditMenuItem item : items) {
            item.release();
        }
        items.clear();
        currentType = -1;
    }

    public void onPause() {
        EditMenuItem menu = find(currentType);
        if (menu != null) {
            menu.onPause();
        }
    }

    public void onResume() {
        EditMenuItem menu = find(currentType);
        if (menu != null) {
            menu.onResume();
        }
    }

    /** A slide of the view by the given shares of its own size. */
    public TranslateAnimation createTranslateAnimation(float fromX, float toX, float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
                Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }

    private EditMenuItem find(int type) {
        for (EditMenuItem item : items) {
            if (item.getMenuType() == type) {
                return item;
            }
        }
        return null;
    }

    /**
     * One menu: it builds its view into the screen's menu area on first show.
     */
    public interface EditMenuItem {
        void show();

        void hide();

        int getMenuType();

        void release();

        void onPause();

        void onResume();

        View getView();
    }
}
