// Stand-in for ExoPlayer's ExoTrackSelection: a selection made from a definition.
package com.google.android.exoplayer2.trackselection

interface ExoTrackSelection {
    class Definition
}
