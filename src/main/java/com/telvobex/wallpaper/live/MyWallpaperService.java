/*
 * Paints a GLWallpaperPreview theme onto the live wallpaper's Canvas and repaints it after each
 * accelerometer reading. Each time the engine becomes visible, it builds a fresh theme from the
 * "background" string in the default preferences, registers for accelerometer events and draws
 * once. When the engine is hidden, it unregisters, and onDestroy unregisters again. theme starts
 * as null, so drawFrame paints nothing until the first visible call has set it.
 */
package com.telvobex.wallpaper.live;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The 3D wallpaper: draws the theme saved under "background" in the default preferences as
 * GLWallpaperPreview does, moving with the tilt while visible.
 */
public class MyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ThemeEngine();
    }

    class ThemeEngine extends Engine implements SensorEventListener {
        /**
         * Null until the engine first becomes visible, then replaced on every later visible call;
         * hiding keeps the last theme so a surface change can still redraw it.
         */
        private GLWallpaperPreview theme;

        @Override
        public void onVisibilityChanged(boolean visible) {
            SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (visible) {
                // The theme is read again each time, so a newly applied one shows.
                theme = new GLWallpaperPreview(getApplicationContext());
                theme.init(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .getString("background", ""));
                // SENSOR_DELAY_GAME delivers frequent events, and each one leads to a full lock,
                // draw and post of the canvas.
                sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_GAME);
                drawFrame();
            } else {
                sensorManager.unregisterListener(this);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            drawFrame();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (theme != null) {
                theme.onSensorChanged(event);
                drawFrame();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            // The canvas is locked only when there is a theme to draw, because every lock must be
            // followed by unlockCanvasAndPost; lockCanvas itself returns null while the surface is
            // not ready, and then no frame is drawn.
            Canvas canvas = theme == null ? null : holder.lockCanvas();
            if (canvas != null) {
                // The canvas size is passed in, so the theme is laid out for whatever size the
                // surface currently has, including after onSurfaceChanged.
                theme.drawTheme(canvas, canvas.getWidth(), canvas.getHeight());
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
