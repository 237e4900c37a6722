package animation

/** Told about the course of a camera transition animation. */
interface TransitionCallback
