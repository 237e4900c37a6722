package cache

import resource.FileResource
import java.io.File

class CacheEntry(
  val key: String,
  file: File,
) {
  val fileRef = FileResource(file)
  var size: Long = -1L

  // Read lazily from the file the first time it is needed.
  var lastModified: Long = -1L
    get() {
      // A missing file reads as 0, which is then cached like any time.
      if (field < 0L) {
        field = fileRef.file.lastModified()
      }
      return field
    }
}
