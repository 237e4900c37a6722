/*
 * Reuses the UseCaseSettings lookup; the constant is the key of the use case config factory
 * option.
 */
package cameraimpl

/** A camera's options by key. */
class CameraSettings(options: Map<String, Any?>) : UseCaseSettings(options) {
    companion object { const val USE_CASE_CONFIG_FACTORY = "camerax.core.camera.useCaseConfigFactory" }
}
