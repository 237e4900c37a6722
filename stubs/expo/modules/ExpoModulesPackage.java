// Stand-in for Expo's ExpoModulesPackage.
package expo.modules;

public final class ExpoModulesPackage {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static ExpoModulesPackage a() {
        return new ExpoModulesPackage();
    }
}
