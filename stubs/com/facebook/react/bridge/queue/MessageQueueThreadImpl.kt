// Stand-in for React Native's MessageQueueThreadImpl: a thread with a Looper that runs queued work.
package com.facebook.react.bridge.queue

import android.os.Looper
import com.facebook.react.common.futures.SimpleSettableFuture

class MessageQueueThreadImpl(name: String, @JvmField val looper: Looper) {
    companion object {
        /** Body of a queue's own thread: prepares its Looper, hands it to the waiting creator, loops. */
        @JvmStatic fun a(looperFuture: SimpleSettableFuture<*>) {
            Looper.prepare()
            @Suppress("UNCHECKED_CAST")
            (looperFuture as SimpleSettableFuture<Looper>).set(Looper.myLooper())
            Looper.loop()
        }

        /** Quit task run on the queue: the loop ends once the queued messages are done. */
        @JvmStatic fun a(thread: MessageQueueThreadImpl) {
            thread.looper.quit()
        }
    }
}
