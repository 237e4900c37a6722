/*
 * Runs one of several unrelated jobs under a single Runnable type. The constructor fixes kind, and
 * run casts primary and secondary to whatever that kind's branch needs, so a mismatched pair fails
 * only when run executes. The branches settle a callback or task source from a finished future or
 * callable, run a task in a serial runner, pass a future's outcome down a chain, resume a
 * coroutine continuation, unregister listeners, start screen capture, deliver a resource to a
 * request, finish a load, and finish a first-frame wait. Kinds 0 to 11 are matched exactly, and
 * any other kind, such as 12, runs the last branch. toString treats only kind 0 specially.
 */
package com.google.common.util.concurrent

import android.app.Activity
import android.app.Application
import android.media.projection.MediaProjectionManager

import androidx.concurrent.futures.j
import androidx.core.app.d_2

import com.github.penfeizhou.animation.decode.e_2
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.TaskCompletionSource
import com.oney.WebRTCModule.o_2

import consumers.ValueConsumer

import drawing.FirstFrameWaiter

import engine.CallbackEntry
import engine.CallbackException
import engine.EngineTask

import failureaccess.FastFailureFuture

import futures.ChainingFuture
import futures.FutureUtil

import helpers.FutureHelpers

import holders.ValueHolder

import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

import kotlinx.coroutines.CancellableContinuation

import loader.LoadTask

import mlkit.MlTaskException

import render.RenderListener

import request.ResourceRequest

import scheduling.TaskTracker

import serial.SerialRunner

import text.ToStringBuilder

import threading.DirectExecutors
import threading.ThreadChecks

/**
 * Shared runnable; [kind] selects which task runs with [primary] and [secondary].
 */
class SharedRunnable : Runnable {

    /**
     * Selects which branch of run executes. Each kind reads primary and secondary as its own
     * types.
     */
    @JvmField
    val kind: Int

    @JvmField
    val primary: Any?

    @JvmField
    val secondary: Any?

