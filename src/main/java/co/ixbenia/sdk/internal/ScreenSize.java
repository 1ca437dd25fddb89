package co.ixbenia.sdk.internal;

import android.graphics.Point;

/**
 * The display's size in pixels (x, y) with its density in dpi.
 */
class ScreenSize extends Point {
    private final int density;

    ScreenSize(int density) {
        this.density = density;
    }

    int getDensity() {
        return density;
    }
}
