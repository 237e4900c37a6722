// Stand-in for ExoPlayer's Format: a value the player hands to its listeners.
package com.google.android.exoplayer2

class Format
