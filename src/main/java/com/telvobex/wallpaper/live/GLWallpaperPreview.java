/*
 * Draws a layered 3D theme that moves with the device's tilt. init must run first to load the
 * layers and their settings from the theme folder. start and stop register and unregister the
 * accelerometer, whose readings set tiltX and tiltY and trigger a redraw. drawTheme does the
 * drawing from those fields and can paint into any canvas at any size.
 */
package com.telvobex.wallpaper.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.telvobex.AppUtil;
import com.telvobex.ReadInfor;

/**
 * Draws a 3D theme: the layers layer_1.png .. layer_N.png of its folder, back to front, each
 * zoomed by zoom_layer_i percent and shifted with the device's tilt by move_layer_i pixels in the
 * direction vector_layer_i (1 or -1), times the strength set in SettingsActivity.
 */
public class GLWallpaperPreview extends View implements SensorEventListener {
    /**
     * Empty until init runs, so a draw before that only paints black.
     */
    private Bitmap[] layers = new Bitmap[0];
    private int[] move, zoom, vector;
    private float tiltX, tiltY;
    private final Matrix matrix = new Matrix();

    public GLWallpaperPreview(Context context) {
        super(context);
    }

    public void init(String source_link) {
        String folder = AppUtil.getPath_source_effect(source_link);
        String infor = folder + "/infor.txt";
        // The layer count comes from infor.txt; each array is sized to it so that index i refers
        // to the same layer in all four.
        int count = ReadInfor.read_NUMBER_LAYER(infor);
        layers = new Bitmap[count];
        move = new int[count];
        zoom = new int[count];
        vector = new int[count];
        for (int i = 0; i < count; i++) {
            // decodeFile gives null for a missing or unreadable layer, and drawTheme then skips
            // that layer.
            layers[i] = BitmapFactory.decodeFile(folder + "/layer_" + (i + 1) + ".png");
            move[i] = ReadInfor.read_MOVE_LAYER(infor, i + 1);
            // Layers are numbered from 1 in the files but stored from index 0.
            zoom[i] = ReadInfor.read_ZOOM_LAYER(infor, i + 1);
            vector[i] = ReadInfor.read_Vector_LAYER(infor, i + 1);
        }
        invalidate();
    }

    public void start() {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Each start must be followed by stop, otherwise the listener stays registered and keeps
        // redrawing.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        ((SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Acceleration is divided by standard gravity and clamped to [-1, 1]. For example, an x
        // reading of 4.9 m/s² gives tiltX of about -0.5. The sign is flipped on X only.
        tiltX = Math.max(-1, Math.min(1, -event.values[0] / SensorManager.GRAVITY_EARTH));
        tiltY = Math.max(-1, Math.min(1, event.values[1] / SensorManager.GRAVITY_EARTH));
        invalidate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawTheme(canvas, getWidth(), getHeight());
    }

    /** Draws the theme into a width x height area, shifted by the last tilt. */
    public void drawTheme(Canvas canvas, int width, int height) {
        // Black clears the previous frame and shows in any area no layer covers.
        canvas.drawColor(Color.BLACK);
        // Read from preferences on every draw, so a change in settings applies on the next frame.
        // The default 100 gives a strength of 1.0.
        float strength = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getInt(SettingsActivity.KEY_STRENGTH, 100) / 100f;
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] == null) {
                continue;
            }
            // Cover fit: the larger ratio makes the layer fill the whole area, and zoom enlarges
            // it further. A 1000x1000 layer in 1080x1920 gets max(1.08, 1.92) = 1.92, and zoom 10
            // turns that into 2.112.
            float scale = Math.max((float) width / layers[i].getWidth(), (float) height / layers[i].getHeight())
                    * (1 + zoom[i] / 100f);
            // For example, move 30, vector -1 and strength 0.5 give -15, so a tiltX of 0.5 moves
            // the layer 7.5 px left.
            float shift = move[i] * vector[i] * strength;
            // setScale resets the shared matrix, so nothing from the previous layer carries over.
            matrix.setScale(scale, scale);
            // Centres the scaled layer, then adds the tilt offset on each axis.
            matrix.postTranslate((width - layers[i].getWidth() * scale) / 2 + tiltX * shift,
                    (height - layers[i].getHeight() * scale) / 2 + tiltY * shift);
            canvas.drawBitmap(layers[i], matrix, null);
        }
    }
}
