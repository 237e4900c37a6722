/*
 * Writes a resource to a file, reports a Boolean result, and gives an int encode strategy for the
 * given options.
 */
package load

import engine.Resource
import java.io.File

/** Writes a resource to a file. */
interface ResourceEncoder<T> {
    fun encode(data: Resource<T>, file: File, options: Options): Boolean
    fun getEncodeStrategy(options: Options): Int
}
