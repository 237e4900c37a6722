package functions

/** Maps one value to another. */
fun interface Mapper { fun map(input: Any?): Any? }
