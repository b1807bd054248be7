// Stand-in for com.github.pengrad.mapscaleview.MapScaleView (pengrad's mapscaleview, which the registry does not
// serve): a view that works out the scale bar for a zoom and latitude and draws it as a line with its length.
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapScaleView extends View {
    private static final double EQUATOR_LENGTH_METERS = 40075016.686;
    private static final int[] STEPS = {1, 2, 5};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int tileSize = 256;
    private int maxWidthPx;
    private String text = "";
    private float barWidthPx;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        maxWidthPx = (int) (100 * density);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
    }

    public void setTileSize(int tileSize) {
        this.tileSize = tileSize;
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void update(float zoom, double latitude) {
        double metersPerPixel = EQUATOR_LENGTH_METERS * Math.cos(Math.toRadians(latitude)) / (tileSize * Math.pow(2, zoom))
            / density;
        double maxMeters = metersPerPixel * maxWidthPx;
        double step = 1;
        double best = 1;
        while (step <= maxMeters) {
            for (int s : STEPS) {
                if (s * step <= maxMeters) {
                    best = s * step;
                }
            }
            step *= 10;
        }
        barWidthPx = (float) (best / metersPerPixel);
        // Only a metric label is built, whereas pengrad's view can also show imperial units.
        text = best >= 1000 ? ((long) (best / 1000)) + " km" : ((long) best) + " m";
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() + 8 * density);
        setMeasuredDimension(resolveSize(maxWidthPx, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - paint.getStrokeWidth();
        canvas.drawLine(0, y, barWidthPx, y, paint);
        canvas.drawText(text, 0, paint.getTextSize(), paint);
    }
}
