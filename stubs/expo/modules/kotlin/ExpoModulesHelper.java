// Stand-in for Expo's ExpoModulesHelper.
package expo.modules.kotlin;

public final class ExpoModulesHelper {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ExpoModulesHelper a() {
        return new ExpoModulesHelper();
    }
}
