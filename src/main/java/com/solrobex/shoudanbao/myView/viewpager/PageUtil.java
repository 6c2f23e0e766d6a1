/*
 * Builds the pager's pages: getPageList inflates three page_item layouts, each showing the banner
 * drawable as its image background, and returns them in a new list.
 */
package com.solrobex.shoudanbao.myView.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.solrobex.shoudanbao.R;

import java.util.ArrayList;
import java.util.List;

public class PageUtil {

    public final static boolean isCycle = true;// 是否循环

    public static List<View> getPageList(Context context) {
        List<View> pageList = new ArrayList();

        View view1 = getPageView(context, R.drawable.banner);
        pageList.add(view1);

        View view2 = getPageView(context, R.drawable.banner);
        pageList.add(view2);

        View view3 = getPageView(context, R.drawable.banner);
        pageList.add(view3);

        return pageList;
    }

    private static View getPageView(Context context, int id) {
        // Inflated without a parent, so the root's layout attributes get no params until the pager
        // adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.page_item,null);
        ImageView imgPage = (ImageView) view.findViewById(R.id.imgPage);
        imgPage.setBackgroundResource(id);
        return view;
    }
}
