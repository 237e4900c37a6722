package featuregroup

import groupable.GroupableFeature

/** A set of features a camera supports together. */
data class FeatureGroup(val features: Set<GroupableFeature>)
