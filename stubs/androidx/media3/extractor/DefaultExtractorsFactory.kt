// Stand-in for Media3's DefaultExtractorsFactory: loads the optional FLAC and MIDI extension extractors.
package androidx.media3.extractor

import java.lang.reflect.Constructor

class DefaultExtractorsFactory private constructor() {
    class ExtensionLoader private constructor() {
        fun interface ConstructorSupplier {
            fun getConstructor(): Constructor<*>?
        }
    }

    companion object {
        // null when the extension is not on the class path.
        private fun load(name: String): Constructor<*>? =
            try { Class.forName(name).getConstructor(Int::class.javaPrimitiveType) } catch (e: ClassNotFoundException) { null }

        /**
         * Skips Media3's check that the FLAC native library is available.
         */
        @JvmStatic fun b(): Constructor<*>? = load("androidx.media3.decoder.flac.FlacExtractor")

        @JvmStatic fun c(): Constructor<*>? = load("androidx.media3.decoder.midi.MidiExtractor")
    }
}
