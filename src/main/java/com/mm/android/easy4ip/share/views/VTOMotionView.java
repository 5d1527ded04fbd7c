/*
 * Draws a half-disc dial of five 36-degree sectors (zones 0 to 4) plus a centre zone 5, and
 * switches zones on and off by touch. onMeasure makes the view half as tall as it is wide and sets
 * radius to that height. The centre sits at the bottom edge, so only the upper half of each circle
 * shows. onDraw paints in layers: the backdrop disc, an arc over each sector that is off, the
 * circles and dividers, the zone labels, then the range labels. drawZones rebuilds the zoneRects
 * hit boxes on every draw, and onTouchEvent tests touches against them. Zone 5 is kept off in
 * every path that writes it.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class VTOMotionView extends View {

    private int width, radius, innerRadius;

    private SparseArray<Rect> zoneRects;
    private SparseArray<Boolean> zoneStates; // Arming status for each zones

    private Paint borderPaint;
    private Paint labelPaint;
    private Paint rangePaint;
    private Paint fillPaint;
    private Paint arcPaint;
    private Paint centerPaint;
    private int scratch = 0;
    private OnZoneStatesChangeListener listener;

    public VTOMotionView(Context context) {
        this(context, null);
    }

    public VTOMotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTOMotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        zoneRects = new SparseArray<>();
        zoneStates = new SparseArray<>();
        initPaints();
    }

    private void initPaints() {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setStrokeWidth(3);
        labelPaint.setTextSize(30);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rangePaint.setColor(Color.WHITE);
        rangePaint.setStyle(Paint.Style.FILL);
        rangePaint.setStrokeWidth(1);
        rangePaint.setTextSize(35);
        rangePaint.setTextAlign(Paint.Align.CENTER);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.parseColor("#ff16a1f5"));
        fillPaint.setStyle(Paint.Style.FILL);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.parseColor("#2F4F4F"));
        arcPaint.setStyle(Paint.Style.STROKE);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#2F4F4F"));
        centerPaint.setStyle(Paint.Style.FILL);
        // Zones 0 to 4 start on and zone 5 starts off.
        for (int i = 0; i < 6; i++) {
            zoneStates.put(i, true);
            if (i == 5) {
                zoneStates.put(i, false);
            }
        }
    }

    /**
     * Returns the map the view draws from, so changes the caller makes to it show on the next
     * draw.
     */
    public SparseArray<Boolean> getStates() {
        return zoneStates;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order is the layering: later calls paint over earlier ones, so labels stay visible
        // above the filled arcs.
        drawCenter(canvas);
        drawZoneArcs(canvas);
        drawDial(canvas);
        drawZones(canvas);
        drawRangeLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        this.width = width;
        // Example: a width of 1400 gives a height and radius of 700, with the centre at (700, 700)
        // on the bottom edge.
        int height = width / 2;
        radius = height;
        setMeasuredDimension(width, height);
        innerRadius = 0;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // zoneRects stays empty until the first draw, so a touch before then matches no zone.
            for (int i = 0; i < zoneRects.size(); i++) {
                Rect rect = zoneRects.get(i);
                if (rect.contains((int)event.getX(), (int)event.getY())) {
                    // Zone 5 cannot be switched on by touch; a tap on it only writes false again.
                    if (i == 5) {
                        zoneStates.put(i, false);
                    } else {
                        zoneStates.put(i, !zoneStates.get(i));
                    }
                    invalidate();
                    break;
                }
            }
            // This runs on every ACTION_DOWN, whether or not a zone was hit, so setListener must
            // have been called before the first touch.
            listener.onZoneStatesChanged(zoneStates);
            return true;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * Reads states for keys 0 to 5; only when none is true does it force zone 5 off and set
     * innerRadius to 0. The zone flags for 0 to 4 are not copied into the view.
     */
    public void setInitArea(SparseArray<Boolean> states) {
        boolean insideFree = false;
        for (int i = 0; i < 6; i++) {
            if (states.get(i)) {
                insideFree = true;
                break;
            }
        }

        if (!insideFree) {
            zoneStates.put(5, false);
            innerRadius = 0;
        }

        postInvalidate();
    }

    public void setListener(OnZoneStatesChangeListener listener) {
        this.listener = listener;
    }

    public void setStates(SparseArray<Boolean> states) {
        // The view keeps the caller's map itself, so later edits to it appear after the next draw.
        this.zoneStates = states;
        postInvalidate();
    }

    private void drawCenter(Canvas canvas) {
        int cx, cy, cr;
        // With innerRadius 0, the whole disc of radius `radius` is filled as the backdrop that the
        // later layers draw over.
        if (innerRadius == 0) {
            cx = radius;
            cy = radius;
            cr = radius;
        } else {
            canvas.drawCircle(radius, radius, innerRadius, fillPaint);
            cx = radius;
            cy = radius;
            cr = radius * 3 / 7;
        }
        canvas.drawCircle(cx, cy, cr, centerPaint);
    }

    private void drawZoneArcs(Canvas canvas) {
        int size = radius * 2;
        // Example with radius 700: the rect is inset by 200, giving an arc radius of 500 and a
        // stroke of 400. The band therefore spans 300 to 700 from the centre, the ring between the
        // 3/7 circle and the rim.
        RectF rect = new RectF(radius * 2 / 7, radius * 2 / 7, size - radius * 2 / 7, size - radius * 2 / 7);
        arcPaint.setStrokeWidth(radius * 4 / 7);
        for (int i = 0; i < 5; i++) {
            if (!zoneStates.get(i)) {
                // Android measures angles clockwise from three o'clock, so 180 + 36i covers sector
                // i, running left to right across the upper half.
                canvas.drawArc(rect, 36 * i + 180, 36, false, arcPaint);
            }
        }
    }

    private void drawRangeLabels(Canvas canvas) {
        Paint.FontMetricsInt fontMetrics = rangePaint.getFontMetricsInt();
        Rect rect;
        int y;
        rect = new Rect(radius - radius * 3 / 14, 0, radius + radius * 3 / 14, radius / 14);
        y = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText("20FT", rect.centerX(), y, rangePaint);

        rect = new Rect(radius - radius * 3 / 14, radius * 4 / 7 - radius / 14, radius + radius * 3 / 14, radius * 4 / 7);
        y = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText("5FT", rect.centerX(), y, rangePaint);
    }

    private void drawDial(Canvas canvas) {
        // Subtracting 2 keeps the 3-pixel stroke of the outer circle inside the view, whose edge
        // is at exactly `radius`.
        canvas.drawCircle(radius, radius, radius - 2, borderPaint);
        canvas.drawCircle(radius, radius, radius * 6 / 7 - 2, borderPaint);
        canvas.drawCircle(radius, radius, radius * 3 / 7 - 2, borderPaint);
        canvas.save();
        // Rotations of -54, -18, 18 and 54 degrees from vertical are the four borders between five
        // 36-degree sectors. Each line runs from the rim down to 3/7 of the radius from the
        // centre.
        canvas.rotate(-54, radius, radius);
        canvas.drawLine(radius, 0, radius, radius * 4 / 7, borderPaint);
        canvas.rotate(36, radius, radius);
        canvas.drawLine(radius, 0, radius, radius * 4 / 7, borderPaint);
        canvas.rotate(36, radius, radius);
        canvas.drawLine(radius, 0, radius, radius * 4 / 7, borderPaint);
        canvas.rotate(36, radius, radius);
        canvas.drawLine(radius, 0, radius, radius * 4 / 7, borderPaint);
        canvas.restore();
    }

    private void drawZones(Canvas canvas) {
        // The boxes are recomputed here because they depend on radius, which is known only after
        // measurement.
        zoneRects.put(0, new Rect(radius * 3 / 7 - radius * 3 / 14, radius - radius * 3 / 7, radius * 3 / 7 + radius * 3 / 14, radius));
        zoneRects.put(1, new Rect(radius * 5 / 7 - radius * 3 / 14 - radius * 1 / 14, radius - radius * 6 / 7 + radius * 1 / 7, radius * 5 / 7 + radius * 3 / 14 - radius * 1 / 14, radius - radius * 3 / 7 + radius * 1 / 7));
        zoneRects.put(2, new Rect(radius - radius * 3 / 14, radius * 1 / 7, radius + radius * 3 / 14, radius * 4 / 7));
        zoneRects.put(3, new Rect(radius * 9 / 7 - radius * 3 / 14 + radius * 1 / 14, radius - radius * 6 / 7 + radius * 1 / 7, radius * 9 / 7 + radius * 3 / 14 + radius * 1 / 14, radius - radius * 3 / 7 + radius * 1 / 7));
        zoneRects.put(4, new Rect(radius * 8 / 7 + radius * 3 / 7 - radius * 3 / 14, radius - radius * 3 / 7, radius * 8 / 7 + radius * 3 / 7 + radius * 3 / 14, radius));
        zoneRects.put(5, new Rect(radius - radius * 3 / 14, radius - radius * 3 / 14, radius + radius * 3 / 14, radius));

        Paint.FontMetricsInt fontMetrics = labelPaint.getFontMetricsInt();
        for (int i = 0; i < zoneRects.size(); i++) {
            Rect rect = zoneRects.get(i);
            // This centres the text baseline in the box. Example: with a top of 0, a bottom of 50,
            // a metrics top of -40 and a metrics bottom of 10, (50 + 0 - 10 + 40) / 2 = 40.
            int y = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            String str = "Zone" + (i + 1) + (zoneStates.get(i) ? " On" : " Off");
            if (i == 5) {
                // Zone 5 is always labelled Off, whatever its stored state.
                str = "Zone" + (i + 1) + " Off";
            }
            canvas.drawText(str, rect.centerX(), y, labelPaint);
        }
    }

    public interface OnZoneStatesChangeListener {
        void onZoneStatesChanged(SparseArray<Boolean> zoneStates);
    }
}
