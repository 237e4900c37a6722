package references

/** Frees a value once no reference holds it any more. */
fun interface Releaser { fun release(value: Any?) }
