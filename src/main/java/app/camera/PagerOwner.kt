package app.camera

/** The component whose back press moves [pager] one page back. */
class PagerOwner(@JvmField val pager: Any?)
