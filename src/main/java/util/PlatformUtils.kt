/*
 * Static helpers gathered in one companion: camera id selection, small byte and string decoders,
 * an in-place RenderScript blur, a blocking future wait, a permission check and two bridge and UI
 * conveniences. The camera pair works together: filterCameraIds asks findCameraIdByLensFacing for
 * one id to leave out, then lets the selector filter the CameraInfo of the rest. The other helpers
 * are independent and keep no state between calls; the two public static fields are never read by
 * these methods. Subclasses supply processBytes.
 */
package util

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.os.Binder
import android.os.Build
import android.os.Process
import android.renderscript.Allocation
import android.renderscript.BaseObj
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import app.camera.CameraInfo
import app.camera.CameraSelector
import app.camera.CameraUnavailableException
import app.camera.InitializationException
import camera2.CameraFactory
import cameracore.CameraInfoInternal
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import compat.CameraAccessCompatException
import compat.CameraManagerWrapper
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

abstract class PlatformUtils {

    /**
     * Declared with IOException so Java callers must handle it.
     */
    @Throws(IOException::class)
    abstract fun processBytes(offset: Int, length: Int, bytes: ByteArray)

    companion object {
        // Volatile so a write from one thread is visible to readers on other threads without extra
        // locking.
        @Volatile
        @JvmField
        var sInstance: DefaultPlatformUtils? = null

        @JvmField
        var timingModule: com.facebook.react.modules.core.b_2? = null

        // Gives the id that filterCameraIds then skips, and only when lensFacing is set and ids
        // "0" and "1" both exist. For a back request where camera "0" reports back it returns "1";
        // for a front request where camera "1" reports front it returns "0". Only one camera's
        // characteristics are queried, and every other case returns null.
        @JvmStatic
        @Throws(CameraAccessCompatException::class)
        fun findCameraIdByLensFacing(cameraWrapper: CameraManagerWrapper, lensFacing: Int?, cameraIds: ArrayList<String>): String? {
            if (lensFacing != null && cameraIds.contains("0") && cameraIds.contains("1")) {
                if (lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                    if (cameraWrapper.getCharacteristics("0").get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                        return "1"
                    }
                } else if (lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                    val character = cameraWrapper.getCharacteristics("1")
                    val facing = character.get(CameraCharacteristics.LENS_FACING)
                    if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                        return "0"
                    }
                }
            }
            return null
        }

        // With no selector, returns a copy of every id. Otherwise the remaining ids become
        // CameraInfo, are filtered by the selector, and are mapped back to ids in the iteration
        // order of the set the filter returns.
        @JvmStatic
        @Throws(InitializationException::class)
        fun filterCameraIds(cameraFactory: CameraFactory, cameraSelector: CameraSelector?, list: ArrayList<String>): ArrayList<String> {
            val selectedIds = ArrayList<String>()
            try {
                if (cameraSelector == null) {
                    val allIds = ArrayList<String>()
                    val idIterator = list.iterator()
                    while (idIterator.hasNext()) {
                        val id = idIterator.next()
                        allIds.add(id)
                    }
                    return allIds
                }
                var skippedId: String? = null
                // If getLensFacing throws IllegalStateException it is ignored and skippedId stays
                // null, so every id is kept.
                try {
                    val facing = cameraSelector.getLensFacing()
                    skippedId = findCameraIdByLensFacing(cameraFactory.cameraManager, facing, list)
                } catch (e: IllegalStateException) {
                }
                val cameraInfos = ArrayList<CameraInfo>()
                val candidateIterator = list.iterator()
                while (candidateIterator.hasNext()) {
                    val candidateId = candidateIterator.next()
                    // Skipping here means getCameraInfo is never called for the excluded id.
                    // Example: ids 0, 1, 2 with a back request and camera 0 back give skippedId
                    // "1", so info is built for 0 and 2 only.
                    if (candidateId != skippedId) {
                        cameraInfos.add(cameraFactory.getCameraInfo(candidateId))
                    }
                }
                val set = cameraSelector.filter(cameraInfos)
                val iterator = set.iterator()

                while (iterator.hasNext()) {
                    val cameraInfo = iterator.next()
                    // Each CameraInfo from the filter is cast to CameraInfoInternal; a
                    // ClassCastException here is not wrapped.
                    val cameraId = (cameraInfo as CameraInfoInternal).getCameraId()
                    selectedIds.add(cameraId)
                }
            } catch (e: CameraAccessCompatException) {
                // Access errors are wrapped twice, so callers only ever see
                // InitializationException from this method.
                throw InitializationException(CameraUnavailableException(e))
            } catch (e: CameraUnavailableException) {
                throw InitializationException(e)
            }
            return selectedIds
        }

        // Alternates characters, starting with first; first must be as long as second or exactly
        // one longer, or IllegalArgumentException is thrown. Example: "ace" and "bd" give "abcde",
        // and two empty strings give "".
        @JvmStatic
        @Throws(IllegalArgumentException::class)
        fun interleave(first: String, second: String): String {
            val lengthDifference = first.length - second.length
            if (lengthDifference >= 0 && lengthDifference <= 1) {
                val firstLength = first.length
                val builder = StringBuilder(second.length + firstLength)
                var index = 0
                while (true) {
                    if (index >= firstLength) {
                        break
                    } else {
                        builder.append(first.get(index))
                        // Needed for the last step when first is one longer, since second has no
                        // character at that index.
                        if (second.length > index) {
                            builder.append(second.get(index))
                        }
                        index++
                    }
                }
                return builder.toString()
            }
            throw IllegalArgumentException("Invalid input received")
        }

