/*
 * ListView that tells PullToRefreshLayout whether it is scrolled fully to the top or to the
 * bottom; an empty list allows both directions.
 */
package com.yl.shuazhanggui.myView.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.solrobex.shoudanbao.myView.refresh.Pullable;

/**
 * 放在 PullToRefreshLayout 里的列表：到顶可下拉，到底可上拉
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        if (getCount() == 0) {
            return true;
        }
        // The first item must be the first visible one and must not be scrolled partly above the
        // top edge.
        return getFirstVisiblePosition() == 0 && getChildAt(0) != null && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() == getCount() - 1) {
            // Child views are indexed from the first visible item, so this maps the last adapter
            // position to its child.
            int index = getLastVisiblePosition() - getFirstVisiblePosition();
            return getChildAt(index) != null && getChildAt(index).getBottom() <= getMeasuredHeight();
        }
        return false;
    }
}
