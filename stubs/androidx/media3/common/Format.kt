// Stand-in for Media3's Format: a value the player hands to its listeners.
package androidx.media3.common

class Format
