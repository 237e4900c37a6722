// Stand-in for React Native's MessageQueueThreadImpl: a thread with a Looper that runs queued work.
package com.facebook.react.bridge.queue

import android.os.Looper
import android.os.Process
import com.facebook.react.common.futures.SimpleSettableFuture

class MessageQueueThreadImpl(@JvmField val name: String, @JvmField val looper: Looper) {
    @Volatile @JvmField var isFinished = false

    companion object {
        /** Body of a queue's own thread: prepares its Looper, hands it to the waiting creator, loops. */
        @JvmStatic fun a(looperFuture: SimpleSettableFuture<*>) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
            Looper.prepare()
            @Suppress("UNCHECKED_CAST")
            (looperFuture as SimpleSettableFuture<Looper>).set(Looper.myLooper())
            Looper.loop()
        }

        /** Quit task run on the queue: the loop ends once the queued messages are done. */
        @JvmStatic fun a(thread: MessageQueueThreadImpl) {
            thread.isFinished = true
            thread.looper.quit()
        }
    }
}
