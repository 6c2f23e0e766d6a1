/*
 * Drop-down popup that offers three month ranges. The constructor inflates R.layout.month_popup
 * and highlights the option whose Chinese label equals nowType. It then wires each option's click
 * listener through aMonth, twoMonths and threeMonths. A click calls the matching Mymonth callback
 * and then dismisses the window, so the caller applies the choice before the popup closes. A touch
 * released above the pop_layout_month panel also dismisses it, and showWindow anchors the popup
 * below a given view.
 */
package com.solrobex.shoudanbao.myView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrobex.shoudanbao.R;

public class MonthPopup extends PopupWindow {

    private Context context;
    private View mMenuView;
    private TextView a_month, two_months, three_months;
    public Mymonth mymonth;

    /**
     * Receives the chosen range; one method is called per click, just before dismissal.
     */
    public interface Mymonth {
        void showA();

        void showTwo();

        void showThree();
    }

    public MonthPopup(Context context, Mymonth mymonth, String nowType) {
        this.context = context;
        this.mymonth = mymonth;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.month_popup, null);
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // A background drawable is set so that, on older platform versions, outside touches and
        // the back key can dismiss the focusable popup.
        this.setBackgroundDrawable(new BitmapDrawable());
        // 点击弹出框上方区域时关闭
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // The panel's top edge inside the inflated root is the boundary: a release at y 30
                // with a top of 80 counts as a tap outside the panel.
                int height = mMenuView.findViewById(R.id.pop_layout_month).getTop();

                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root, whether or not it dismisses.
                return true;
            }
        });

        a_month = (TextView) mMenuView.findViewById(R.id.a_month);
        two_months = (TextView) mMenuView.findViewById(R.id.two_months);
        three_months = (TextView) mMenuView.findViewById(R.id.three_months);
        // nowType must be non-null; a value matching no label leaves all three options
        // unhighlighted.
        if (nowType.equals("一个月")) {
            a_month.setBackgroundColor(Color.rgb(245, 249, 252));
            a_month.setTextColor(context.getResources().getColor(R.color.color_blue));
        }
        if (nowType.equals("二个月")) {
            two_months.setBackgroundColor(Color.rgb(245, 249, 252));
            two_months.setTextColor(context.getResources().getColor(R.color.color_blue));
        }
        if (nowType.equals("三个月")) {
            three_months.setBackgroundColor(Color.rgb(245, 249, 252));
            three_months.setTextColor(context.getResources().getColor(R.color.color_blue));
        }
        aMonth();
        twoMonths();
        threeMonths();
    }

    // 标签：一个月
    public void aMonth() {
        a_month.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mymonth.showA();
                dismiss();
            }
        });
    }

    // 标签：二个月
    public void twoMonths() {
        two_months.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mymonth.showTwo();
                dismiss();
            }
        });
    }

    // 标签：三个月
    public void threeMonths() {
        three_months.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                mymonth.showThree();
                dismiss();
            }
        });
    }

    public void showWindow(View view) {
        // Offset 20 px left and 10 px down from the anchor's bottom-left corner.
        this.showAsDropDown(view,-20,10);
    }
}
