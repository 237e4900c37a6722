package dualprocessing

/** State of a dual surface processor node: the receiver its outputs go to. */
class DualNodeState { @JvmField var receiver: Any? = null }
