package featuregroup

/** The kinds of use case a feature group can require. */
enum class UseCaseType { PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, UNDEFINED }
