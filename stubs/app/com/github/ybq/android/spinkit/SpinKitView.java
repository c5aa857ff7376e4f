/*
 * Stand-in for SpinKit's SpinKitView (not served): an indeterminate progress bar that shows the
 * Sprite it is given.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
