package app.camera

import app.config.InputOptions
import app.config.OutputOptions
import app.config.UseCaseOptions
import app.video.AspectRatioChoice
import app.video.VideoQuality
import app.video.VideoQualitySelector
import compat.CompatCameraId
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraRulesTest {
    @Test
    fun identifierPolicyAndConfigFollowTheirRules() {
        val id = CameraIdentifier(listOf("3"), CompatCameraId("x"))
        assertEquals("3", id.internalId)
        assertEquals("CameraIdentifier{cameraIds=3, compatId=CompatCameraId(value=x)}", id.toString())
        assertTrue(RetryPolicy.DEFAULT_RETRY.mShouldRetry && RetryPolicy.DEFAULT_RETRY.mDelayMillis == 500L)
        val bundle = CameraConfigs.config.config
        assertEquals(2, bundle.retrieveOption(UseCaseOptions.OPTION_OCCUPANCY))
        assertEquals(0, bundle.retrieveOption(OutputOptions.OPTION_TARGET_MODE))
        assertEquals(true, bundle.retrieveOption(UseCaseOptions.OPTION_ENABLED))
        assertEquals(DynamicRangeProfile.STANDARD, bundle.retrieveOption(InputOptions.OPTION_DYNAMIC_RANGE))
        val selector = bundle.retrieveOption(OutputOptions.OPTION_QUALITY_SELECTOR) as VideoQualitySelector
        assertEquals(AspectRatioChoice.AUTO, selector.aspectRatio)
        assertEquals(VideoQuality.PREFERRED, selector.quality)
    }

    @Test
    fun identifierRules() {
        assertThrows(IllegalArgumentException::class.java) { CameraIdentifier(listOf<String>(), null) }
        val pair = CameraIdentifier(listOf("0", "1"), null)
        assertTrue(assertThrows(IllegalStateException::class.java) { pair.internalId }.message!!.contains("single-camera"))
        assertEquals("CameraIdentifier{cameraIds=0,1}", pair.toString())
        assertNotEquals(pair, CameraIdentifier(listOf("1", "0"), null))
        assertNotEquals(pair, CameraIdentifier(listOf("0", "1"), CompatCameraId("x")))
    }

    @Test
    fun retryPolicyRules() {
        assertFalse(RetryPolicy.NO_RETRY.mShouldRetry || RetryPolicy.NO_RETRY.mCompleteWithoutFailure)
        val complete = RetryPolicy.COMPLETE_WITHOUT_FAILURE
        assertTrue(complete.mCompleteWithoutFailure && !complete.mShouldRetry && complete.mDelayMillis == 0L)
        assertThrows(IllegalStateException::class.java) { RetryPolicy(0, true, true) }
    }
}
