package cameracore

/** Tags attached to capture requests. */
class TagBundle { @JvmField val tags = HashMap<String, Any?>() }
