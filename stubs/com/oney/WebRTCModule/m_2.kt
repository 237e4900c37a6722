// Stand-in for a shortened react-native-webrtc callback that receives a stream id and its track infos.
package com.oney.WebRTCModule

import java.util.ArrayList

interface m_2 {
    fun b(s: String, list: ArrayList<*>)
}
