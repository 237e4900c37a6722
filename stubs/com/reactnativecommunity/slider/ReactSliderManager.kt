// Stand-in for the community slider's view manager, as the React Native host loads it.
package com.reactnativecommunity.slider

import android.view.View
import com.facebook.react.uimanager.ViewManager

class ReactSliderManager : ViewManager<View, Any>()
