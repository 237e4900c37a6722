// Stand-in for React Native's ReactStylesDiffMapHelper.
package com.facebook.react.uimanager;

public final class ReactStylesDiffMapHelperKt {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ReactStylesDiffMapHelperKt a() {
        return new ReactStylesDiffMapHelperKt();
    }
}
