package app.camera

/** Orders candidate sizes so the preferred one is tried first. */
interface SizePrioritizer { fun prioritizeSize(value: Int, list: ArrayList<Any?>): List<Any?> }
