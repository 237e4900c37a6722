package render

/** Something that draws once it is [ready]. */
interface Renderer { val ready: Boolean }
