/*
 * A value type whose equality and copies cover all four fields; create is a static entry point
 * that Java can call without Companion.
 */
package cameraimpl

/** An app-side copy of an encoder profile set. */
data class MediaProfiles(
    val defaultDurationSeconds: Int,
    val recommendedFileFormat: Int,
    val audioProfiles: List<AudioProfileInfo>,
    val videoProfiles: List<VideoProfileInfo>,
) {
    companion object {
        @JvmStatic
        fun create(defaultDurationSeconds: Int, recommendedFileFormat: Int, audioProfiles: List<AudioProfileInfo>, videoProfiles: List<VideoProfileInfo>) =
            MediaProfiles(defaultDurationSeconds, recommendedFileFormat, audioProfiles, videoProfiles)
    }
}
