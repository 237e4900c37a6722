// Stand-in for ExoPlayer's CueGroup: the cues shown at one time.
package com.google.android.exoplayer2.text

class CueGroup(cues: List<Any?>)
