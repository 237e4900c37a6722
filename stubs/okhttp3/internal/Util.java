// Stand-in for okhttp's shortened internal Util: the event-listener factory that always hands out one listener.
package okhttp3.internal;

import okhttp3.Call;
import okhttp3.EventListener;

public final class Util {
    public static EventListener a(EventListener listener, Call call) {
        return listener;
    }
}
