package render

/** Hears when an animation starts and ends rendering. */
interface RenderListener
