// Stand-in for Fresco's shortened helpers: frozen copies of lists and maps, a main-thread check and the native frame-request queue.
package com.facebook.imagepipeline.nativecode;

import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c_2 {
    /** Frame requests handed to the native side, kept in order. */
    public static final List<Object> submitted = Collections.synchronizedList(new ArrayList<>());

    /** An unmodifiable copy of the list. */
    public static List p(List list) {
        return Collections.unmodifiableList(new ArrayList(list));
    }

    /** An unmodifiable copy of the map, in its order. */
    public static Map q(Map map) {
        return Collections.unmodifiableMap(new LinkedHashMap(map));
    }

    /** Fails unless called on the main thread. */
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must run on the main thread");
        }
    }

    /** Hands a frame request to the native side. */
    public static void m(Object request) {
        submitted.add(request);
    }
}
