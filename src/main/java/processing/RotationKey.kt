package processing

/** How one output shifts frame timestamps: minus [offset], then negated when [negate] is set. */
class RotationKey(@JvmField val offset: Long, @JvmField val negate: Boolean)
