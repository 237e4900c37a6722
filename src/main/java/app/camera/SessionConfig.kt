/*
 * An immutable session description. Omitted features default to empty, and toString prints all
 * three fields.
 */
package app.camera

import groupable.GroupableFeature

/** The use cases of a session and the features it requires or prefers (in priority order). */
class SessionConfig(
    val useCases: List<UseCase>,
    val requiredFeatures: Set<GroupableFeature> = emptySet(),
    val preferredFeatures: List<GroupableFeature> = emptyList(),
) {
    override fun toString() = "SessionConfig(useCases=$useCases, required=$requiredFeatures, preferred=$preferredFeatures)"
}
