/*
 * Draws a line chart of decimal values over a striped background, with five horizontal grid lines
 * labelled by evenly spaced values between the data's minimum and maximum, and text labels under
 * each point position. Callers pass labels and values through setData and adjust colours and text
 * size with setters, each of which requests a redraw. onDraw recomputes the whole layout from the
 * current width on every pass and stores the plotted heights in Axis. onTouchEvent reads Axis,
 * maxWidth and maxHeight from the last draw to find a tapped point, marks it through clickIndex
 * and shows its value in a popup, which is dismissed on new data, on a missed tap or when the view
 * is detached.
 */
package com.yl.shuazhanggui.myView.banksYuLiBao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

 public class BanksYuLiBaoLineChart extends View {
    // X轴标签数据
    private ArrayList<String> XAxis;
    // Y轴数据及其对应的坐标
    private ArrayList<Double> YAxis,Axis;
    // 控件用于布局的宽高
    private int maxWidth, maxHeight;
    // 点击的点的索引
    private int clickIndex = -1;
    // 画柱体的画笔
    Paint mPaint = new Paint();
    // 画文字的画笔
    TextPaint tPaint = new TextPaint();
    // 颜色设置
    private int  lineColor, fillAlpha, axisColor, axisTextColor;
    private int columnChartColor;
    /**
     * stuffTextSize is in sp; realStuffTextSize is the same size converted to pixels, which is
     * what the text paint uses.
     */
    private int stuffTextSize, realStuffTextSize;
    /**
     * Holds at most one popup at a time; every path that shows a new one dismisses the old one
     * first.
     */
    private PopupWindow mPopWin;
    public BanksYuLiBaoLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BanksYuLiBaoLineChart(Context context) {
        this(context, null);
    }

    // 初始化数据
    private void init() {
        //背景栏的颜色
        columnChartColor=Color.rgb(237,248,251);
        // 默认颜色
        lineColor = Color.rgb(0, 162, 172);
        // 折线下填充色的透明度
        fillAlpha = 0;
        // 坐标颜色
        axisColor = Color.rgb(235, 242, 242);
        // 坐标文字颜色
        axisTextColor = Color.rgb(176, 176, 176);
        // 文字尺寸
        stuffTextSize = 12;
        // Converts sp to pixels using the display's scaled density and truncates; for example, 12
        // sp at a scale of 2 gives 24 px.
        realStuffTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, stuffTextSize, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 可用宽度取控件宽度的0.85
        maxWidth = (int) (getWidth() * 0.85);
        // 高度取可用宽度的0.6
        maxHeight = (int) (maxWidth * 0.6);

        // 保存状态
        canvas.save();
        // 移到布局底部, x方向缩进0.1*宽度，y方向缩进0.13*宽度
        canvas.translate((float) (maxWidth * 0.1), (float) (getHeight() - maxWidth * 0.13));


        // 画背景栏
        mPaint.setColor(columnChartColor);
        mPaint.setStyle(Paint.Style.FILL);
        // Splits the width into 13 units with two units per step, so a maxWidth of 650 gives dx =
        // 100, and point i is drawn at x = i * dx.
        float dx = (float) (maxWidth / 13.0 * 2);
        for (int i = 1 ; i < 6; i+=2){
            // With i = 1, 3 and 5, this fills the columns [dx, 2dx], [3dx, 4dx] and [5dx, 6dx],
            // giving alternating stripes the full chart height.
            canvas.drawRect(dx*i , -maxHeight, dx*(i+1) , 0, mPaint);
        }


        // 画坐标轴
        mPaint.setColor(axisColor);
        // 画实线
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        // After the translate the origin is the bottom-left of the chart, so upward positions use
        // negative y.
        canvas.drawLine(0, 0, maxWidth, 0, mPaint);
        canvas.drawLine(0, 0, 0, -maxHeight, mPaint);

        // 画x轴文字
        // 设置文字颜色
        tPaint.setColor(axisTextColor);
        // 设置字体的大小
        tPaint.setTextSize(realStuffTextSize);
        // 如果值没有被设置则不画
        if (XAxis == null || XAxis.size() == 0) {
            // DO NOTHING
        } else {
            // Up to seven passes (i = 0..60 step 10), fewer when XAxis has fewer labels, each
            // centred under x = j * dx.
            for (int i = 0 ,j = 0; i < 70 && j < XAxis.size(); i = i+10,j++) {
                // Each label is centred horizontally on its point, and its baseline sits
                // rect.height() + 10 below the axis because positive y points down.
                Rect rect = new Rect();
                // 获取文字的边界
                tPaint.getTextBounds(
                        XAxis.get(j),
                        0,
                        XAxis.get(j).length()
                        ,
                        rect
                );

                // 画x坐标轴标签
                canvas.drawText(XAxis.get(j),
                        (float) (j*dx - rect.width() / 2.0f),
                        rect.height() + 10,
                        tPaint);
            }
        }

        // With null or empty YAxis both bounds are NaN, so the y labels below are formatted from
        // NaN.
        double minData = getMinData(YAxis);
        double maxData = getMaxData(YAxis);
        double mhdk =0.000;
        DecimalFormat df=new DecimalFormat("0.000");//设置保留位数
        //偏移量
        double dxY = (maxData - minData) / 4.0;
        mhdk = minData ;
        // mhdk accumulates the step, so dxY2, dxY3 and dxY4 come out as min + 1, 2 and 3 steps.
        double dxY2 = mhdk + dxY;
        mhdk = mhdk + dxY;
        double dxY3 = mhdk + dxY;
        mhdk = mhdk + dxY;
        double dxY4 = mhdk + dxY;
         String  str1 = String.valueOf(df.format(minData)) ;
         String  str5 = String.valueOf(df.format(maxData)) ;
          String  str2 = String.valueOf(df.format(dxY2)) ;
          String  str3 = String.valueOf(df.format(dxY3)) ;
          String  str4 = String.valueOf(df.format(dxY4)) ;
        // y轴标签
        String mxData[] = {str1,str2,str3,str4,str5};
        mPaint.setColor(axisColor);
        mPaint.setStrokeWidth(2);
        Rect rect = new Rect();
        // 获取文字的边界
        tPaint.getTextBounds(
                String.valueOf(0),
                0,
                1,
                rect
        );
        // Grid lines begin at 0.8 dx rather than at the y axis, which leaves room on their left
        // for the value labels.
        float xStartPoint = (float) (dx * 0.8);
        float yOffset = (float) (maxHeight * 0.2);
        // The width of the digit "0" is used as a gap between each right-aligned value label and
        // its grid line.
        float xWidth = rect.width();

        for (int i = 0; i < 5; i++) {
            // Grid line i sits at yOffset * (i + 0.5); with maxHeight 390 that gives 39, 117, 195,
            // 273 and 351, the same 10% to 90% band used for the points, so the minimum and
            // maximum labels line up with the lowest and highest points.
            canvas.drawLine(xStartPoint, -yOffset * (i + 0.5f), maxWidth, -yOffset * (i + 0.5f), mPaint);
            tPaint.getTextBounds(mxData[i], 0, mxData[i].length(), rect);
            // Each label ends at 0.85 dx - xWidth and is centred vertically on its grid line.
            canvas.drawText(mxData[i], -rect.width()-xWidth +  (float) ( 0.85 *(dx)) , -(yOffset * (i + 0.5f) - rect.height() / 2.0f), tPaint);
        }
        // 计算点的坐标
        Axis = new ArrayList<>();
        // 如果值没有被设置则不计算
        if (YAxis == null || YAxis.size() == 0) {
        } else {
            // When every value is equal, the range would be zero, so all points are placed at half
            // the height instead (195 for maxHeight 390), on the middle grid line.
            for (int i = 0; i < YAxis.size(); i++) {
                // Maps a value into the band from 10% to 90% of maxHeight; with maxHeight 390,
                // the minimum lands at 39 and the maximum at 351.
                Axis.add(
                        maxHeight * 0.1f
                                + (maxData == minData ? maxHeight * 0.4
                                : maxHeight * ((YAxis.get(i) - minData)) / (maxData - minData) * 0.8)
                );
            }
        }

        // path is the stroked line; mPath copies it and is closed down to the x axis to form the
        // fill area.
        Path path = new Path();
        Path mPath = new Path();
        // 从第二个点开始连线
        if (Axis.size() < 2) {
            // do nothing
        } else {
            // Index 0 is never plotted; the line starts at index 1, so fewer than two values draw
            // no line.
            path.moveTo(dx, (float) -Axis.get(1));
            for (int i = 2; i < Axis.size(); i++) {
                path.lineTo(dx * i, (float) -Axis.get(i));
            }

        }
        mPath.addPath(path);
        // Closes the fill from the last point to the bottom-right corner and then the bottom-left
        // corner.
        mPath.lineTo(maxWidth, 0);
        mPath.lineTo(0, 0);
        mPath.close();
        // 线
        mPaint.setColor(lineColor);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        canvas.drawPath(path, mPaint);
        // 标尺点
        if (Axis.size() == 0 || clickIndex == -1) {
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            // clickIndex is set only by a hit in onTouchEvent and reset to -1 on a miss or by
            // setData; the dot has a radius of 8 px at the selected point.
            canvas.drawCircle(dx * clickIndex, (float) -Axis.get(clickIndex), 8, mPaint);
        }
        //设置折线下的填充色
        int R = Color.red(lineColor);
        int G = Color.green(lineColor);
        int B = Color.blue(lineColor);
        // fillAlpha runs from 0 to 255; its default of 0 makes the fill invisible until
        // setFillAlpha is called.
        int itemcolor = Color.argb(fillAlpha, R, G,B);
        mPaint.setColor(itemcolor);
        mPaint.setStyle(Paint.Style.FILL);
        // The fill is drawn after the line, so a non-zero alpha tints the line as well.
        canvas.drawPath(mPath,mPaint);

        // 恢复画布状态
        canvas.restore();
    }
    /**
     * Hit test: x is measured from the 0.1 * maxWidth inset and must fall within half a segment of
     * point i, where a segment is maxWidth / 6 - maxWidth / 72 (720 gives 120 - 10 = 110); y must
     * fall within 10% of maxHeight of the point. A hit returns true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取每一段的大小
        float dx = (float) (maxWidth / 6.0 -maxWidth / 72.0);
        // 获取x值
        float x = event.getX();
        // 获取y值
        float y = event.getY();
        // Starts at 1, matching the line, which never plots index 0.
        for (int i = 1; i < Axis.size(); i++) {
            float checkedX = dx * i;
            float checkedY = (float) -Axis.get(i);
            if (Math.abs(x - (float) (maxWidth * 0.1) - checkedX) < (dx / 2) ){
                    if ( Math.abs( y - (float) (getHeight() - maxWidth * 0.15)- checkedY)<(float) (maxHeight*0.1)) {
                        clickIndex = i;
                        // 重绘
                        invalidate();
                        // checkedX and checkedY are the point's chart coordinates and are used to
                        // place the popup near it.
                        showDatails(i,checkedX,checkedY);
                        return true;
                    }
            }
            // Reached whenever point i misses: the popup is dismissed and the selection is cleared
            // before the next point is tested.
            if(mPopWin != null)
            {
                mPopWin.dismiss();
            }
            clickIndex = -1;
            // 重绘
            invalidate();
        }
        // When no point is hit, or Axis has fewer than two entries, the event is left to the
        // default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * Replaces any open popup with a new one that shows the raw value at index from YAxis,
     * formatted to four decimals.
     */
    private void showDatails(int index,float checkedX, float checkedY)
    {
        if(mPopWin != null) {
            mPopWin.dismiss();
        }


        DecimalFormat df=new DecimalFormat("0.0000");//设置保留位数
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.custom_marker_view, null);
        TextView tvContent = (TextView) inflate.findViewById(R.id.tvContent);
            //设置显示的文字内容
            tvContent.setText(df.format(YAxis.get(index)));

        mPopWin = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not focusable, so the popup does not take input focus.
        mPopWin.setFocusable(false);
        // showAsDropDown offsets from the view's bottom-left corner; checkedY is negative, so
        // subtracting 0.4 * maxHeight lifts the popup further above the point.
        mPopWin.showAsDropDown(this, (int) (checkedX-maxWidth/17.0)  , (int) (checkedY-maxHeight*0.4));
        mPopWin.update();

    }
    @Override
    protected void onDetachedFromWindow() {
        // Dismissed here so the popup does not stay on screen after the view leaves its window.
        if (mPopWin != null) {
            mPopWin.dismiss();
        }
        super.onDetachedFromWindow();
    }
    // 找出一组数据中最大的
    private double getMaxData(ArrayList<Double> YAxis) {
        // Null or empty input gives NaN; otherwise a linear scan keeps the largest value, and
        // duplicates do not matter.
        if (YAxis == null || YAxis.size() == 0) {
            return Double.NaN;
        } else {
            double mxData = YAxis.get(0);
            for (int i = 1; i < YAxis.size(); i++) {
                if (mxData < YAxis.get(i)) {
                    mxData = YAxis.get(i);
                }
            }
            return mxData;
        }

    }
    // 找出一组数据中最小的
    private double getMinData(ArrayList<Double> YAxis) {
        // Mirrors getMaxData but keeps the smallest value, and returns NaN for null or empty
        // input.
        if (YAxis == null || YAxis.size() == 0) {
            return Double.NaN;
        } else {
            double minData = YAxis.get(0);
            for (int i = 1; i < YAxis.size(); i++) {
                if (minData > YAxis.get(i)) {
                    minData = YAxis.get(i);
                }
            }
            return minData;
        }
    }

    /**
     * 设置数据之后需要invalidate()
     *
     * @param XAxis
     * @param YAxis
     */
    public void setData(ArrayList<String> XAxis, ArrayList<Double> YAxis) {
        // Both lists are stored by reference and read on every draw and touch; label j is drawn at
        // j * dx whether or not YAxis has a matching entry.
        this.XAxis = XAxis;
        this.YAxis = YAxis;
        // Clears the selection and popup because the old index may not refer to the same value in
        // the new data.
        clickIndex = -1;
        if (mPopWin != null) {
            mPopWin.dismiss();
        }
        this.invalidate();
    }
    /**
     * 设置线颜色
     *
     * @param color
     */
    public void setLineColor(int color) {
        this.lineColor = color;
        this.invalidate();
    }
    /**
     * 设置折线下填充色的透明度
     *
     * @param mask
     */
    public void setFillAlpha(int mask) {
        this.fillAlpha = mask;
        this.invalidate();
    }

    /**
     * 设置坐标轴颜色
     *
     * @param color
     */
    public void setAxisColor(int color) {
        this.axisColor = color;
        this.invalidate();
    }

    /**
     * 设置坐标轴字体颜色
     *
     * @param color
     */
    public void setAxisTextColor(int color) {
        this.axisTextColor = color;
        this.invalidate();
    }


    /**
     * 设置坐标轴字体大小
     *
     * @param stuffFontSize
     */
    public void setAxisTextSize(int stuffFontSize) {
        this.stuffTextSize = stuffFontSize;
        // The pixel size is recomputed here because onDraw reads only realStuffTextSize.
        this.realStuffTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, stuffTextSize, getResources().getDisplayMetrics());
        this.invalidate();
    }


}
