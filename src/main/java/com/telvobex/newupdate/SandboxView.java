/*
 * Shows one bitmap that the user can drag with one finger and scale and rotate with two. onTouch
 * feeds each event to a TouchManager and updates the position, scale and angle. onDraw turns those
 * three values into a matrix on every frame. flag_move records whether the current gesture has
 * moved, so a caller can tell a tap from a drag.
 */
package com.telvobex.newupdate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.telvobex.san.TouchManager;
import com.telvobex.san.Vector2D;

public class SandboxView extends View implements View.OnTouchListener {
    public final static int REQUEST_CODE_GALLERY1 = 0x1;
    public final static int REQUEST_CODE_GALLERY2 = 290;

    private Bitmap bitmap;
    private Uri treamBitmap;
    private Matrix transform = new Matrix();
    /**
     * Tracks up to two pointers, which is all that onTouch handles.
     */
    private TouchManager touchManager = new TouchManager(2);
    private Vector2D position = new Vector2D();
    private float scale = 1.0f;
    /**
     * Stored in radians and converted to degrees only when drawing.
     */
    private float angle = 0.0f;
    private boolean isInitialized = false;
    private int width = 0;
    private int height = 0;
    /**
     * Current (c) and previous (p) points of pointers a and b, cleared at the start of each event.
     */
    private Vector2D vca = null;
    private Vector2D vcb = null;
    private Vector2D vpa = null;
    private Vector2D vpb = null;
    Activity context;
    Paint mShadow;
    Paint paint;
    public boolean flag_move = false;

    public SandboxView(Activity context, Bitmap bitmap) {
        super(context);
        this.context = context;
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.setOnTouchListener(this);
        paint = new Paint();

    }

    public void setStreamBitmap(Uri tream) {
        this.treamBitmap = tream;
    }

    public Uri getStream() {
        return treamBitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void updateBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        invalidate();
    }

    private Paint createShadow() {
        Paint shadowPaint = new Paint();
        shadowPaint.setShadowLayer(10f, 0, 2f, Color.BLACK);
        return shadowPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The view size is not known in the constructor, so the bitmap is centred on the first
        // draw.
        if (!isInitialized) {
            int cw = getWidth();
            int ch = getHeight();
            position.set(cw / 2, ch / 2);
            isInitialized = true;
        }

        // The order matters. The bitmap centre is moved to the origin so that rotation and scaling
        // pivot on it, and only then is it moved to position. For a 200×100 bitmap at scale 2 and
        // position (540, 960), it covers 400×200 centred on that point.
        transform.reset();
        transform.postTranslate(-width / 2.0f, -height / 2.0f);
        float angle = getDegreesFromRadians(this.angle);
        transform.postRotate(angle);
        transform.postScale(scale, scale);
        transform.postTranslate(position.getX(), position.getY());
        // Guards against drawing a bitmap that has already been recycled, which Canvas rejects.
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, transform, paint);
        }
    }

    // one finger drags the bitmap, two fingers scale and rotate it
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        vca = null;
        vcb = null;
        vpa = null;
        vpb = null;
        try {
            touchManager.update(event);
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                flag_move = true;
            }

            // A new touch clears the flag, so it reports only moves within the current gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                flag_move = false;
            }

            if (touchManager.getPressCount() == 1) {
                vca = touchManager.getPoint(0);
                vpa = touchManager.getPreviousPoint(0);

                Vector2D delta = touchManager.moveDelta(0);
                // The centre moves by exactly the finger's movement, so the image follows the
                // finger.
                position.add(delta);
            } else if (touchManager.getPressCount() == 2) {
                vca = touchManager.getPoint(0);
                vpa = touchManager.getPreviousPoint(0);

                vcb = touchManager.getPoint(1);
                vpb = touchManager.getPreviousPoint(1);

                Vector2D vc = touchManager.getVector(0, 1);
                Vector2D vp = touchManager.getPreviousVector(0, 1);
                float length = vc.getLength();
                float pLength = vp.getLength();
                // Skips scaling when the two previous pointers were at the same spot, avoiding
                // division by zero. When the finger gap grows from 100 to 150 pixels, scale is
                // multiplied by 1.5.
                if (pLength != 0) {
                    float scaleDelta = length / pLength;
                    scale *= scaleDelta;
                }

                flag_move = true;
                float signedAngle = Vector2D.getSignedAngleBetween(vc, vp);
                // Subtracted because the signed angle is measured from the current vector to the
                // previous one.
                angle -= signedAngle;
            }

            invalidate();
        } catch (Throwable t) {
        }

        // Always returns true, so the view keeps receiving the rest of the gesture.
        return true;
    }


    /**
     * For example, π/2 radians gives 90 degrees, the unit that Matrix.postRotate expects.
     */
    private static float getDegreesFromRadians(float angle) {
        return (float) (angle * 180 / Math.PI);
    }
}
