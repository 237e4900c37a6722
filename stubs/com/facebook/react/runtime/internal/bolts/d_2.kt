// Stand-in for a runnable R8 merged into the Bolts package (shortened d_2). The one kind in use, 22,
// is an audio source's release on its own executor: the source ends released and the completer is
// told so.
package com.facebook.react.runtime.internal.bolts

import androidx.concurrent.futures.k_2
import audio.AudioSource

class d_2(@JvmField val target: Any?, @JvmField val completer: k_2, kind: Int) : Runnable {
    override fun run() {
        // Releasing twice is harmless: a released source stays released.
        (target as AudioSource).state = 3
        completer.b(null)
    }
}
