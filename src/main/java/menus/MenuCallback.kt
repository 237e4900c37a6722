package menus

/** Told about a toolbar menu; the same callback the tab menus use. */
typealias MenuCallback = menu.MenuCallback
