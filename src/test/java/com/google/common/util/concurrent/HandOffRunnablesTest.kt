/*
 * Runs SharedRunnable in many of its kinds, chosen by an integer constructor argument, against
 * engine tasks, loader tasks, futures, ML tasks, serial executors, coroutine continuations, a
 * first-frame waiter and a screen capture request. Each test builds the target directly, calls
 * run() on the current thread and checks the side effect, so nothing here waits on a real
 * executor. The kinds used are 0 future callback, 1 value consumer, 2 ML task, 3 serial runner, 9
 * screen capture, 10 engine delivery, 11 loader completion and 12 first draw.
 */
package com.google.common.util.concurrent

import android.app.Activity
import android.media.projection.MediaProjectionManager
import android.view.View
import com.google.android.gms.tasks.TaskCompletionSource
import com.oney.WebRTCModule.o_2
import drawing.FirstFrameWaiter
import engine.*
import failureaccess.FastFailureFuture
import futures.ChainingFuture
import java.io.IOException
import java.util.concurrent.*
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import loader.LoadTask
import mlkit.MlTaskException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import request.ResourceRequest
import scheduling.SerialExecutor
import serial.SerialRunner
import threading.DirectExecutors

@RunWith(RobolectricTestRunner::class)
class HandOffRunnablesTest {
    /**
     * Records the resource value, data source and alternate-key flag per delivery, or throws from
     * the callback when fail is set.
     */
    private class Request(val fail: Boolean = false) : ResourceRequest() {
        val ready = ArrayList<Any?>()
        override fun onResourceReady(resource: Any?, dataSource: Any?, fromAlternateCacheKey: Boolean) {
            if (fail) error("callback")
            ready.add(listOf((resource as EngineResource).value, dataSource, fromAlternateCacheKey))
        }
    }

    @Test
    fun engineHandsTheResourceOnlyToRequestsStillRegistered() {
        val released = ArrayList<Any?>()
        // The release lambda records the value if the engine resource is ever released; it stays
        // empty here.
        val task = EngineTask(EngineResource("bitmap") { released.add(it.value) }).apply { dataSource = "disk" }
        val registered = Request()
        val other = Request()
        task.addCallback(registered, DirectExecutors.DIRECT)
        task.addCallback(other, Executor { it.run() })
        // Delivering to the request registered with the direct executor removes its callback
        // entry, leaving only the other one, and does not release the resource.
        SharedRunnable(10, task, registered, false).run()
        assertEquals(listOf(listOf("bitmap", "disk", false)), registered.ready)
        assertEquals(1, task.callbacks.entries.size)
        assertTrue(released.isEmpty())
        SharedRunnable(10, task, other, false).run()  // other executor: not delivered
        assertTrue(other.ready.isEmpty())
        val failing = Request(fail = true)
        val task2 = EngineTask(EngineResource("b2") {}).apply { addCallback(failing, DirectExecutors.DIRECT) }
        // A throw from onResourceReady comes out of run() as CallbackException, not as the
        // original error.
        assertThrows(CallbackException::class.java) { SharedRunnable(10, task2, failing, false).run() }
    }

    @Test
    fun loaderTaskEndsCompletedOrCancelled() {
        val calls = ArrayList<String>()
        val loader = object : LoadTask.Loader {
            override fun dispatchOnCancelled(task: LoadTask, data: Any?) { calls.add("cancelled $data") }
            override fun dispatchOnLoadComplete(task: LoadTask, data: Any?) { calls.add("complete $data") }
        }
        val task = LoadTask(loader)
        // Kind 11 completes the task with d1 while it is not cancelled; once the cancelled flag is
        // set the same kind reports d2 as cancelled instead, and the status ends at 3.
        SharedRunnable(11, task, "d1", false).run()
        task.cancelled.set(true)
        SharedRunnable(11, task, "d2", false).run()
        assertEquals(listOf("complete d1", "cancelled d2"), calls)
        assertEquals(3, task.status)
    }

    @Test
    fun futureCallbackGetsValueOrUnwrappedFailure() {
        val seen = ArrayList<Any?>()
        val callback = object : x_2<Any> {
            override fun onSuccess(result: Any) { seen.add(result) }
            override fun onFailure(t: Throwable?) { seen.add(t) }
        }
        // One exception object is shared by the failed future and the fast-failure future, so both
        // deliveries compare equal to it.
        val failure = IOException("io")
        // The delegate future is never set, so its failure can only come from
        // tryInternalFastPathGetFailure.
        val fastFailure = object : FastFailureFuture<Any?>, Future<Any?> by SettableFuture.create() {
            override fun tryInternalFastPathGetFailure() = failure
        }
        val cancelled = SettableFuture.create<Any?>().apply { cancel(false) }
        // Kind 0 passes a success value to onSuccess and a failure to onFailure unwrapped, while a
        // cancelled future gives a CancellationException.
        for (future in listOf(Futures.immediateFuture("v"), Futures.immediateFailedFuture<Any?>(failure), fastFailure, cancelled))
            SharedRunnable(0, callback, future, false).run()
        assertEquals(listOf("v", failure, failure), seen.take(3))
        assertTrue(seen[3] is CancellationException)

        // Kind 1 takes the value first and the consumer second, the reverse of kind 0's order.
        SharedRunnable(1, "value", consumers.ValueConsumer { seen.add("got $it") }, false).run()
        assertEquals("got value", seen.last())
    }

