// Stand-in for React Native's feature flags for tests.
package com.facebook.react.internal.featureflags;

public final class ReactNativeFeatureFlagsForTests {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ReactNativeFeatureFlagsForTests a() {
        return new ReactNativeFeatureFlagsForTests();
    }
}
