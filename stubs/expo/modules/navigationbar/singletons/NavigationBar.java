// Stand-in for expo-navigation-bar's NavigationBar singleton.
package expo.modules.navigationbar.singletons;

public final class NavigationBar {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static NavigationBar a() {
        return new NavigationBar();
    }
}
