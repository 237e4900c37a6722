package logs

/** The recorder logs through the shared leveled logger. */
typealias Logger2 = logging.Logger2
