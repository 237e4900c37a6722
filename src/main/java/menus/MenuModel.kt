package menus

/** The menu a toolbar shows; the same menu type the tab menus use. */
typealias MenuModel = menu.MenuBuilder
