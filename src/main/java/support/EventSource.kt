package support

/** Where tracked events come from. */
interface EventSource
