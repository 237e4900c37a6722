// Stand-in for React Native's UiThreadUtil.
package com.facebook.react.bridge;

public final class UiThreadUtil {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static UiThreadUtil a() {
        return new UiThreadUtil();
    }
}
