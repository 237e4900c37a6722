/*
 * Adapts one ValueConsumer class to several unrelated callbacks: kind picks the branch, target
 * supplies the object that branch acts on, and accept's value carries the event. Each branch casts
 * target and value to the types it expects, so a mismatched pairing throws ClassCastException only
 * when accept runs, not at construction.
 */
package app.bridge

import app.camera.FrameMetadata
import app.camera.SurfaceOutput
import app.camera.SurfaceResult
import image.ImageSource
import cameraimpl.SurfaceReleaser
import utils.Logger
import utils.RotationUtils
import video.FrameConsumer
import video.NativeFrameRequest
import video.VideoEncoderSession
import processing.RotationKey
import emoji.EmojiSelection

import android.net.Uri
import android.view.Surface

import expo.modules.camera.ExpoCameraView

import pool.ValueConsumer

class ForwardingConsumer(
    val target: Any?,
    val kind: Int            // selects which callback body accept() runs
) : ValueConsumer {

    override fun accept(value: Any?) {
        when (kind) {
            // Only the emoji string is passed on, and a null listener silently drops the
            // selection.
            0 -> (target as EmojiPickerLayout).onEmojiSelectedListener?.invoke((value as EmojiSelection).emoji)
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val senders = target as Map<RotationKey, FrameConsumer>
                val meta = value as FrameMetadata
                for (entry in senders) {
                    // Example: timestamp 100 with offset 30 gives 70, or -70 when negate is set,
                    // before normalize is applied.
                    var ts = meta.timestamp - entry.key.offset
                    if (entry.key.negate) ts = -ts
                    val adjusted = RotationUtils.normalize(ts)
                    com.facebook.imagepipeline.nativecode.c_2.m(NativeFrameRequest(adjusted, -1, 0, entry.value))
                }
            }
            2 -> (target as ImageSource).uri = value as Uri?
            3 -> {
                val session = target as VideoEncoderSession
                val output = value as SurfaceResult
                Logger.log("VideoEncoderSession", "Surface can be closed: ${output.surface.hashCode()}")
                val surface = output.surface
                // Identity comparison means only the session's own surface ends the session, while
                // any other surface is released right away.
                if (surface === session.surface) {
                    session.surface = null
                    session.completer.b(session.sessionConfig)
                    session.finish()
                } else {
                    surface.release()
                }
            }
            4 -> ExpoCameraView.i(target as Surface, value as SurfaceOutput)
            5 -> {
                val releaser = target as SurfaceReleaser?
                Logger.log("SurfaceViewImpl", "Safe to release surface.")
                // With a null releaser this branch only logs.
                releaser?.release()
            }
            else -> {
                // Every kind outside 0 to 5 lands here, including negative ones.
                @Suppress("UNCHECKED_CAST")
                val completer = target as androidx.concurrent.futures.k_2
                completer.b(value)
            }
        }
    }

}
