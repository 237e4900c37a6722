/*
 * Covers keyboard focus, swipe dismissal, toolbar menu opening, pager back handling, tab menu
 * selection and status bar appearance on a real Robolectric activity. A shared PopupMenu supplies
 * real menu items and backs a MenuBuilder subclass by delegation, so menu callbacks receive a
 * concrete menu. Each test calls the helper under test once or twice and checks the resulting
 * view, input method or window state.
 */
package app.camera

import actionbar.ToolbarMenuHost
import actionbar.ToolbarWrapper
import android.app.Activity
import android.content.Context
import android.view.*
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import android.view.inputmethod.InputMethodManager
import android.widget.*
import app.callback.DispatchRunnable
import app.callback.MultiCallback
import com.google.android.material.behavior.SwipeDismissBehavior
import com.swmansion.rnscreens.gamma.tabs.TabsHost
import com.swmansion.rnscreens.gamma.tabs.c_2
import menu.MenuBuilder
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pager.PagerView
import statusbar.StatusBarHelper
import tabs.TabsMenuView
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class KeyboardAndMenusTest {
    /**
     * setup drives the activity to the resumed state, so views can take focus and a window exists.
     */
    private val controller = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity = controller.get()
    private val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    private val popup = PopupMenu(activity, View(activity)).menu
    /**
     * Delegates every Menu method to the popup menu while still being a MenuBuilder.
     */
    private val menu = object : MenuBuilder(), Menu by popup {}

    @Test
    fun focusShowsTheKeyboardAndHideHidesIt() {
        val edit = EditText(activity)
        activity.setContentView(edit)
        // The window must report focus before the input method will show for the view.
        controller.windowFocusChanged(true)
        TaggedHolder(edit, 0).focusInputView()
        // Showing the keyboard is posted, so the main looper is idled before the check.
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(imm).isSoftInputVisible)
        TaggedHolder(edit, 0).hideKeyboard()
        assertFalse(shadowOf(imm).isSoftInputVisible)
        // A null view is accepted without throwing.
        TaggedHolder(null, 17).hideKeyboard()
    }

    @Test
    fun swipeDismissMovesTheViewOffPastTheSwipedEdge() {
        val behavior = SwipeDismissBehavior<View>()
        val child = View(activity).apply { layout(0, 0, 100, 10) }
        // By default the 100-wide view is moved right by its full width and faded to alpha 0.
        assertTrue(TaggedHolder(behavior, 0).perform(child))
        assertEquals(100 to 0f, child.left to child.alpha)
        // After d is set to 1, the same call leaves the view's left at 0.
        behavior.d = 1
        TaggedHolder(behavior, 0).perform(child)
        assertEquals(0, child.left)
        // When w refuses the child, the action reports false.
        val refusing = object : SwipeDismissBehavior<View>() { override fun w(child: View) = false }
        assertFalse(TaggedHolder(refusing, 0).perform(View(activity)))
    }

    @Test
    fun toolbarMenuOpensOnlyWhenPrepared() {
        val calls = ArrayList<String>()
        var prepare = false
        // The proxy callback records each method name with its first argument, and answers true
        // only to onPreparePanel once prepare is set.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Window.Callback::class.java)) { _, m, args ->
            calls.add(m.name + args[0])
            m.name == "onPreparePanel" && prepare
        } as Window.Callback
        val holder = TaggedHolder(ToolbarMenuHost(callback, ToolbarWrapper(Toolbar(activity))), 0)
        holder.onMenuModeChange(menu)
        prepare = true
        holder.onMenuModeChange(menu)
        // The first menu change only asks to prepare the panel; once prepare returns true, the
        // menu is also opened with feature 108.
        assertEquals(listOf("onPreparePanel0", "onPreparePanel0", "onMenuOpened108"), calls)
    }

    @Test
    fun pagerBackTabsMenuAndStatusBar() {
        val pager = PagerView(activity)
        val shown = PagerView(activity).apply { currentItem = 3 }
        // Back moves the pager to the item before the shown one, 3 - 1 = 2, with animation.
        assertTrue(MultiCallback(PagerOwner(pager), 0).perform(shown))
        assertEquals(2 to true, pager.currentItem to pager.lastMoveAnimated)
        val locked = PagerView(activity).apply { userInputEnabled = false }
        // A pager with user input disabled still consumes back but does not move.
        assertTrue(MultiCallback(PagerOwner(locked), 0).perform(shown))
        assertEquals(0, locked.currentItem)

        val tabs = TabsMenuView(activity)
        val item: MenuItem = popup.add(0, 5, 0, "five")
        // Without a selection listener, selecting the item returns false.
        assertFalse(MultiCallback(tabs, 0).onMenuItemSelected(menu, item))
        val host = TabsHost(activity).apply { tabIds.add(5) }
        tabs.selectionListener = c_2(host)
        // With a listener set, the host selects tab 5, yet the call still returns false.
        assertFalse(MultiCallback(tabs, 0).onMenuItemSelected(menu, item))
        assertEquals(5, host.selectedTabId)

        val insets = activity.window.insetsController!!
        // dark-content sets the light status bar appearance bit, and light-content clears it
        // again.
        DispatchRunnable(StatusBarHelper(activity), "dark-content", 12).run()
        assertEquals(APPEARANCE_LIGHT_STATUS_BARS, insets.systemBarsAppearance and APPEARANCE_LIGHT_STATUS_BARS)
        DispatchRunnable(StatusBarHelper(activity), "light-content", 12).run()
        assertEquals(0, insets.systemBarsAppearance and APPEARANCE_LIGHT_STATUS_BARS)
        // A helper with a null activity and a null style does nothing and does not throw.
        DispatchRunnable(StatusBarHelper(null), null, 12).run()
    }
}
