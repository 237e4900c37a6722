package references

/** Hears of a reference that was dropped without being closed. */
interface LeakListener { fun reportLeak(reference: SharedRef, throwable: Throwable?) }
