// Stand-in for Expo's ReactActivityDelegateWrapper.
package expo.modules;

public final class ReactActivityDelegateWrapper {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ReactActivityDelegateWrapper c() {
        return new ReactActivityDelegateWrapper();
    }
}
