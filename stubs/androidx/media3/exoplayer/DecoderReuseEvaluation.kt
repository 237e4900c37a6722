// Stand-in for Media3's DecoderReuseEvaluation: whether a decoder is kept for a new format.
package androidx.media3.exoplayer

/**
 * Neither argument is kept, unlike Media3, whose evaluation exposes decoderName and result as
 * fields.
 */
class DecoderReuseEvaluation(decoderName: String, result: Int)
