package resolution

import app.camera.UseCase
import featuregroup.FeatureGroup
import groupable.GroupableFeature

/** The outcome of resolving a feature group. */
sealed interface FeatureGroupResolution

data class FeatureGroupSupported(val featureGroup: FeatureGroup) : FeatureGroupResolution

/** No combination containing all required features is supported. */
object FeatureGroupUnsupported : FeatureGroupResolution

/** A use case of a type feature groups do not handle. */
data class UseCaseUnsupported(val useCase: UseCase) : FeatureGroupResolution

/** A required feature lacks the use case(s) it needs. */
data class UseCaseMissing(val requiredUseCases: String, val feature: GroupableFeature) : FeatureGroupResolution
