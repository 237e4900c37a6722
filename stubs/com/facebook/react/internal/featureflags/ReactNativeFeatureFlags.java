// Stand-in for React Native's feature flags.
package com.facebook.react.internal.featureflags;

public final class ReactNativeFeatureFlags {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ReactNativeFeatureFlags a() {
        return new ReactNativeFeatureFlags();
    }
}
