/*
 * Stores the completer on the session in the field its kind picks, so the session can later settle
 * that future.
 */
package recorder

import androidx.concurrent.futures.CallbackToFutureAdapter
import encoder.VideoEncoderSession

/**
 * Hands a session the completer of one of its futures: kind 0 the released future, kind 1 the
 * future settled when its surface may be released.
 */
class StartCompleter(@JvmField val session: VideoEncoderSession, @JvmField val kind: Int) :
    CallbackToFutureAdapter.Resolver<Any?> {

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Every kind other than 0 goes to the completer field, as kind 1 does.
        if (kind == 0) {
            session.releasedCompleter = completer
            // The returned string labels the future in its toString output.
            return "ReleasedFuture $session"
        }
        session.completer = completer
        return "ReadyToReleaseFuture $session"
    }
}
