// Stand-in for ExoPlayer's MediaLoadData: what a load delivered.
package com.google.android.exoplayer2.source

class MediaLoadData(@JvmField val dataType: Int, @JvmField val trackType: Int)
