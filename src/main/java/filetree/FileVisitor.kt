/*
 * Callbacks for walking a file tree; each file argument may be null.
 */
package filetree

import java.io.File

/** Visits a file tree: each directory before and after its content, and each file. */
interface FileVisitor {
    fun preVisitDirectory(file: File?)
    fun visitFile(file: File?)
    fun postVisitDirectory(file: File?)
}