    @Test
    fun mlTaskSettlesItsSourceAndWrapsUnexpectedFailures() {
        // Kind 2 runs the callable and settles the TaskCompletionSource with its result or its
        // exception.
        val run = { call: Callable<Any?> -> TaskCompletionSource<Any?>().also { SharedRunnable(2, it, call, false).run() }.task }
        assertEquals(42, run { 42 }.result)
        val own = MlTaskException("own")
        // An MlTaskException passes through as the same object; any other exception is wrapped
        // with a fixed message, keeping the original as cause.
        assertSame(own, run { throw own }.exception)
        val wrapped = run { throw IOException("x") }.exception!!
        assertEquals("Internal error has occurred when executing ML Kit tasks", wrapped.message)
        assertTrue(wrapped.cause is IOException)
    }

    @Test
    fun serialRunnersRunOneTaskAtATimeAndGoOnAfterAFailure() {
        val pending = ArrayList<Runnable>()
        val order = ArrayList<String>()
        // The executor only queues, so each pending Runnable is run by hand.
        val runner = SerialRunner { pending.add(it) }
        runner.execute { order.add("bad"); error("task") }
        runner.execute { order.add("good") }
        // Two tasks are submitted but only one reaches the executor: the second waits until the
        // first has run.
        assertEquals(1, pending.size)
        // The first task's error propagates, yet the runner still hands over the next task
        // afterwards.
        assertThrows(IllegalStateException::class.java) { pending.removeAt(0).run() }
        pending.removeAt(0).run()
        assertEquals(listOf("bad", "good"), order)
        // With runningThread set to this thread, kind 3 throws IllegalStateException instead of
        // running the task.
        runner.runningThread.set(Thread.currentThread())
        assertThrows(IllegalStateException::class.java) { SharedRunnable(3, Runnable { order.add("never") }, runner, false).run() }
        val queued = ArrayList<Runnable>()
        // SerialExecutor is checked the same way: one task handed over at a time, and a failure
        // does not stop the next.
        val tracker = SerialExecutor { queued.add(it) }
        tracker.execute { order.add("t1"); error("t1") }
        tracker.execute { order.add("t2") }
        assertEquals(1, queued.size)
        assertThrows(IllegalStateException::class.java) { queued.removeAt(0).run() }
        queued.removeAt(0).run()
        assertEquals(listOf("t1", "t2"), order.takeLast(2))
    }

    @Test
    fun chainedFutureAndContinuationFollowTheirInput() {
        // Builds a ChainingFuture over a fresh input and settles the input afterwards.
        fun chained(settle: SettableFuture<Any?>.() -> Unit) =
            SettableFuture.create<Any?>().let { input -> ChainingFuture(input).also { input.settle() } }
        val chain = chained { set(5) }
        assertEquals(5, chain.get(1, TimeUnit.SECONDS))
        // Once the chain has taken the result, it drops its reference to the input.
        assertNull(chain.inputFuture)
        val failedChain = chained { setException(IOException("in")) }
        // The input's exception comes out of get() wrapped, with the original as cause.
        assertEquals("in", runCatching { failedChain.get() }.exceptionOrNull()!!.cause!!.message)
        val cancelledChain = chained { cancel(true) }
        assertTrue(cancelledChain.isCancelled)
        // SharedRunnable with a future and a continuation resumes the coroutine from the future:
        // the value is returned, the input's exception is thrown unwrapped, and cancellation is
        // thrown as CancellationException.
        val resume = { future: ChainingFuture ->
            runCatching { runBlocking { suspendCancellableCoroutine<Any?> { SharedRunnable(future, it).run() } } }
        }
        assertEquals(5, resume(chain).getOrThrow())
        assertEquals("in", resume(failedChain).exceptionOrNull()!!.message)
        assertTrue(resume(cancelledChain).exceptionOrNull() is CancellationException)
    }

    @Test
    fun firstDrawnFrameAllowsHardwareBitmapsAndStopsWaiting() {
        val view = View(RuntimeEnvironment.getApplication())
        val waiter = FirstFrameWaiter(view)
        view.viewTreeObserver.addOnDrawListener(waiter)
        // A queued runnable that the first draw should drain.
        waiter.state.pending.add(Runnable {})
        // Run on the test's main thread, the draw handling sets the d flag checked below, marks
        // the waiter done and empties its pending list.
        SharedRunnable(waiter, waiter, 12).run()
        assertTrue(com.bumptech.glide.load.resource.bitmap.y_2.a().d.get())
        assertTrue(waiter.state.done)
        assertTrue(waiter.state.pending.isEmpty())
        var offMain: Throwable? = null
        // The same call from a background thread fails with IllegalStateException.
        Thread { offMain = runCatching { SharedRunnable(waiter, waiter, 12).run() }.exceptionOrNull() }.apply { start(); join() }
        assertTrue(offMain is IllegalStateException)
    }

    @Test
    fun startAsksForScreenCaptureUnderTheModulesRequestCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = activity.getSystemService(MediaProjectionManager::class.java)!!
        // Kind 9 starts the screen capture intent for a result, using o_2.h as the request code.
        SharedRunnable(9, manager, activity, false).run()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(o_2.h, started.requestCode)
        assertTrue(started.intent.filterEquals(manager.createScreenCaptureIntent()))
    }
}
