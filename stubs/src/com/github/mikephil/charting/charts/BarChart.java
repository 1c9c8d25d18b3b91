/*
 * Stand-in for MPAndroidChart's BarChart (a renderer no registry here serves): only the members
 * that MoralGraphicFragment_ calls. It keeps the data it is given and draws each entry as a plain
 * bar, its height the entry's value over the left axis' maximum.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint();
    private BarData data;
    private String description;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getXValCount() == 0) {
            return;
        }
        float barWidth = (float) getWidth() / data.getXValCount();
        float maximum = axisLeft.mAxisMaximum > 0 ? axisLeft.mAxisMaximum : 1f;
        for (BarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            for (BarEntry entry : set.getYVals()) {
                float left = entry.getXIndex() * barWidth;
                float top = getHeight() * (1f - entry.getVal() / maximum);
                canvas.drawRect(left + barWidth * 0.1f, top, left + barWidth * 0.9f, getHeight(), paint);
            }
        }
    }
}
