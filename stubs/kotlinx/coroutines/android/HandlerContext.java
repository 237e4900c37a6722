// Stand-in for kotlinx-coroutines-android's HandlerContext (not a served jar): a dispatcher over a Handler.
package kotlinx.coroutines.android;

import android.os.Handler;

/**
 * Not a dispatcher, unlike kotlinx-coroutines-android's, which extends HandlerDispatcher.
 */
public class HandlerContext {
    public final Handler handler;

    public HandlerContext(Handler handler) {
        this.handler = handler;
    }

    /** On cancellation of a delayed resume, its posted runnable is taken off the handler. */
    public static Object d(HandlerContext context, Runnable block, Throwable cause) {
        context.handler.removeCallbacks(block);
        return kotlin.Unit.INSTANCE;
    }
}
