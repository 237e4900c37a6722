package processing

/** A surface a processing node writes its frames to. */
interface SurfaceOutput
