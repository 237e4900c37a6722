package errors

/** A feature group that cannot be configured. */
class GroupConfigException(message: String?) : Exception(message)
