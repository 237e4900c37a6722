package compat

/** The compatibility id of a camera; two ids holding equal values are equal. */
data class CompatCameraId(val value: Any)
