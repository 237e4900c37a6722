// Stand-in for expo-image's SafeDownsampleStrategy.
package expo.modules.image;

public final class SafeDownsampleStrategy {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static SafeDownsampleStrategy a() {
        return new SafeDownsampleStrategy();
    }
}
