// Stand-in for the pager view's view manager, as the React Native host loads it.
package com.reactnativepagerview

import android.view.View
import com.facebook.react.uimanager.ViewManager

class PagerViewViewManager : ViewManager<View, Any>()
