/*
 * Dialog whose content view, size and outside-touch behaviour are gathered by Builder and applied
 * in onCreate. The dialog keeps the builder itself, so changes made to it after build() still
 * apply if they come before the dialog is first created.
 */
package com.yl.shuazhanggui.myView.spotsDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义内容的对话框，宽高以 dp 指定
 */
public class CustomDialog extends Dialog {

    private final Builder builder;

    /**
     * Private, so instances come only from Builder.build().
     */
    private CustomDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(builder.view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window win = getWindow();
        // Pixel sizes from dp2px go straight into the window attributes, centred on screen; a size
        // never set stays 0.
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = builder.width;
        lp.height = builder.height;
        win.setAttributes(lp);
    }

    public static final class Builder {
        private final Context context;
        private int height;
        private int width;
        private boolean cancelTouchout;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        /**
         * The dp value is converted at once using the context's current density.
         */
        public Builder heightdp(int val) {
            height = dp2px(val);
            return this;
        }

        public Builder widthdp(int val) {
            width = dp2px(val);
            return this;
        }

        public Builder cancelTouchout(boolean val) {
            cancelTouchout = val;
            return this;
        }

        /**
         * 给内容里的控件设置点击事件（须在 view() 之后调用）
         */
        public Builder addViewOnclick(int viewRes, View.OnClickListener listener) {
            view.findViewById(viewRes).setOnClickListener(listener);
            return this;
        }

        public CustomDialog build() {
            return new CustomDialog(this);
        }

        private int dp2px(int dp) {
            // Adding 0.5 before truncating rounds to the nearest pixel: 45 dp at density 1.5 is
            // 67.5 + 0.5 = 68 px.
            return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
