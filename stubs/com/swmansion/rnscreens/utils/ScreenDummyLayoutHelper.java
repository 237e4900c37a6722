// Stand-in for react-native-screens' ScreenDummyLayoutHelper.
package com.swmansion.rnscreens.utils;

public final class ScreenDummyLayoutHelper {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ScreenDummyLayoutHelper a() {
        return new ScreenDummyLayoutHelper();
    }
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ScreenDummyLayoutHelper b() {
        return new ScreenDummyLayoutHelper();
    }
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ScreenDummyLayoutHelper c() {
        return new ScreenDummyLayoutHelper();
    }
}
