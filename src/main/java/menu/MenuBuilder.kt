package menu

import android.view.Menu

/** A menu as the app's menu callbacks receive it. */
abstract class MenuBuilder : Menu
