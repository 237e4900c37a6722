// Stand-in for react-native-screens' tab selection listener (shortened c_2): holds its TabsHost in a.
package com.swmansion.rnscreens.gamma.tabs

class c_2(@JvmField val a: TabsHost)
