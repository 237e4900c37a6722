// Stand-in for react-native-webrtc's module, as the React Native host loads it; keeps the events it sends and the stream commands it runs.
package com.oney.WebRTCModule

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import org.webrtc.PeerConnection

class WebRTCModule(context: ReactApplicationContext) : BaseJavaModule(context) {
    @JvmField val sentEvents = ArrayList<Pair<String, WritableMap>>()
    @JvmField val streamCommands = ArrayList<Pair<String?, ReadableArray?>>()

    /**
     * This stub only records events in sentEvents; react-native-webrtc's module emits them to
     * JavaScript through the device event emitter.
     */
    fun sendEvent(name: String, params: WritableMap) {
        sentEvents.add(name to params)
    }

    companion object {
        @JvmStatic
        fun runStreamCommand(module: WebRTCModule?, name: String?, args: ReadableArray?) {
            module!!.streamCommands.add(name to args)
        }

        @JvmStatic
        fun getTransceiversInfo(pcId: Int, peerConnection: PeerConnection): WritableArray {
            val array = Arguments.createArray()
            for (transceiver in peerConnection.transceivers) array.pushMap(WebRTCUtils.transceiverInfo(pcId, transceiver))
            return array
        }
    }
}
