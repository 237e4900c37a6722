package actionbar

import android.view.Window
import android.widget.Toolbar

/** The toolbar that stands in for an action bar, and the window callback its menu reports to. */
class ToolbarMenuHost(@JvmField val windowCallback: Window.Callback, @JvmField val toolbarWrapper: ToolbarWrapper)

/** Wraps the toolbar an action bar is drawn on. */
class ToolbarWrapper(@JvmField val toolbar: Toolbar)
