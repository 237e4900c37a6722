package resolution

import app.camera.UseCase
import groupable.GroupableFeature

/** The outcome of resolving a feature group: the search's [ResolveResult] or a use-case failure found before it. */
sealed interface FeatureGroupResolution

/** A supported feature group, under the name the feature resolver matches. */
typealias FeatureGroupSupported = Resolved

/** No combination containing all required features is supported. */
typealias FeatureGroupUnsupported = Unsupported

/** A use case of a type feature groups do not handle. */
data class UseCaseUnsupported(val useCase: UseCase) : FeatureGroupResolution

/** A required feature lacks the use case(s) it needs. */
data class UseCaseMissing(val requiredUseCases: String, val feature: GroupableFeature) : FeatureGroupResolution
