package app.sync

/** Work run while a store holds its guard. */
fun interface GuardedTask { fun execute(): Any? }
