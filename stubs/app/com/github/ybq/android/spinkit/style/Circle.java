/*
 * Stand-in for SpinKit's Circle style (not served): the plain spinner in violet.
 */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    public Circle() {
        super(0xFF8338EC);
    }
}
