/*
 * Declares the abstract camera session contract and a companion object of static helpers that need
 * no session instance. Subclasses supply the state, the flash, focus, zoom and mute setters,
 * surface configuration and transition animation. The executor and shared-state helpers each
 * create one instance of their class on first call, store it in that class's static `instance`
 * field and return it on later calls. The remaining helpers do separate jobs: finding the host
 * activity behind a Context, building a camera id list, reading a Parcelable across API levels,
 * lenient `%s` formatting, font weight adjustment, and sending an intent to every matching
 * receiver.
 */
package app.camera

import activity.HostActivity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.graphics.fonts.FontStyle
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.animation.LinearInterpolator
import animation.TransitionCallback
import app.compat.AndroidCompat
import broadcast.BroadcastException
import cameracore.CameraInfoHolder
import cameracore.InternalCameraInfo
import cameracore.SessionConfig
import cameracore.SessionControl
import control.ControlHandle
import executor.BackgroundExecutor
import executor.HandlerExecutor
import executor.MainThreadExecutor
import executor.SharedExecutor
import shared.SharedState
import java.util.Collections
import java.util.logging.Level
import java.util.logging.Logger

abstract class CameraSessionBase : ControlHandle, SessionControl {

    abstract val state: Int
    abstract val isActive: Boolean

    abstract fun setFlashMode(mode: Int)
    abstract fun setFocusMode(mode: Int)
    abstract fun setZoomLevel(level: Int)
    abstract fun setMuted(muted: Boolean)

    abstract fun applyConfiguration(
        surfaces: List<*>,
        config: SessionConfig
    ): Int

    abstract fun findIndex(viewfinder: com.google.common.util.concurrent.v_2): Int

    abstract fun animateTransition(
        interpolator: LinearInterpolator,
        signal: CancellationSignal,
        callback: TransitionCallback
    )

    /**
     * The default does nothing, so a subclass overrides this only if it must react to
     * picture-in-picture changes.
     */
    open fun onPictureInPictureModeChanged(inPipMode: Boolean) {}

    companion object {

        @JvmStatic
        fun findPipHost(context: Context): HostActivity {
            // The loop unwraps `baseContext` one level at a time until it finds a HostActivity. It
            // stops at the first context that is not a ContextWrapper and then falls through to
            // `error`, which throws IllegalStateException.
            var ctx = context
            while (ctx is ContextWrapper) {
                if (ctx is HostActivity) return ctx
                ctx = ctx.baseContext
            }
            error("Picture in picture should be called in the context of an Activity")
        }

        @JvmStatic
        fun createCameraIdSet(
            primary: CameraInfoHolder,
            secondary: CameraInfoHolder?
        ): CameraIdentifier {
            // Only the secondary holder's camera id is used, and only if that holder is present.
            val secondaryId = if (secondary != null) secondary.cameraInfo.cameraId else null
            // The cast throws ClassCastException if the primary's internal info is not an
            // InternalCameraInfo.
            val compatibilityId = (primary.internalInfo as InternalCameraInfo).compatibilityId
            // The primary id always comes first, so the list is either [primary] or [primary,
            // secondary].
            val cameraIds = mutableListOf(primary.cameraInfo.cameraId)
            if (secondaryId != null) {
                cameraIds.add(secondaryId)
            }
            return CameraIdentifier(cameraIds, compatibilityId)
        }
        
        @JvmStatic
        fun getSharedInstance(): SharedExecutor {
            // The fast path reads the field without locking. The second null check inside the lock
            // keeps two threads that both saw null from each creating an instance.
            if (SharedExecutor.instance != null) {
                return SharedExecutor.instance
            }
            synchronized(SharedExecutor::class.java) {
                if (SharedExecutor.instance == null) {
                    SharedExecutor.instance = SharedExecutor(0)
                }
            }
            return SharedExecutor.instance
        }

        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String, type: Class<*>): Any? =
            when {
                // From API 34 the typed lookup goes to AndroidCompat. Below that, the untyped
                // result is returned only if it is an instance of `type`; otherwise the method
                // returns null.
                Build.VERSION.SDK_INT >= 34 -> AndroidCompat.getParcelableCompat(bundle, key, type)
                else -> bundle.getParcelable<Parcelable?>(key).takeIf(type::isInstance)
            }
        
        @JvmStatic
        fun getSharedState(): SharedState {
            if (SharedState.instance != null) {
                return SharedState.instance
            }
            synchronized(SharedState::class.java) {
                if (SharedState.instance == null) {
                    SharedState.instance = SharedState(2)
                }
            }
            return SharedState.instance
        }
        
