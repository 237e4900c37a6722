package cameraimpl

/** Where a surface configuration is checked against. */
enum class ConfigSource { CAPTURE_SESSION_TABLES, FEATURE_COMBINATION_TABLE }
