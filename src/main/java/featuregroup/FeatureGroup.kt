package featuregroup

/** A set of features a camera supports together, under the name the feature resolver uses. */
typealias FeatureGroup = groups.FeatureGroup
