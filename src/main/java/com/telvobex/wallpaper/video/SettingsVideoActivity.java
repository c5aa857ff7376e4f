/*
 * Shows one Switch bound to the boolean "sound_key" in the AppConfig.PREFS preference file, which
 * is on when unset. Toggling the switch saves the choice and also sets AppConfig.isAllowVolume, so
 * code in this process that reads the static flag sees the change without rereading preferences.
 */
package com.telvobex.wallpaper.video;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * The video wallpaper's settings: one switch for its sound.
 */
public class SettingsVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences preferences = getSharedPreferences(AppConfig.PREFS, MODE_PRIVATE);
        Switch sound = new Switch(this);
        sound.setText("Sound");
        // The default true matches the default that GLWallpaperService.isSoundOn reads for the
        // same key.
        sound.setChecked(preferences.getBoolean(AppConfig.KEY_SOUND, true));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putBoolean(AppConfig.KEY_SOUND, isChecked).apply();
                // Keeps the in-memory flag in step with the value just saved.
                AppConfig.isAllowVolume = isChecked;
            }
        });
        setContentView(sound);
    }
}
