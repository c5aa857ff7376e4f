/*
 * Builds its screen in code: a label above a SeekBar that edits the integer "tilt_strength" in the
 * default preferences, from 0 to 200 with 100 when unset. Each move of the bar saves the new value
 * at once and rewrites the percentage shown in the label.
 */
package com.telvobex.wallpaper.live;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The 3D wallpaper's one setting: how far its layers move with the tilt, 0 to 200 percent.
 */
public class SettingsActivity extends Activity {
    /**
     * Public so the code that reads the tilt strength uses the same key as this screen.
     */
    public static final String KEY_STRENGTH = "tilt_strength";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView label = new TextView(this);
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(200);
        // The stored value is set before the listener is attached, so opening the screen does not
        // write it back to the preferences.
        seekBar.setProgress(preferences.getInt(KEY_STRENGTH, 100));
        label.setText("Layer movement: " + seekBar.getProgress() + "%");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saved on every progress change, including each step while dragging; apply()
                // writes to disk in the background.
                preferences.edit().putInt(KEY_STRENGTH, progress).apply();
                label.setText("Layer movement: " + progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(label);
        layout.addView(seekBar);
        setContentView(layout);
    }
}
