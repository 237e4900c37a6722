// Stand-in for ExoPlayer's DefaultExtractorsFactory: loads the optional FLAC and MIDI extension extractors.
package com.google.android.exoplayer2.extractor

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
         * ExoPlayer returns this constructor only when FlacLibrary.isAvailable() is true, but no
         * such check is made here.
         */
        @JvmStatic fun b(): Constructor<*>? = load("com.google.android.exoplayer2.ext.flac.FlacExtractor")

        @JvmStatic fun c(): Constructor<*>? = load("com.google.android.exoplayer2.ext.midi.MidiExtractor")
    }
}
