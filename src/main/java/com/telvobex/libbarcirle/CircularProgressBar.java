/*
 * A square ring sized to the smaller side of the view and centred in it. setProgress stores a
 * clamped value and asks for a redraw, and onDraw works out stroke, text size and ring bounds from
 * the current size every time.
 */
package com.telvobex.libbarcirle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws progress 0..100 as a ring: a grey track with the done part over it, and the percent in
 * the middle.
 */
public class CircularProgressBar extends View {
	private int progress;
	private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircularProgressBar(Context context) {
		super(context);
		track.setStyle(Paint.Style.STROKE);
		track.setColor(Color.parseColor("#dddddd"));
		done.setStyle(Paint.Style.STROKE);
		done.setColor(Color.parseColor("#1cf2cc"));
		done.setStrokeCap(Paint.Cap.ROUND);
		text.setColor(Color.parseColor("#333333"));
		text.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Using the smaller side keeps the ring round in a non-square view.
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		track.setStrokeWidth(stroke);
		done.setStrokeWidth(stroke);
		text.setTextSize(size / 4);
		// The ring is inset by one stroke width. Since a stroke is drawn centred on its path, half
		// a stroke of space stays at the edge. With a 200 px side, the stroke is 20 and the oval
		// spans 20..180.
		oval.set(stroke, stroke, size - stroke, size - stroke);
		// Centres the square area along the longer side of the view.
		oval.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		canvas.drawOval(oval, track);
		// -90 degrees starts the arc at the top, and it sweeps clockwise; for example, progress 25
		// sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360f * progress / 100, false, done);
		// The baseline is moved down by size/12 so the digits sit near the vertical centre.
		canvas.drawText(progress + "%", oval.centerX(), oval.centerY() + size / 12, text);
	}
}
