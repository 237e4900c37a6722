// Stand-in for React Native's DebugCorePackage.
package com.facebook.react;

public final class DebugCorePackage {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static DebugCorePackage b() {
        return new DebugCorePackage();
    }
}
