/*
 * Drop-down popup for choosing a range of one, two or three months, with the current choice
 * highlighted. The constructor inflates the layout, configures the window, highlights the option
 * whose label equals the month argument and wires the three options. A click forwards to the
 * matching Mymonth callback, then dismisses. A touch released above the option panel also
 * dismisses.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

/**
 * 日期选择器的弹框
 */
public class MonthPopup extends PopupWindow {
    public Mymonth mymonth;
    private Context context;
    //布局需要
    private View mMenuView;
    private TextView a_month,two_months,three_months;
    /**
     * Callbacks for the three options, each run before the popup is dismissed.
     */
    public interface Mymonth {
        public void showA();
        public void showTwo();
        public void showThree();

    }
    /**
     * month must not be null: it is compared with equals against three fixed labels, and any other
     * value highlights nothing.
     */
    public MonthPopup(Context context, Mymonth mymonth, String month) {
        this.context = context;
        this.mymonth = mymonth;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.month_popup, null);

        //设置MonthPopup的View
        this.setContentView(mMenuView);
        //设置MonthPopup弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置MonthPopup弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置MonthPopup弹出窗体可点击
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Top of the option panel within the root view; a release above it counts as a tap
                // outside.
                int height = mMenuView.findViewById(R.id.pop_layout_month).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, not only the release that
                // dismisses.
                return true;
            }
        });
        a_month= (TextView) mMenuView.findViewById(R.id.a_month);
        two_months= (TextView) mMenuView.findViewById(R.id.two_months);
        three_months= (TextView) mMenuView.findViewById(R.id.three_months);
        // The three checks are independent ifs; at most one matches because the three literals
        // differ.
        if (month .equals("一个月")){
            a_month.setBackgroundColor(Color.rgb(245, 249, 252));
            a_month.setTextColor(context.getResources().getColor(R.color.color_blue));
        }
        if (month .equals("二个月")){
            two_months.setBackgroundColor(Color.rgb(245, 249, 252));
            two_months.setTextColor(context.getResources().getColor(R.color.color_blue));
        }
        if (month .equals("三个月")){
            three_months.setBackgroundColor(Color.rgb(245, 249, 252));
            three_months.setTextColor(context.getResources().getColor(R.color.color_blue));
        }
        // Each call attaches one option's listener, so it must run after the three views are
        // looked up above.
        aMonth();
        twoMonths();
        threeMonths();
    }
    public void aMonth() {
        a_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mymonth.showA();
                dismiss();
            }
        });
    }
    public void twoMonths() {
        two_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mymonth.showTwo();
                dismiss();
            }
        });
    }
    public void threeMonths() {
        three_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mymonth.showThree();
                dismiss();
            }
        });
    }

    /**
     * Anchors the popup directly below parent with no offset.
     */
    public void showWindow(View parent) {
        this.showAsDropDown(parent, 0, 0);
    }

}
