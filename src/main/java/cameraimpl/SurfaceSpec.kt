package cameraimpl

/** A surface as the combination tables see it. */
class SurfaceSpec(@JvmField val type: Int, @JvmField val sizeDefinition: Any?, @JvmField val streamUseCase: Any?)
