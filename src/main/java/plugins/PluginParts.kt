package plugins

/** The parts a plugin is built from: its tick handler and its event stream. */
class PluginParts(@JvmField val handler: Any?, @JvmField val stream: Any?)
