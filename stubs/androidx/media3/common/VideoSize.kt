// Stand-in for Media3's VideoSize: a value the player hands to its listeners.
package androidx.media3.common

class VideoSize
