// Stand-in for React Native's YogaNodePool.
package com.facebook.react.uimanager;

public final class YogaNodePool {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static YogaNodePool a() {
        return new YogaNodePool();
    }
}
