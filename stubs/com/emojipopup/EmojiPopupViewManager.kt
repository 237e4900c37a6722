// Stand-in for the emoji popup's view manager, as the React Native host loads it.
package com.emojipopup

import android.view.View
import com.facebook.react.uimanager.ViewManager

class EmojiPopupViewManager : ViewManager<View, Any>()
