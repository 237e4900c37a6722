// Stand-in for ExoPlayer's MediaLoadData: what a load delivered.
package com.google.android.exoplayer2.source

class MediaLoadData(dataType: Int, trackType: Int)