        // Packs byteCount bytes into an Int, each masked to 0..255; little-endian puts byte k at
        // bit 8k, otherwise earlier bytes are shifted up by 8 before the next is added. Example:
        // bytes 0x01, 0x02 give 0x0201 = 513 little-endian and 0x0102 = 258 big-endian. A
        // byteCount of 0 reads nothing and returns 0.
        @JvmStatic
        @Throws(IOException::class)
        fun readInteger(stream: InputStream, byteCount: Int, littleEndian: Boolean): Int {
            var dataIn = 0
            for (k in 0 until byteCount) {
                val currentByte = stream.read()
                // Bytes read before the end of stream are consumed and lost with the exception.
                if (currentByte == -1) {
                    throw IOException("no more bytes")
                }
                val value: Int
                if (littleEndian) {
                    value = currentByte and 0xff shl k * 8
                } else {
                    dataIn = dataIn shl 8
                    value = currentByte and 0xff
                }
                dataIn = dataIn or value
            }
            return dataIn
        }

        // Blurs bitmap in place: its pixels are copied into one allocation, blurred into a second
        // of the same type, then copied back over the original, with U8_4 meaning four 8-bit
        // channels per pixel.
        @JvmStatic
        fun blurBitmap(context: Context, bitmap: Bitmap, radius: Int) {
            var rsInputAllocation: Allocation? = null
            var rsOutputAllocation: Allocation? = null
            var renderScript: RenderScript? = null
            var blurScript: BaseObj? = null
            try {
                renderScript = RenderScript.create(context)
                renderScript!!.setMessageHandler(RenderScript.RSMessageHandler())
                rsInputAllocation = Allocation.createFromBitmap(renderScript,
                    bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT)
                rsOutputAllocation = Allocation.createTyped(renderScript,
                    rsInputAllocation!!.getType())
                val script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))!!
                blurScript = script

                script.setInput(rsInputAllocation)
                script.setRadius(radius.toFloat())
                script.forEach(rsOutputAllocation)
                rsOutputAllocation!!.copyTo(bitmap)
            } finally {
                if (renderScript != null) {
                    RenderScript.releaseAllContexts()
                }
                rsInputAllocation?.destroy()
                rsOutputAllocation?.destroy()
                blurScript?.destroy()
            }
        }

        // Keeps waiting through interrupts and restores the interrupt flag afterwards.
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(future: Future<*>): Any? {
            var interrupted = false
            while (true) {
                try {
                    val result = future.get()
                    // The flag is restored only once get has finished, so it can't make a later
                    // get in this loop throw again.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    return result
                } catch (interruptedException: InterruptedException) {
                    interrupted = true
                } catch (throwable: Throwable) {
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    throw throwable
                }
            }
        }

        @JvmStatic
        fun createMessageMap(message: String): WritableMap {
            val map = Arguments.createMap()
            map.putString("message", message)
            return map
        }

        // Returns 0 when granted, -1 when the permission is denied or no package is found for this
        // uid, and -2 when the permission passes but its app op is not allowed. A permission with
        // no app op returns 0 after the first check.
        @JvmStatic
        fun checkPermissionResult(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var packageName: String? = context.packageName
            if (context.checkPermission(permission, myPid, myUid) == PackageManager.PERMISSION_DENIED) {
                return -1
            }
            val permissionToOp = AppOpsManager.permissionToOp(permission)
            if (permissionToOp == null) {
                return 0
            }
            // context.packageName can be null; then the first package registered for this uid is
            // used instead.
            if (packageName == null) {
                val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                if (packagesForUid == null || packagesForUid.isEmpty()) {
                    return -1
                }
                packageName = packagesForUid[0]
            }
            val currentUid = Process.myUid()
            val currentPackageName = context.packageName
            val appOpsManager: AppOpsManager?
            var mode: Int
            // Because packageName starts as context.packageName, this branch is skipped only when
            // the name came from getPackagesForUid.
            if (currentUid == myUid && currentPackageName == packageName) {
                // From API 29 the op is checked without being noted: first for the Binder calling
                // uid, then, only if that is allowed, for this uid with the package from g_2.a.
                if (Build.VERSION.SDK_INT >= 29) {
                    appOpsManager = context.getSystemService(
                        AppOpsManager::class.java)
                    val callingUid = Binder.getCallingUid()
                    if (appOpsManager == null) {
                        // A missing AppOpsManager counts as MODE_IGNORED, which ends in -2.
                        mode = AppOpsManager.MODE_IGNORED
                    } else {
                        mode = appOpsManager.checkOpNoThrow(permissionToOp, callingUid, packageName)
                    }
                    if (mode == AppOpsManager.MODE_ALLOWED) {
                        val opPackageName = androidx.core.app.g_2.a(context)
                        mode = if (appOpsManager != null) {
                            appOpsManager.checkOpNoThrow(permissionToOp, myUid, opPackageName)
                        } else AppOpsManager.MODE_IGNORED
                    }
                } else {
                    // Below API 29 noteProxyOpNoThrow both checks and records the op, and a
                    // missing AppOpsManager throws here through the !! operator.
                    appOpsManager = context.getSystemService(
                        AppOpsManager::class.java)
                    mode = appOpsManager!!.noteProxyOpNoThrow(permissionToOp, packageName)
                }
            } else {
                appOpsManager = context.getSystemService(
                    AppOpsManager::class.java)
                mode = appOpsManager!!.noteProxyOpNoThrow(permissionToOp, packageName)
            }
            // Any mode but MODE_ALLOWED, not only an explicit denial, maps to -2.
            return if (mode != AppOpsManager.MODE_ALLOWED) -2 else 0
        }

        @JvmStatic
        fun tintDrawable(drawable: Drawable, color: Int) {
            drawable.setTint(color)
        }
    }
}
