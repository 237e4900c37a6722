package features

import app.camera.FeatureRequest
import cameracore.CameraInfoInternal

/** A feature that a feature group can hold; it says whether a camera supports it for a request. */
interface GroupFeature { fun isSupported(request: FeatureRequest, cameraInfo: CameraInfoInternal): Boolean }
