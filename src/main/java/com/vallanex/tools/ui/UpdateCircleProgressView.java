/*
 * Draws a circular progress ring with the percentage in its centre. The setters store the progress
 * or the maximum and request a redraw, and onDraw sizes everything from the view's smaller side on
 * each pass. Both setters use postInvalidate, so they may be called from a background thread.
 */
package com.vallanex.tools.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条（更新下载进度），中间显示百分比
 */
public class UpdateCircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public UpdateCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke is one twelfth of the smaller side, and the radius leaves one stroke of margin. A
        // 120×120 view gives stroke 10 and radius 50, so the ring covers 45 to 55 from the centre
        // and stays inside the bounds.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.parseColor("#ff1aa9f7"));
        // The sweep starts at the top (-90°) and runs clockwise, and Math.max keeps a zero maximum
        // from dividing by zero. Progress 30 of 120 gives 90°, a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / Math.max(1, maxProgress), false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        // Integer division truncates, so 2 of 3 shows 66%. Subtracting half of descent plus ascent
        // centres the text vertically on cy.
        canvas.drawText(progress * 100 / Math.max(1, maxProgress) + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
