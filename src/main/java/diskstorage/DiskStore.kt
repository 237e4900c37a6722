/*
 * Maps a resource id to its shard directory under the root, and parses stored file names back into
 * an id and a type. getShardInfo accepts a file only if its extension is .cnt or .tmp and its
 * parent is exactly the shard directory its id hashes to. Any other file gives null.
 */
package diskstorage

import java.io.File
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * Disk storage of resources as `<root>/<shard>/<resourceId>.cnt` files (`.tmp` while being
 * written); the shard is the resource id's hash modulo 100.
 */
class DiskStore(@JvmField val rootDirectory: File) {
    /** What a file name says: its resource id and type (".cnt" or ".tmp"). */
    class ShardInfo(@JvmField val type: String, @JvmField val resourceId: String)

    /**
     * Example: a hash of -205 gives -205 % 100 = -5 and abs gives 5, so the shard directory is
     * "5". The remainder is taken before abs, so shards stay in 0 to 99.
     */
    fun shardDirectory(resourceId: String) = File(rootDirectory, (Math.abs(resourceId.hashCode() % 100)).toString())

    companion object {
        /** Info of [file], or null when its name or its shard directory does not fit. */
        @JvmStatic
        @OptIn(ExperimentalContracts::class)
        fun getShardInfo(store: DiskStore, file: File?): ShardInfo? {
            contract { returnsNotNull() implies (file != null) }
            val name = file?.name ?: return null
            val dot = name.lastIndexOf('.')
            // A dot at 0 (a name such as ".cnt") or at -1 (no dot at all) is rejected.
            if (dot <= 0) return null
            // Only the two constants are returned, so callers may compare them by identity.
            val type = when (name.substring(dot)) { ".cnt" -> ".cnt"; ".tmp" -> ".tmp"; else -> return null }
            var resourceId = name.substring(0, dot)
            // A temporary file carries a unique suffix after the resource id.
            if (type == ".tmp") resourceId = resourceId.substringBefore('.')
            // File equality compares paths, so the file must sit directly in the shard directory
            // computed from its id under this store's root.
            if (file.parentFile != store.shardDirectory(resourceId)) return null
            return ShardInfo(type, resourceId)
        }
    }
}
