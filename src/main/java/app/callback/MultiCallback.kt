/*
 * A single callback class that fills several unrelated listener roles: future results, menu
 * events, profile installer diagnostics, a view command, and a config provider. The kind field
 * picks the branch inside onSuccess and onFailure, and the payload is cast to the object that
 * branch works on. The constructors set kind and payload, and the single-int form fetches a device
 * quirk as the payload. Methods not tied to kind, such as getConfig, onResultReceived, perform,
 * onMenuItemSelected and the frame getters, cast the payload directly, so the instance only works
 * for roles whose payload type matches.
 */
package app.callback

import accessibility.ViewCommand
import android.util.Log
import android.view.MenuItem
import android.view.View
import animated.AnimatedDrawableBackend
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.profileinstaller.ProfileInstallReceiver
import app.camera.PagerOwner
import camera2.CaptureSession
import camera2.IntEnums
import camera2.SynchronizedSession
import cameraimpl.Config
import cameraimpl.ConfigProvider
import com.swmansion.rnscreens.gamma.tabs.TabsHost
import encoder.InputBuffer
import encoder.SessionConfig
import futures.FutureCallback
import futures.Futures
import java.util.concurrent.CancellationException
import logging.Logger2
import menu.MenuBuilder
import menu.MenuCallback
import pager.PagerView
import profileinstall.DiagnosticsCallback
import quirks.QuirkRegistry
import tabs.TabsMenuView

/**
 * Callback that serves several unrelated listener roles; [kind] selects the behaviour
 * and [payload] holds the object it works on.
 */
class MultiCallback : FutureCallback, MenuCallback, DiagnosticsCallback, ViewCommand, ConfigProvider {

    companion object { @JvmField var instance: MultiCallback? = null }

    @JvmField val kind: Int
    @JvmField var payload: Any? = null

    /**
     * The flag is not stored, and payload stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Kind 8 pairs with frameCount and frameIndex, which read this backend.
     */
    constructor(animatedDrawableBackend: AnimatedDrawableBackend) {
        kind = 8
        payload = animatedDrawableBackend
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 15 selects the surface-combination quirk, and every other kind selects the
        // small-display quirk.
        payload = when (kind) {
            15 -> QuirkRegistry.deviceQuirks.get(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            else -> QuirkRegistry.deviceQuirks.get(SmallDisplaySizeQuirk::class.java)
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            1 -> {
                val buffer = result as InputBuffer
                val session = payload as SessionConfig
                // The timestamp is set before the termination check, so a terminated buffer is
                // still stamped before the exception is thrown.
                buffer.setTimestamp(session.clock.now())
                if (buffer.terminated.get()) {
                    throw IllegalStateException("The buffer is submitted or canceled.")
                }
                buffer.started = true
                buffer.onStarted()
                // Adds a callback on the buffer's termination future, which then runs on the
                // session's executor.
                Futures.addCallback(
                    Futures.nonCancellationPropagating(buffer.terminationFuture),
                    androidx.drawerlayout.widget.a_2(this, 7),
                    session.executor,
                )
            }
        }
    }

    override fun onFailure(t: Throwable) {
        when (kind) {
            1 -> (payload as SessionConfig).reportError(0, "Unable to acquire InputBuffer.", t)
            10 -> {
                val session = payload as CaptureSession
                synchronized(session.lock) {
                    // The opener is stopped on every failure, but the close path below runs only
                    // for states with ordinals 4 to 6.
                    session.opener.stop()
                    val state = IntEnums.ordinalOf(session.state)
                    if (state == 4 || state == 5 || state == 6) {
                        // A cancellation leaves the session in its current state without logging
                        // or closing.
                        if (t !is CancellationException) {
                            Logger2.warn("CaptureSession", "Opening session with fail " + IntEnums.nameOf(session.state), t)
                            session.finishClose()
                        }
                    }
                }
            }
            else -> {
                // Any kind other than 1 and 10 lands here and treats the payload as a synchronized
                // session.
                val controller = payload as SynchronizedSession
                synchronized(controller.lock) {
                    val heldSurfaces = controller.heldSurfaces
                    if (heldSurfaces != null) {
                        heldSurfaces.forEach { it.decrementUseCount() }
                        controller.heldSurfaces = null
                    }
                }
                controller.closeCallback.onClosed()
                val repository = controller.repository
                val sessions = repository.sessionsSnapshot()
                // Only sessions ahead of this controller in the snapshot are closed, because the
                // loop stops on reaching it. If the controller is absent, every session in the
                // snapshot is closed.
                for (session in sessions) {
                    if (session === controller) break
                    synchronized(session.lock) {
                        val heldSurfaces = session.heldSurfaces
                        if (heldSurfaces != null) {
                            heldSurfaces.forEach { it.decrementUseCount() }
                            session.heldSurfaces = null
                        }
                    }
                    session.closeCallback.onClosed()
                }
                // The controller leaves the closing set last, after itself and the earlier
                // sessions are closed.
                synchronized(repository.lock) { repository.closingSessions.remove(controller) }
            }
        }
    }

    override fun getConfig(): Config = payload as Config

    override fun onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(resultCode: Int, data: Any?) {
        val msg = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only codes 6, 7 and 8 log as errors with data cast to the throwable; an unlisted code
        // such as 9 logs an empty message at debug level.
        if (resultCode == 7
            || resultCode == 8
            || resultCode == 6
        ) {
            Log.e("ProfileInstaller", msg, data as Throwable?)
        } else {
            Log.d("ProfileInstaller", msg)
        }
        (payload as ProfileInstallReceiver).setResultCode(resultCode)
    }

    override fun perform(view: View?): Boolean {
        val tabbarViewPager = view as PagerView
        val appBackPressPlugin = payload as PagerOwner
        // The item index comes from the passed view's pager but is applied to the owner's pager.
        // For example, currentItem 3 moves to 2, and currentItem 0 requests -1.
        val nextItem = tabbarViewPager.currentItem - 1
        val targetPager = appBackPressPlugin.pager as PagerView

        if (targetPager.userInputEnabled) {
            targetPager.setCurrentItem(nextItem, true)
        }

        // Returns true whether or not the pager moved.
        return true
    }

    override fun onMenuModeChange(menu: MenuBuilder?) {
        // do nothing
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val listener = (payload as TabsMenuView).selectionListener
        // Returns false when no selection listener is set.
        return listener != null && !TabsHost.b(listener.a, item)
    }

    val frameCount: Int get() = (payload as AnimatedDrawableBackend).image.frameCount()
    val frameIndex: Int get() = (payload as AnimatedDrawableBackend).image.frameIndex()
}
