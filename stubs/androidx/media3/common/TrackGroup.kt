// Stand-in for Media3's TrackGroup: formats of tracks that carry the same content.
package androidx.media3.common

class TrackGroup(vararg formats: Format) {
    /**
     * Media3 rejects a group with no formats; this stub accepts one.
     */
    @JvmField val length: Int = formats.size
}
