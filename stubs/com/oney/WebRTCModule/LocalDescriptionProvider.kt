// Stand-in for react-native-webrtc's local-description callback: the connection it belongs to.
package com.oney.WebRTCModule

class LocalDescriptionProvider(@JvmField val pcId: Int)