        @JvmStatic
        fun getBackgroundExecutor(): BackgroundExecutor {
            if (BackgroundExecutor.instance != null) {
                return BackgroundExecutor.instance
            }
            synchronized(BackgroundExecutor::class.java) {
                if (BackgroundExecutor.instance == null) {
                    BackgroundExecutor.instance = BackgroundExecutor(0)
                }
            }
            return BackgroundExecutor.instance
        }

    	@JvmStatic
	@Suppress("UNCHECKED_CAST")
	fun formatMessage(template: String, vararg args: Any?): String {
    // Each argument is replaced in place by its string form; %s placeholders are
    // filled in order and any leftover arguments are appended in brackets.
    val argumentStrings = (args as Array<Any?>).apply {
        args.forEachIndexed { index, arg ->
            set(index, if (arg == null) {
                "null"
            } else {
                try {
                    arg.toString()
                } catch (e: Exception) {
                    // When `toString` throws, the fallback text is the class name, '@' and the hex
                    // identity hash, and a warning with the exception is logged.
                    val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                    Logger.getLogger("com.google.common.base.Strings")
                        .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                    // The replacement text ends with the exception's class name and '>'.
                    com.google.android.gms.internal.mlkit_vision_common.a_2.h("<", objectToString, " threw ")
                        .append(e.javaClass.name).append(">").toString()
                }
            })
        }
    }
    // The capacity assumes about 16 characters per argument. It is only a starting size, and the
    // builder grows if it needs more.
    val capacity = template.length + argumentStrings.size * 16
    val builder = StringBuilder(capacity)
    var start = 0
    var index = 0
    // Placeholders are filled left to right. For example, template "a %s b %s" with arguments [1,
    // 2, 3] fills both placeholders, which gives "a 1 b 2", and leaves index at 2.
    while (index < argumentStrings.size) {
        val found = template.indexOf("%s", start)
        // When there are more arguments than placeholders, the loop stops early. Placeholders
        // without an argument stay as literal text, so "%s %s" with one argument "x" gives "x %s".
        if (found == -1) {
            break
        }
        builder.append(template, start, found)
        builder.append(argumentStrings[index])
        start = found + 2
        index++
    }
    // This appends whatever template text follows the last filled placeholder.
    builder.append(template, start, template.length)
    // Unused arguments are appended in a bracketed, comma-separated list; in the example above
    // this adds " [3]".
    if (index < argumentStrings.size) {
        builder.append(" [")
        builder.append(argumentStrings[index])
        for (i in index + 1 until argumentStrings.size) {
            builder.append(", ")
            builder.append(argumentStrings[i])
        }
        builder.append(']')
    }
    return builder.toString()
}

        @JvmStatic
        fun getMainThreadExecutor(): HandlerExecutor {
            if (MainThreadExecutor.instance != null) {
                return MainThreadExecutor.instance
            }
            synchronized(MainThreadExecutor::class.java) {
                if (MainThreadExecutor.instance == null) {
                    // The executor wraps a Handler bound to the main Looper.
                    MainThreadExecutor.instance = HandlerExecutor(Handler(Looper.getMainLooper()))
                }
            }
            return MainThreadExecutor.instance
        }

        @JvmStatic
        fun createWeightAdjustedTypeface(
            config: Configuration,
            typeface: Typeface?
        ): Typeface? =
            if (Build.VERSION.SDK_INT < 31 ||
                config.fontWeightAdjustment == Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED ||
                config.fontWeightAdjustment == 0 ||
                typeface == null
            ) {
                null
            } else {
                // The adjusted weight is the typeface's weight plus the adjustment, passed to
                // `b_2.c` with the platform weight bounds; for example, 400 plus 300 passes 700.
                // Italic style is kept.
                Typeface.create(
                    typeface,
                    com.facebook.imagepipeline.nativecode.b_2.c(
                        typeface.weight + config.fontWeightAdjustment,
                        FontStyle.FONT_WEIGHT_MIN,
                        FontStyle.FONT_WEIGHT_MAX
                    ),
                    typeface.isItalic
                )
            }
        
        @JvmStatic
        @Throws(BroadcastException::class)
        fun broadcastToReceivers(context: Context, intent: Intent) {
    // Sends a copy of the intent to each resolved receiver
    val receivers = context.packageManager.queryBroadcastReceivers(intent, 0) ?: Collections.emptyList()
    // A null or empty receiver query gives a BroadcastException whose message contains the
    // intent's string form.
    if (receivers.isEmpty()) {
        throw BroadcastException(
            formatMessage("unable to resolve intent: %s", intent.toString())
        )
    }
    // Each receiver gets a separate copy of the intent, so the caller's intent is not changed.
    receivers.forEach { info ->
        if (info != null) {
            // Each copy is limited by setPackage to that receiver's package. Null entries are
            // skipped.
            Intent(intent).apply { setPackage(info.activityInfo.packageName) }.also(context::sendBroadcast)
        }
    }
}
        
        
    }
}
