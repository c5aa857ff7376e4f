/*
 * Stand-in for SpinKit's Wave style (not served): the plain spinner in teal.
 */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {
    public Wave() {
        super(0xFF1CB5A0);
    }
}
