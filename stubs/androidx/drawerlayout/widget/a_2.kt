// Stand-in for a future callback R8 merged into drawerlayout (shortened a_2); e holds what it works on.
// Kind 7 watches an encoder input buffer's end: a failure is reported to the encoder's session.
package androidx.drawerlayout.widget

import app.callback.MultiCallback
import encoder.SessionConfig
import futures.FutureCallback

class a_2(@JvmField val e: Any?, kind: Int) : FutureCallback {
    // A buffer that ended normally has nothing to report.
    override fun onSuccess(result: Any?) {}

    override fun onFailure(t: Throwable) {
        ((e as MultiCallback).payload as SessionConfig).reportError(0, t.message, t)
    }
}
