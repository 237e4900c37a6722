// Stand-in for Glide's shortened HardwareConfigState: whether the app state allows hardware bitmaps yet.
package com.bumptech.glide.load.resource.bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

public final class y_2 {
    private static final y_2 INSTANCE = new y_2();

    /** Set once the first frame was drawn. */
    public final AtomicBoolean d = new AtomicBoolean(false);

    public static y_2 a() {
        return INSTANCE;
    }
}
