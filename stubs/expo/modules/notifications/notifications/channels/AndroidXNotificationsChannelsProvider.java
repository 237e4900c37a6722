// Stand-in for expo-notifications' AndroidXNotificationsChannelsProvider.
package expo.modules.notifications.notifications.channels;

public final class AndroidXNotificationsChannelsProvider {
    /** Builds the instance that the app keeps as a lazy singleton. */
    public static AndroidXNotificationsChannelsProvider c() {
        return new AndroidXNotificationsChannelsProvider();
    }
}
