/*
 * Drives CameraFeatureResolver.resolveFeatureGroup against a camera whose characteristics are
 * faked through Robolectric to offer 30 and 60 fps ranges and stabilization modes 0 and 1. The
 * tests check which required and preferred features end up in the group and the exact message for
 * each rejection. The same class also acts as a GIF encoder that copies the drawable's source
 * bytes to a file, and as a library loader with a recovery step over a list of sources.
 */
package camera

import android.graphics.ImageFormat
import android.hardware.camera2.CameraCharacteristics
import android.util.Range
import app.camera.*
import camera2.Camera2CameraInfo
import characteristics.CharacteristicsSource
import com.facebook.soloader.A_2
import com.facebook.soloader.G_2
import engine.Resource
import feature.*
import featuregroup.FeatureGroup
import featuregroup.UseCaseType
import gif.*
import groupable.GroupableFeature
import load.Options
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.io.File
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
class CameraFeatureResolverTest {
    @get:Rule val temp = TemporaryFolder()

    /**
     * The fake characteristics set only these two keys, so the support answers in these tests rest
     * on them.
     */
    private val camera = Camera2CameraInfo("0", CharacteristicsSource(ShadowCameraCharacteristics.newCameraCharacteristics().also {
        shadowOf(it).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, arrayOf(Range(30, 30), Range(60, 60)))
        shadowOf(it).set(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, intArrayOf(0, 1))
    }))
    private val fps30 = FpsRangeFeature(30, 30)
    private val jpeg = ImageCaptureFeature(ImageFormat.JPEG)

    /**
     * Builds a SessionConfig from the use cases and features and resolves it; preferred features
     * default to none.
     */
    private fun resolve(useCases: List<UseCase>, required: Set<GroupableFeature>, preferred: List<GroupableFeature> = listOf()) =
        CameraFeatureResolver.resolveFeatureGroup(SessionConfig(useCases, required, preferred), camera)

    private fun failure(useCases: List<UseCase>, required: Set<GroupableFeature>) =
        assertThrows(IllegalArgumentException::class.java) { resolve(useCases, required) }.message

    @Test
    fun resolvesTheSupportedFeatureGroup() {
        // Of the preferred list, the 60 fps range and stabilization are left out while JPEG
        // capture joins the required 30 fps, so the result holds just those two.
        val group = resolve(listOf(Preview(), ImageCapture()), setOf(fps30), listOf(FpsRangeFeature(60, 60), StabilizationFeature, jpeg))
        assertEquals(FeatureGroup(setOf(fps30, jpeg)), group)
    }

    @Test
    fun resolutionRules() {
        // With nothing required or preferred the result is null, not an empty group.
        assertNull(resolve(listOf(Preview()), setOf()))
        // A preferred JPEG feature with no ImageCapture use case is dropped silently, while the
        // same feature as a requirement fails on the next line.
        assertEquals(FeatureGroup(setOf(fps30)), resolve(listOf(Preview()), setOf(fps30), listOf(jpeg)))
        assertEquals("IMAGE_CAPTURE must be added for $jpeg", failure(listOf(Preview()), setOf(jpeg)))
        assertEquals("PREVIEW or VIDEO_CAPTURE must be added for $fps30", failure(listOf(ImageCapture()), setOf(fps30)))
        // A use case of UNDEFINED type fails on the use case itself, with its own toString in the
        // message.
        val other = UseCase(UseCaseType.UNDEFINED)
        assertEquals("$other is not supported", failure(listOf(other), setOf(jpeg)))
        // 15 fps is not among the camera's ranges, so the otherwise valid request fails as a
        // whole.
        assertEquals("Feature group is not supported", failure(listOf(Preview()), setOf(FpsRangeFeature(15, 15))))
    }

    @Test
    fun gifBytesAreWrittenUntouched() {
        // The buffer's position is moved to 3 before encoding; the file still receives all six
        // bytes and the position is still 3 afterwards, so the encoder reads from the start
        // without moving the caller's buffer.
        val raw = ByteBuffer.wrap(byteArrayOf(71, 73, 70, 56, 57, 97)).also { it.position(3) }
        val gif = GifDrawable(GifDrawable.State(GifFrameLoader(GifDecoder(raw))))
        val resource = object : Resource<GifDrawable> { override fun get() = gif }
        val file = temp.newFile("a.gif")
        assertTrue(CameraFeatureResolver().encode(resource, file, Options()))
        assertArrayEquals(byteArrayOf(71, 73, 70, 56, 57, 97), file.readBytes())
        assertEquals(3, raw.position())
        // A parent directory that does not exist makes encode return false instead of throwing.
        assertFalse(CameraFeatureResolver().encode(resource, File(temp.root, "missing/a.gif"), Options()))
    }

    @Test
    fun libraryLoadRecoveryWaitsOnUnpackingSourcesOnly() {
        val dir = temp.newFolder("lib")
        // An anonymous subclass whose b() returns a fixed name.
        val plain = object : A_2() { override fun b() = "plain" }
        // recover returns true for a list mixing both kinds of source, and the G_2 source's
        // directory gains a dso_lock file in the process.
        assertTrue(CameraFeatureResolver().recover(UnsatisfiedLinkError(), arrayOf(plain, G_2(dir))))
        assertTrue(File(dir, "dso_lock").exists())
        // Loading a library name that cannot be found surfaces as UnsatisfiedLinkError.
        assertThrows(UnsatisfiedLinkError::class.java) { CameraFeatureResolver().loadLibrary("no-such-lib") }
    }
}
