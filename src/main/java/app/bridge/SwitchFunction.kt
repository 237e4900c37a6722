/*
 * Implements one Function1 class that stands in for many two-capture lambdas: receiver and
 * argument are the captured values, p1 is the call argument, and kind picks what handles all
 * three. Most branches forward to a static helper on another class and return its result; kind 1
 * is the only branch with its own logic, filling a WritableMap with an event name and string data.
 * Casts happen at invoke time, so a wrong receiver or argument type shows up as ClassCastException
 * only when the function is called.
 */
package app.bridge

import app.camera.AnalyzerContext
import player.VideoPlayerView

import com.brentvatne.react.VideoManagerModule
import com.emojipopup.EmojiPopupViewManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.runtime.internal.bolts.Task
import com.facebook.react.uimanager.events.EventDispatcher
import com.swmansion.rnscreens.ScreenFragmentWrapper
import com.swmansion.rnscreens.ScreenStack

import expo.modules.camera.analyzers.BarcodeAnalyzer
import expo.modules.fetch.NativeResponse
import expo.modules.fetch.ResponseState

import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.`HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1`
import kotlinx.coroutines.future.FutureKt

import java.util.concurrent.CompletableFuture

class SwitchFunction(val receiver: Any?, val argument: Any?, val kind: Int) : kotlin.jvm.functions.Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // Every kind above 9, and any negative kind, reaches FutureKt.b.
        return when (kind) {
            0 -> EmojiPopupViewManager.a(receiver as EventDispatcher, argument as EmojiPickerLayout, p1 as String)
            1 -> {
                val eventName = receiver as String
                @Suppress("UNCHECKED_CAST")
                val dataMap = argument as Map<String?, String?>?
                val mapToBeSent = p1 as WritableMap
                // Example: receiver "ready" with map {a: "1"} turns p1 into {event: "ready", data:
                // {a: "1"}}.
                mapToBeSent.putString("event", eventName)
                val data = Arguments.createMap()
                // A null map still yields an empty data object, so the key is never omitted.
                dataMap?.let {
                    for (entry in it) {
                        // A null key throws NullPointerException through the non-null assertion,
                        // while null values are passed through as they are.
                        data.putString(entry.key!!, entry.value)
                    }
                }
                // This branch returns Unit, since putMap has no result.
                mapToBeSent.putMap("data", data)
            }
            2 -> VideoManagerModule.b(receiver as ReadableMap, argument as VideoManagerModule, p1 as VideoPlayerView)
            3 -> ReactHostImpl.S(receiver as ReactHostImpl, argument as String, p1 as Task<*>)
            4 -> ReactHostImpl.q(receiver as ReactHostImpl, argument as JSBundleLoader, p1 as ReactInstance)
            5 -> ScreenStack.j(receiver as Ref.ObjectRef<*>, argument as ScreenStack, p1 as ScreenFragmentWrapper)
            6 -> BarcodeAnalyzer.b(receiver as BarcodeAnalyzer, argument as AnalyzerContext, p1 as List<*>)
            7 -> NativeResponse.a(receiver as List<*>, argument as kotlin.jvm.functions.Function1<Any?, Any?>, p1 as ResponseState)
            // argument is passed on without a cast, unlike every other branch.
            8 -> `SequencesKt___SequencesKt$minus$1`.a(receiver as Ref.BooleanRef, argument, p1)
            9 -> HandlerContext.d(receiver as HandlerContext, argument as `HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1`, p1 as Throwable?)
            else -> FutureKt.b(receiver as CompletableFuture<*>, argument as Deferred<*>, p1 as Throwable?)
        }
    }
}
