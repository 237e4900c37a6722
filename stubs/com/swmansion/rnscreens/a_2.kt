// Stand-in for a runnable R8 merged into react-native-screens (shortened a_2). The one kind in use,
// 10, is the encoder's end of stream: its codec callback counts as reset, so late format changes
// are ignored.
package com.swmansion.rnscreens

import encoder.CodecCallback

class a_2(@JvmField val target: Any?, kind: Int) : Runnable {
    override fun run() {
        (target as CodecCallback).reset = true
    }
}
