/*
 * Sets a static flag when the BOOT_COMPLETED broadcast arrives, and isReceived reads it. The flag
 * lives only in this process's memory, so it is false again whenever the process restarts.
 */
package com.torvibex.transparent.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Remembers, for this process, that BOOT_COMPLETED has arrived.
 */
public class BootCompletedReceiver extends BroadcastReceiver {
    private static boolean received = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver leaves the flag unchanged.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            received = true;
        }
    }

    public static boolean isReceived() {
        return received;
    }
}
