package resolution

import groups.FeatureGroup

/** A supported feature group. */
data class Resolved(@JvmField val featureGroup: FeatureGroup) : ResolveResult
