// Stand-in for Media3's ExoTrackSelection: a selection made from a definition.
package androidx.media3.exoplayer.trackselection

interface ExoTrackSelection {
    /**
     * Holds no group, tracks or type, unlike Media3's Definition.
     */
    class Definition
}
