// Stand-in for ExoPlayer's PlaybackParameters: a value the player hands to its listeners.
package com.google.android.exoplayer2

class PlaybackParameters
