/*
 * Loading dialog built entirely in code: five round dots in a 200 dp strip above a text label,
 * each dot sliding across with its own ObjectAnimator. The animators are grouped in one
 * AnimatorSet made in onCreate, started in onStart and cancelled in onStop, so they run only while
 * the dialog is showing.
 */
package com.yl.shuazhanggui.myView.spotsDialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载对话框：一排小圆点从左向右移动（中途放慢），下方显示"正在加载..."
 */
public class SpotsDialog extends AlertDialog {

    private static final int SPOTS_COUNT = 5;
    private static final int DURATION = 1500;
    /**
     * Each dot starts DELAY ms after the previous one, so the five start at 0, 150, 300, 450 and
     * 600 ms.
     */
    private static final int DELAY = 150;

    private AnimatorSet animator;

    public SpotsDialog(Context context) {
        super(context);
        // The back key and outside touches do not dismiss it, so the caller has to dismiss it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        int width = (int) (200 * density);
        // Dot diameter is 8 dp; the strip is two dots tall, and the padding is twice the dot size.
        int spot = (int) (8 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(spot * 2, spot * 2, spot * 2, spot * 2);

        FrameLayout progress = new FrameLayout(getContext());
        root.addView(progress, new LinearLayout.LayoutParams(width, spot * 2));
        Animator[] animators = new Animator[SPOTS_COUNT];
        for (int i = 0; i < SPOTS_COUNT; i++) {
            View v = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.rgb(0x1e, 0x90, 0xff));
            v.setBackground(dot);
            // All dots sit at the strip's left edge, centred vertically, and move only through
            // translationX.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(spot, spot, Gravity.CENTER_VERTICAL);
            progress.addView(v, lp);
            // Each dot travels from one dot width left of the strip to its right edge, so it
            // enters and leaves the strip fully.
            ObjectAnimator move = ObjectAnimator.ofFloat(v, "translationX", -spot, width);
            move.setDuration(DURATION);
            move.setStartDelay(i * DELAY);
            // The start delay applies only before the first run, so the stagger remains as a fixed
            // phase gap between the dots.
            move.setRepeatCount(ObjectAnimator.INFINITE);
            move.setInterpolator(new HesitateInterpolator());
            animators[i] = move;
        }

        TextView title = new TextView(getContext());
        title.setText("正在加载...");
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        animator = new AnimatorSet();
        animator.playTogether(animators);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starting on every onStart brings the motion back each time the dialog is shown again.
        if (animator != null) animator.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (animator != null) animator.cancel();
    }
}
