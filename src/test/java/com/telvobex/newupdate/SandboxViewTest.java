/*
 * Drives a SandboxView with hand-built touch events and reads its private position, angle and
 * scale by reflection, to check that one finger drags the bitmap and two fingers turn and scale
 * it. The event helper turns x,y pairs into multi-pointer MotionEvents with rising event times.
 * The single test then sends them in order: a one-finger drag, a two-finger turn and stretch, and
 * a lift of the second finger followed by another drag.
 */
package com.telvobex.newupdate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.telvobex.san.Vector2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SandboxViewTest {
    /**
     * Event time for the next event, raised by 20 ms in each call so every event comes later than
     * the one before; the down time stays fixed at 1000.
     */
    private long time = 1000;

    /**
     * Each x,y pair in xy becomes one pointer with ids 0, 1, ...; an odd trailing value is dropped
     * by the integer division, so (100, 100, 200, 100) gives two pointers.
     */
    private MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 20;
        return MotionEvent.obtain(1000, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float field(SandboxView view, String name) {
        return ReflectionHelpers.<Float>getField(view, name);
    }

    @Test
    public void oneFingerDragsAndTwoFingersScaleAndTurnTheBitmap() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SandboxView view = new SandboxView(activity, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // ACTION_POINTER_DOWN with index 1 in the pointer-index bits, meaning the second pointer
        // has just gone down.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

        view.onTouch(view, event(MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouch(view, event(MotionEvent.ACTION_MOVE, 150, 120));
        view.onTouch(view, event(MotionEvent.ACTION_UP, 150, 120));
        // The later checks read this same object again, so they pass only if the view changes it
        // in place rather than replacing it.
        Vector2D position = ReflectionHelpers.getField(view, "position");
        // The finger went from (100, 100) to (150, 120), so the drag adds (50, 20).
        assertEquals(50, position.getX(), 1e-3);
        assertEquals(20, position.getY(), 1e-3);

        // The second finger turns a quarter clockwise around the first, then moves twice as far.
        view.onTouch(view, event(MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouch(view, event(second, 100, 100, 200, 100));
        view.onTouch(view, event(MotionEvent.ACTION_MOVE, 100, 100, 100, 200));
        view.onTouch(view, event(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        // The second finger's offset from the first goes from (100, 0) to (0, 100), a turn of
        // pi/2, and then to (0, 200), twice the starting length of 100, so the scale is 2.
        assertEquals(Math.PI / 2, field(view, "angle"), 1e-3);
        assertEquals(2, field(view, "scale"), 1e-3);
        // The first finger stayed at (100, 100), so the earlier drag of 50 is unchanged.
        assertEquals(50, position.getX(), 1e-3);

        // After the second finger lifts, the first one drags again without a jump.
        view.onTouch(view, event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 100, 300));
        // Only pointer 0 is left; moving it from x 100 to 110 adds 10, so x goes from 50 to 60 and
        // y stays 20.
        view.onTouch(view, event(MotionEvent.ACTION_MOVE, 110, 100));
        assertEquals(60, position.getX(), 1e-3);
        assertEquals(20, position.getY(), 1e-3);
    }
}
