package pools

/** A pool of memory blocks to reuse. */
interface MemoryPool
