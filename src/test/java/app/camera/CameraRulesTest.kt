/*
 * Checks CameraIdentifier, the default camera config bundle and RetryPolicy construction. An
 * identifier needs at least one camera id and gives internalId only for a single id. It equals
 * another identifier only when both have the same ids in the same order and the same compatibility
 * id.
 */
package app.camera

import app.config.*
import app.video.*
import compat.CompatCameraId
import org.junit.Assert.*
import org.junit.Test

class CameraRulesTest {
    @Test
    fun identifierPolicyAndConfigFollowTheirRules() {
        val id = CameraIdentifier(listOf("3"), CompatCameraId("x"))
        assertEquals("3", id.internalId)
        // The compatibility id appears in toString only when it is present.
        assertEquals("CameraIdentifier{cameraIds=3, compatId=CompatCameraId(value=x)}", id.toString())
        val bundle = CameraConfigs.config.config
        assertEquals(2, bundle.retrieveOption(UseCaseOptions.OPTION_OCCUPANCY))
        assertEquals(0, bundle.retrieveOption(OutputOptions.OPTION_TARGET_MODE))
        assertEquals(true, bundle.retrieveOption(UseCaseOptions.OPTION_ENABLED))
        assertEquals(DynamicRangeProfile.STANDARD, bundle.retrieveOption(InputOptions.OPTION_DYNAMIC_RANGE))
        val selector = bundle.retrieveOption(OutputOptions.OPTION_QUALITY_SELECTOR) as VideoQualitySelector
        assertEquals(AspectRatioChoice.AUTO to VideoQuality.PREFERRED, selector.aspectRatio to selector.quality)
    }

    @Test
    fun identifierRules() {
        assertThrows(IllegalArgumentException::class.java) { CameraIdentifier(listOf<String>(), null) }
        val pair = CameraIdentifier(listOf("0", "1"), null)
        // With two ids, reading internalId throws, and the message names the single-camera
        // requirement.
        assertTrue(assertThrows(IllegalStateException::class.java) { pair.internalId }.message!!.contains("single-camera"))
        assertEquals("CameraIdentifier{cameraIds=0,1}", pair.toString())
        assertNotEquals(pair, CameraIdentifier(listOf("1", "0"), null))
        assertNotEquals(pair, CameraIdentifier(listOf("0", "1"), CompatCameraId("x")))
    }

    @Test
    fun retryPolicyRules() {
        // A first argument of 0 is rejected with IllegalStateException.
        assertThrows(IllegalStateException::class.java) { RetryPolicy(0, true, true) }
    }
}
