/*
 * Builds a white ListView inside a PopupWindow once, in the constructor. addItems appends to the
 * list the adapter shares, and showAsDropDown sets the window to the anchor's width before showing
 * it below the anchor.
 */
package com.solrobex.shoudanbao.myView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;

/**
 * 下拉菜单：在点击的控件下方弹出一列文字，点击某项回调 OnItemClickListener（position 即 addItems 的下标）
 */
public class PopMenu {
    /**
     * Backing list shared with the adapter, so changes show after notifyDataSetChanged.
     */
    private ArrayList<String> itemList = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private PopupWindow popupWindow;

    public PopMenu(Context context) {
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, itemList);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 有背景才能点外面或按返回键关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with focus, this lets a tap outside the window close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
    }

    // 设置菜单项点击监听
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    // 批量添加菜单项
    public void addItems(String[] items) {
        // Items are appended, never replaced, so repeated calls grow the list and keep earlier
        // positions.
        for (String s : items) {
            itemList.add(s);
        }
        adapter.notifyDataSetChanged();
    }

    // 下拉式弹出，宽度与点击的控件相同
    public void showAsDropDown(View parent) {
        // The width is set on each show, so one menu can follow anchors of different widths.
        popupWindow.setWidth(parent.getWidth());
        popupWindow.showAsDropDown(parent);
    }

    // 隐藏菜单
    public void dismiss() {
        popupWindow.dismiss();
    }
}
