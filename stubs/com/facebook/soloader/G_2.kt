// Stand-in for SoLoader's UnpackingSoSource (shortened): a directory source that libraries are unpacked into.
package com.facebook.soloader

import java.io.File

open class G_2(directory: File) : e_2(directory)
