/*
 * Draws a countdown ring that fills clockwise from the top as progress rises. The setters only
 * store a value and post a redraw, so they may run on any thread.
 */
package io.dcloud.uniplugin.uicomp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Countdown ring: a grey circle with the part progress/total drawn over it.
 */
public class TasksCompletedView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mTotalProgress = 100;
    private volatile int mProgress;

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setTotalProgress(int totalProgress) {
        mTotalProgress = totalProgress;
        postInvalidate();
    }

    /**
     * May be called off the UI thread.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the oval is inset by it, so the ring stays
        // inside: a 100 by 100 view gets stroke 10 and an oval from 10 to 90.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.RED);
        // The sweep is clamped: total 5 and progress 2 give 144 degrees, progress above total
        // gives the full circle, and a total of 0 or less is divided as 1.
        canvas.drawArc(mOval, -90, 360f * Math.min(mProgress, mTotalProgress) / Math.max(mTotalProgress, 1), false, mPaint);
    }
}