    constructor(kind: Int, primary: Any?, secondary: Any?, distinct: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Each branch returns as soon as its job is done. Whatever a branch does not catch leaves run
     * and reaches whoever invoked it.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val callback = primary as x_2<Any?>
                val future = secondary as Future<*>
                // A fast-failing future reports its failure without going through getDone.
                if (future is FastFailureFuture) {
                    // A null failure means the fast path has nothing to report, so the value is
                    // read through getDone below, as for any other future.
                    val failure = future.tryInternalFastPathGetFailure()
                    if (failure != null) {
                        callback.onFailure(failure)
                        return
                    }
                }
                // An ExecutionException is unwrapped to its cause. Any other throwable, such as a
                // cancellation, reaches onFailure unchanged.
                val value = try {
                    FutureHelpers.getDone(future)
                } catch (exception: ExecutionException) {
                    callback.onFailure(exception.cause)
                    return
                } catch (throwable: Throwable) {
                    callback.onFailure(throwable)
                    return
                }
                // onSuccess is outside the try, so an exception it throws reaches the caller of
                // run instead of onFailure.
                callback.onSuccess(value)
                return
            }
            1 -> {
                (secondary as ValueConsumer).accept(primary)
                return
            }
            2 -> {
                val callable = secondary as Callable<*>
                val completionSource = primary as TaskCompletionSource<Any?>
                // MlTaskException reaches the source unchanged, and any other Exception is wrapped
                // with a generic message. An Error is not caught here and leaves run.
                val result = try {
                    callable.call()
                } catch (exception: MlTaskException) {
                    completionSource.setException(exception)
                    return
                } catch (exception: Exception) {
                    completionSource.setException(MlTaskException("Internal error has occurred when executing ML Kit tasks", exception))
                    return
                }
                // setResult is outside the try, so a failure inside it never becomes setException.
                completionSource.setResult(result)
                return
            }
            3 -> {
                val runner = secondary as SerialRunner
                // getAndSet returns the previous owner. A non-null value means another run is
                // active, and checkState throws before the task runs.
                Preconditions.checkState(runner.runningThread.getAndSet(Thread.currentThread()) == null)
                val task = primary as Runnable
                try {
                    task.run()
                } catch (throwable: Throwable) {
                    // Even when the task throws, the owner is cleared and the next task is started
                    // so the runner does not stall. A failure there is attached as suppressed, and
                    // the task's own throwable is rethrown.
                    try {
                        runner.runningThread.set(null)
                        runner.runNext()
                    } catch (suppressed: Throwable) {
                        throwable.addSuppressed(suppressed)
                    }
                    throw throwable
                }
                // The normal path releases in the same order as the failure path: the owner is
                // cleared first, then the next task is started.
                runner.runningThread.set(null)
                runner.runNext()
                return
            }
            4 -> {
                // Cancellation of the input cancels the chain without interrupting it. A failure
                // is unwrapped to its cause. inputFuture is cleared in every case.
                try {
                    val chain = primary as ChainingFuture
                    // A throwable other than the two caught below leaves run, after the finally
                    // block clears inputFuture.
                    val value = FutureUtil.getDone(secondary as ListenableFuture<*>)
                    val completer = chain.completer
                    // With no completer there is nothing to settle, and the value is dropped.
                    if (completer != null) {
                        completer.set(value)
                    }
                } catch (exception: CancellationException) {
                    (primary as ChainingFuture).cancel(false)
                } catch (exception: ExecutionException) {
                    val chain = primary as ChainingFuture
                    val cause = exception.cause
                    val completer = chain.completer
                    if (completer != null) {
                        completer.setException(cause)
                    }
                } finally {
                    (primary as ChainingFuture).inputFuture = null
                }
                return
            }
            5 -> {
                val tracker = primary as TaskTracker
                try {
                    (secondary as Runnable).run()
                } finally {
                    // onTaskDone runs whether the runnable completes or throws, and in the second
                    // case the throwable still propagates.
                    tracker.onTaskDone()
                }
                return
            }
            6 -> {
                val continuation = primary as CancellableContinuation<Any?>
                val future = secondary as ChainingFuture
                // A cancelled delegate cancels the continuation instead of reading a result.
                if (future.delegate.isCancelled) {
                    // cancel is called with no cause, so the continuation sees a plain
                    // cancellation.
                    continuation.cancel()
                } else {
                    try {
                        continuation.resumeWith(Result.success(j.getUninterruptibly(future)))
                    } catch (exception: ExecutionException) {
                        // The continuation resumes with the cause, not with the ExecutionException
                        // that wraps it.
                        val cause = exception.cause!!
                        continuation.resumeWith(Result.failure(cause))
                    }
                }
                return
            }
            7 -> {
                (secondary as Application).unregisterActivityLifecycleCallbacks(primary as d_2)
                return
            }
            8 -> {
                (primary as e_2).f.remove(secondary as RenderListener)
                return
            }
            // The activity in secondary launches the platform screen-capture consent intent made
            // by primary. The outcome comes back to that activity's onActivityResult with the
            // request code passed here.
            9 -> {
                (secondary as Activity)
                        .startActivityForResult((primary as MediaProjectionManager).createScreenCaptureIntent(),
                        o_2.h)
                return
            }
            10 -> {
                val request = secondary as ResourceRequest
                request.stateVerifier.verify()
                // Locks are taken request first, then engine task. Other code locking both must
                // keep this order.
                synchronized(request.lock) {
                    synchronized(primary as EngineTask) {
                        val callbacks = primary.callbacks
                        // The resource is delivered only if this request is still registered with
                        // the direct executor. Otherwise only releasePending runs.
                        if (callbacks.entries.contains(CallbackEntry(request, DirectExecutors.DIRECT))) {
                            // One acquire is taken for each delivery, before the resource is
                            // handed to the request.
                            primary.resource.acquire()
                            try {
                                request.onResourceReady(primary.resource, primary.dataSource, primary.fromAlternateCacheKey)
                            } catch (throwable: Throwable) {
                                // If the callback throws, it is wrapped and rethrown, so
                                // removeCallback and releasePending are skipped.
                                throw CallbackException(throwable)
                            }
                            // With the entry gone, a second run for the same request finds no
                            // entry and only calls releasePending, so the resource is delivered
                            // once.
                            primary.removeCallback(request)
                        }
                        primary.releasePending()
                    }
                }
                return
            }
            11 -> {
                // secondary is the load's data and goes unchanged to whichever dispatch runs.
                val task = primary as LoadTask
                val data = secondary
                // A cancelled task gets dispatchOnCancelled instead of dispatchOnLoadComplete.
                // Status becomes 3 either way.
                if (task.cancelled.get()) {
                    task.loader.dispatchOnCancelled(task, data)
                } else {
                    task.loader.dispatchOnLoadComplete(task, data)
                }
                task.status = 3
                return
            }
            else -> {
                val hardwareConfigState = com.bumptech.glide.load.resource.bitmap.y_2.a()
                // The steps below must run on the main thread.
                ThreadChecks.ensureMainThread()
                hardwareConfigState.d.set(true)
                (primary as FirstFrameWaiter).state.done = true
                val view = primary.view
                // FirstFrameWaiter.onDraw posts the waiter as both primary and secondary, so the
                // listener removed here is that same waiter.
                val listener = secondary as FirstFrameWaiter
                view.viewTreeObserver.removeOnDrawListener(listener)
                // The pending callbacks are discarded, not run.
                primary.state.pending.clear()
                return
            }
        }
    }

    /**
     * Only kind 0 gets its own text: the class's simple name with the callback appended as one
     * value. Other kinds use the default Object description.
     */
    override fun toString(): String {
        when (kind) {
            0 -> {
                val builder = ToStringBuilder(SharedRunnable::class.java.simpleName)
                val callback = primary as x_2<Any?>
                val holder = ValueHolder()
                (builder.holderTail as ValueHolder).next = holder
                // Advancing the tail makes the next append link after this holder rather than
                // after the one before it.
                builder.holderTail = holder
                holder.value = callback
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Parameter order differs from the four-argument constructor: secondary comes before primary
     * here.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) {
        // FirstFrameWaiter's SharedRunnable(this, this, 12) uses this form, where the kind comes
        // last.
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Always kind 6, so run resumes continuation from futureToObserve.
     */
    constructor(futureToObserve: ChainingFuture, continuation: CancellableContinuation<Any?>) {
        // The future goes in secondary and the continuation in primary, which is how kind 6 in run
        // reads them.
        kind = 6
        secondary = futureToObserve
        primary = continuation
    }
}
