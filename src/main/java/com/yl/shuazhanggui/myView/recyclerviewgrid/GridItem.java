/*
 * Immutable pair of a drawable resource id and the title one grid cell shows.
 */
package com.yl.shuazhanggui.myView.recyclerviewgrid;

/**
 * 宫格入口的一项：图标 + 标题
 */
public class GridItem {
    private final int iconRes;
    private final String title;

    public GridItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
