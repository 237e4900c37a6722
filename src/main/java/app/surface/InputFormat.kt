package app.surface

/** The kind of frames a renderer samples from its input texture. */
enum class InputFormat { DEFAULT, YUV }
