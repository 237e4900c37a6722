package app.camera

/** Holds the preview entries of an input; they are released together. */
class InputPreviewHolder(@JvmField var previews: Any?)
