package groupable

/** A camera feature that can be asked for as part of a feature group, under the name the session config uses. */
typealias GroupableFeature = features.GroupFeature
