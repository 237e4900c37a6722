package encoder

/** Dynamic range the encoder output declares. */
enum class DynamicRangeFormat { UNSPECIFIED, STANDARD }
