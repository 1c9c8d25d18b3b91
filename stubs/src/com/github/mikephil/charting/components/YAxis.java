/*
 * Stand-in for MPAndroidChart's YAxis: keeps the range and settings that MoralGraphicFragment_
 * gives it; BarChart scales its bars to mAxisMaximum.
 */
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency { LEFT, RIGHT }

    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    private boolean drawLabels = true;
    private int labelCount;
    private boolean drawTopYLabelEntry;

    public void setDrawLabels(boolean enabled) {
        this.drawLabels = enabled;
    }

    public void setLabelCount(int count, boolean force) {
        this.labelCount = count;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        this.drawTopYLabelEntry = enabled;
    }

    public void setAxisMinValue(float min) {
        this.mAxisMinimum = min;
    }
}
