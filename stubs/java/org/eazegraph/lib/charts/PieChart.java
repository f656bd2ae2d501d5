// Stand-in for the EazeGraph library (org.eazegraph:EazeGraphLibrary), which no registry serves
// here: a View that draws its slices as a pie, each slice's angle in proportion to its value.
package org.eazegraph.lib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.eazegraph.lib.models.PieModel;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {
    private final List<PieModel> slices = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPieSlice(PieModel slice) {
        slices.add(slice);
        invalidate();
    }

    public void clearChart() {
        slices.clear();
        invalidate();
    }

    public void update() {
        invalidate();
    }

    /**
     * Draws a full pie clockwise from the top, with no legend, inner hole, value text or
     * animation, so a slice's legend label is never shown; the library's chart draws a legend.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (PieModel slice : slices) total += slice.getValue();
        if (total <= 0) return;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        float start = -90f;
        for (PieModel slice : slices) {
            float sweep = 360f * slice.getValue() / total;
            paint.setColor(slice.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
