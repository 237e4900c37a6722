package cameraimpl

import values.ObservedValue

/** Told each new value of the data it observes. */
fun interface DataObserver { fun onNewData(value: ObservedValue?) }
