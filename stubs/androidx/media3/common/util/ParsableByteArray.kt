// Stand-in for Media3's ParsableByteArray: bytes read by position.
package androidx.media3.common.util

class ParsableByteArray(@JvmField val data: ByteArray)
