package resource

import java.io.File

/** A resource stored in one file. */
class FileResource(val file: File)
