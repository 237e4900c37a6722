package app.holder

/** A slot for one value. */
class ValueHolder(@JvmField var value: Any?)
