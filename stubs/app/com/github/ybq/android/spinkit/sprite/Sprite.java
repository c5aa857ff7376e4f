/*
 * Stand-in for SpinKit's Sprite (not served): a plain spinner, a quarter ring that turns while the
 * drawable is animated.
 */
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class Sprite extends Drawable implements Animatable, Runnable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean running;
    private int angle;

    public Sprite(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        float stroke = Math.min(getBounds().width(), getBounds().height()) / 8f;
        paint.setStrokeWidth(stroke);
        oval.set(getBounds());
        oval.inset(stroke, stroke);
        // Draws one quarter arc for every style, where SpinKit's Circle draws a ring of dots and
        // Wave a row of bars.
        canvas.drawArc(oval, angle, 90, false, paint);
    }

    @Override
    public void start() {
        running = true;
        // Steps by a posted Runnable, not an animator.
        scheduleSelf(this, SystemClock.uptimeMillis() + 50);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        angle = (angle + 30) % 360;
        invalidateSelf();
        if (running) {
            scheduleSelf(this, SystemClock.uptimeMillis() + 50);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
