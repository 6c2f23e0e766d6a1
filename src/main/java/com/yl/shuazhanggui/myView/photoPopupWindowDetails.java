/*
 * Same bottom sheet as photoPopupWindow, inflating the same layout, but it reports the take and
 * pick choices through MyphotoDetails. The constructor configures the window and wires the three
 * buttons through photograph, select and confirm. Take and pick call the matching callback and
 * then dismiss, while cancel, or a release above the button panel, only dismisses. showWindow
 * shows the sheet at the bottom centre of the parent's window.
 */
package com.yl.shuazhanggui.myView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.yl.shuazhanggui.R;

/**
 * 图片选择的弹框(详情界面用到)
 */
public class photoPopupWindowDetails extends PopupWindow {
    public MyphotoDetails myphoto;
    private Context context;
    //布局需要
    private View mMenuView;

	/**
	 * Callbacks for the take and pick buttons, each invoked before the popup is dismissed.
	 */
	public interface MyphotoDetails {
		public void showtakeDetails();
		public void showselecDetails();

	}


	public photoPopupWindowDetails(Activity activity, MyphotoDetails myphoto ) {
        super();
		context = activity;
		this.myphoto = myphoto;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_popupwindow_pic, null);

        //设置photoPopupWindowDetails的View
        this.setContentView(mMenuView);
        //设置photoPopupWindowDetails弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置photoPopupWindowDetails弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置photoPopupWindowDetails弹出窗体可点击
        this.setFocusable(true);
        //设置photoPopupWindowDetails弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0x80000000));
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout is the button panel in the shared layout; a release whose y is less
                // than its top counts as outside the panel.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view.
                return true;
            }
        });
        // The listeners look up their buttons in mMenuView, so these calls come after inflation
        // and setContentView.
        photograph();
    	select();
    	confirm();

    }

    public void photograph() {
		Button btn_take_photo = (Button) mMenuView.findViewById(R.id.takePhotoBtn);
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// The callback runs first and dismiss second, so the caller's handler runs while
				// the popup is still showing.
				myphoto.showtakeDetails();
                dismiss();
            }
        });
    }



    public void select() {
		Button btn_pick_photo = (Button) mMenuView.findViewById(R.id.pickPhotoBtn);
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				myphoto.showselecDetails();
                dismiss();
            }
        });
    }



    public void confirm() {
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.cancelBtn);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

	public void showWindow(View parent) {
		// Zero offsets pin the sheet to the bottom edge, centred horizontally; the parent only
		// supplies the window token.
		this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

}
