/*
 * Both flags start false and change independently; the other fields are fixed at construction.
 */
package cameraimpl

/** A use case's session setup, config and stream spec, and whether it is attached and active. */
class AttachInfo(
    @JvmField val sessionSetup: SessionSetup,
    @JvmField val useCaseConfig: UseCaseSettings,
    streamSpec: StreamSettings,
    @JvmField val captureTypes: List<*>,
) {
    @JvmField var attached = false
    @JvmField var active = false
}
