/*
 * Wraps the target File in nested Options, reached as options.file.
 */
package recording

import java.io.File

/** Recording output written to a file. */
class FileOutputOptions(@JvmField val options: Options) {
    class Options(@JvmField val file: File)
}
