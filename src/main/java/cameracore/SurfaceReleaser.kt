/*
 * One object is both a Runnable and a future resolver. run and attachCompleter never read kind, so
 * each must be called only on an instance built for its role.
 */
package cameracore

import androidx.concurrent.futures.CallbackToFutureAdapter
import app.transport.EventRecord
import app.camera.PendingSurfaceRequest
import encoder.PipelineResult
import encoder.VideoEncoderSession
import runtime.TransportJob
import transport.TransportScheduler

/**
 * Deferred work on three values; [kind] selects the role. Kind 1 stores an encoded event
 * (third) under its job's context (second) and schedules the context's first upload attempt
 * with the scheduler (first). Kind 7 hands the encoder session (first) the completer of its
 * surface future: the session makes its encoder with the settings (third) and settles the
 * future once the encoder surface went to the request (second).
 */
class SurfaceReleaser(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int
) : Runnable, CallbackToFutureAdapter.Resolver<Any?> {
    override fun run() {
        // run casts the values for kind 1, so an instance built as kind 7 throws
        // ClassCastException here.
        val scheduler = first as TransportScheduler
        val job = second as TransportJob
        // The event is persisted first, so work is scheduled only after the store call returns.
        scheduler.eventStore.persist(job, third as EventRecord)
        scheduler.workScheduler.schedule(job, 1, false)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val session = first as VideoEncoderSession
        // The completer is passed to configure unchanged; attachCompleter neither settles it nor
        // keeps it.
        session.configure(second as PendingSurfaceRequest, third as PipelineResult, completer)
        // The string only labels the future, and it includes the session's toString.
        return "ConfigureSurfaceToReadyFuture " + session
    }
}
