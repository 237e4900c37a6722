// Stand-in for ExoPlayer's TrackSelectionParameters: a value the player hands to its listeners.
package com.google.android.exoplayer2.trackselection

class TrackSelectionParameters
