package cameraimpl

/** Provides a config. */
fun interface ConfigProvider { fun getConfig(): Config }
