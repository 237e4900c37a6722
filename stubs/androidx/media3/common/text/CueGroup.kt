// Stand-in for Media3's CueGroup: the cues shown at one time.
package androidx.media3.common.text

class CueGroup(cues: List<Any?>)
