// Stand-in for com.todddavies.components.progressbar.ProgressWheel (Todd Davies' ProgressWheel, which the registry
// does not serve): a view that draws its progress (0-360 degrees) as an arc, or a spinning arc while spinning.
package com.todddavies.components.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress = 0;
    private boolean spinning = false;
    private String text = "";

    /**
     * The attributes are passed on to View only, so colours, widths or text set in XML have no
     * effect here, while the library's wheel reads its own attributes from them.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(4 * density);
        rimPaint.setColor(0x44000000);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(4 * density);
        barPaint.setColor(Color.DKGRAY);
    }

    public void setProgress(int i) {
        spinning = false;
        progress = i;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void incrementProgress() {
        spinning = false;
        progress = Math.min(progress + 1, 360);
        invalidate();
    }

    public void resetCount() {
        progress = 0;
        setText("0%");
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void spin() {
        spinning = true;
        postInvalidate();
    }

    public void stopSpinning() {
        spinning = false;
        progress = 0;
        postInvalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    /**
     * The text set through setText is never drawn here, unlike the library's wheel, which draws it
     * in the middle of the arc.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float inset = barPaint.getStrokeWidth();
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
            getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        if (spinning) {
            long start = (System.currentTimeMillis() / 2) % 360;
            canvas.drawArc(bounds, start - 90, 60, false, barPaint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(bounds, -90, progress, false, barPaint);
        }
    }
}
