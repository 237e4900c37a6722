// Stand-in for Media3's PlaybackParameters: a value the player hands to its listeners.
package androidx.media3.common

class PlaybackParameters
