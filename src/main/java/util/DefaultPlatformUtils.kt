package util

/** The platform utils in use; its byte processing is left to the platform variant. */
abstract class DefaultPlatformUtils : PlatformUtils()
