// Stand-in for React Native's ReactYogaConfigProvider.
package com.facebook.react.uimanager;

public final class ReactYogaConfigProvider {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ReactYogaConfigProvider a() {
        return new ReactYogaConfigProvider();
    }
}
