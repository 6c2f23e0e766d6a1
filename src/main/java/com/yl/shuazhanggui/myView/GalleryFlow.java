/*
 * Draws a Gallery whose children sink back in depth and fade as they move away from the centre.
 * Each fling becomes a single one-item step. A child's offset from the centre, clamped to -1..1,
 * drives both depth and alpha. On SDK 15 and below this goes through getChildStaticTransformation
 * with a fresh Camera. Above 15, drawChild builds the matrix into the shared mCamera/mMatrix and
 * concatenates it onto the canvas around the normal child draw.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * @file
 * <p>GalleryFlow.java</p>
 * <p>Description: 画廊（轮播图，旋转木马效果）</p>
 */
public class GalleryFlow extends Gallery {

    /**
     * Shared by getTransformationMatrix and drawChild on the SDK > 15 path; transformViewRoom uses
     * its own local Camera instead.
     */
    Camera mCamera = new Camera();
    Matrix mMatrix = new Matrix();

    /**
     * <p>Constructor of GalleryFlow.</p>
     */
    public GalleryFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <p>Description:是否向左滑动</p>
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // True when the finger moved right, which onFling maps to KEYCODE_DPAD_LEFT.
        return e2.getX() > e1.getX();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        int keyCode;
        if (isScrollingLeft(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // Sending a d-pad key instead of calling super moves the selection by one item, whatever
        // the fling velocity. The event argument is null.
        onKeyDown(keyCode, null);
        return true;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        // Above SDK 15, returning false leaves the child untransformed here, because drawChild
        // applies the effect instead.
        if (Build.VERSION.SDK_INT > 15) {
            return false;
        }
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        transformViewRoom(child, t, calculateOffsetOfCenter(child));
        return true;
    }

    /**
     * <p>Description: 获取画廊内容中心点距离Gallery左边界的距离</p>
     */
    protected int getCenterOfCoverflow() {
        // Centre of the padded content area. Example: width 1000 with paddings 20 and 40 gives
        // (940>>1)+20 = 490.
        return ((getWidth() - getPaddingLeft() - getPaddingRight()) >> 1) + getPaddingLeft();
    }
    /**
     * <p>Description: 获取子控件中心点距离其左边界的距离</p>
     */
    protected int getCenterOfView(View view) {
        return view.getLeft() + view.getWidth() / 2;
    }
    /**
     * <p>Description: 获取偏移量中心点的位置比例</p>
     */
    protected float calculateOffsetOfCenter(View view) {
        int width = getCenterOfCoverflow();
        float stent = (float) (width) * 1.0f;
        // Distance from the centre, normalised by the centre position. Example: with centre 500, a
        // child centre of 750 gives 0.5, and a child centre of 1200 gives 1.4, which is clamped to
        // 1.
        float offset = (float) (getCenterOfView(view) - width) / stent;
        return Math.max(Math.min(offset, 1.0f), -1.0f);
    }

    void transformViewRoom(View view, Transformation t, float offset) {
        // 保存通过此相机计算的转换信息
        Camera mCamera = new Camera();
        mCamera.save();

        Matrix m = t.getMatrix();
        // Half sizes serve as the pivot: preTranslate moves the child's centre to the origin
        // before the camera matrix, and postTranslate moves it back.
        int imageH = view.getMeasuredHeight() >> 1;
        int imageW = view.getMeasuredWidth() >> 1;

        // 按偏移量平移，离中心越远越靠后
        mCamera.translate(-offset * 50.0f, 0.0f, Math.abs(offset) * 200.0f);
        // 获取相机转换后的Matrix
        mCamera.getMatrix(m);
        // 先做Translate，再做Matrix，最后做Translate
        m.preTranslate(-imageW, -imageH);
        m.postTranslate(imageW, imageH);
        mCamera.restore();
        // 设置透明度
        t.setAlpha(1 - Math.abs(offset));
    }
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (Build.VERSION.SDK_INT > 15) {
            float centerOffset = calculateOffsetOfCenter(child);
            getTransformationMatrix(child, centerOffset);
            // Offset 0.5 gives 0.7; the +0.2 keeps children at the edges visible at 0.2.
            child.setAlpha(1 - (Math.abs(centerOffset)) + 0.2f);
            // The save count restores the canvas to exactly its prior state, so the matrix affects
            // only this child.
            int saveCount = canvas.save();
            canvas.concat(mMatrix);
            boolean flag = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(saveCount);
            return flag;
        } else {
            return super.drawChild(canvas, child, drawingTime);
        }
    }

    void getTransformationMatrix(View view, float offset) {
        // Pivot x is in gallery coordinates (left plus half width) because the matrix is
        // concatenated onto the gallery's canvas, not the child's.
        int imageW = view.getLeft() + view.getMeasuredWidth() / 2;
        int imageH = view.getMeasuredHeight() / 2;
        mCamera.save();
        // The two negatives cancel to a shift of offset*60 towards the child's own side. Example:
        // offset 0.5 shifts x by 30 and pushes z back by 350.
        mCamera.translate(-offset * -60.0f, 0.0f, Math.abs(offset) * 700.0f);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        mMatrix.preTranslate(-imageW, -imageH);
        mMatrix.postTranslate(imageW, imageH);
    }

}
