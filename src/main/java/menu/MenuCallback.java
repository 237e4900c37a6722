/*
 * Callbacks a menu uses to report a picked item and a change of its mode.
 */
package menu;

import android.view.MenuItem;

/** Told when an item of a menu is picked or the menu's mode changes. */
public interface MenuCallback {
    boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

    void onMenuModeChange(MenuBuilder menu);
}
