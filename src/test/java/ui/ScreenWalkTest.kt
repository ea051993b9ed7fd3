package ui

import android.app.Dialog
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** A phone of 360 by 740 dp, walked by touch from the first screen: each control the walk takes has a size, lies on
 *  the screen (scrolled into view where it is in a scrolling list) and is the view that a finger on its middle reaches. */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenWalkTest : PhoneTest() {
    private val phone = Phone()

    @Test
    fun eachControlOfTheWayInIsReachedByATouch() {
        fill(R.id.passphraseField, "Secret@123")
        fill(R.id.reEnterPassphraseField, "Secret@123")
        touch(R.id.proceedButton)
        assertTrue(phone.waitFor { phone.view<View>(R.id.serverNameLayout)?.isShown == true })
        fill(R.id.serverNameLayout, Phone.serverUrl)
        touch(R.id.saveButton)
        assertTrue(phone.waitFor { shownDialog() != null })
        touch(android.R.id.button1)
        assertTrue(phone.waitFor { phone.view<View>(R.id.userNameLayout)?.isShown == true })
        fill(R.id.userNameLayout, "admin")
        fill(R.id.passwordLayout, "Admin@123")
        touch(R.id.loginButton)
        assertTrue(phone.waitFor(20) { phone.activity is com.calvodex.pam360.ui.MainActivity && shownDialog() != null })
        touch(android.R.id.button2)

        assertTrue(phone.waitFor { phone.find("web-prod-01") != null })
        touch("web-prod-01")
        assertTrue(phone.waitFor { phone.find("root") != null })
        touch("root")
        assertTrue(phone.waitFor { phone.find("********") != null })
        touch(R.id.passwordToggleButton)
        assertTrue(phone.waitFor { phone.find("R00t!pass") != null })
        shownDialog()!!.dismiss()
        phone.back()

        assertTrue(phone.waitFor { phone.activity is com.calvodex.pam360.ui.MainActivity })
        touch(R.id.menuButton)
        assertTrue(phone.waitFor { phone.find("Password requests") != null })
        touch("Password requests")
        assertTrue(phone.waitFor { phone.find("Processed") != null })
        touch("Processed")
        touch(R.id.menuButton)
        assertTrue(phone.waitFor { phone.find("Settings") != null })
        touch("Settings")
        assertTrue(phone.waitFor { phone.view<View>(R.id.aboutItem)?.isShown == true })
        touch(R.id.aboutItem)
        assertTrue(phone.waitFor { shownDialog()?.findViewById<View>(R.id.aboutVersion)?.isShown == true })
    }

    private fun shownDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The view of [id]: in the open dialog first, then on the screen. */
    private fun shown(id: Int): View = shownDialog()?.findViewById<View>(id)?.takeIf { it.isShown } ?: phone.view<View>(id)
        ?: throw AssertionError("no view ${name(id)}")

    private fun fill(id: Int, text: String) {
        placed(shown(id))
        phone.type(id, text)
    }

    private fun touch(id: Int) = touch(shown(id))

    private fun touch(text: String) = touch(phone.find(text) ?: throw AssertionError("no view shows \"$text\""))

    /** A finger on the view's middle, once it is scrolled into view: the touch goes through the window as the phone's does. */
    private fun touch(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        phone.waitFor(1) { false }
        val (x, y) = placed(view)
        val root = view.rootView
        val reached = generateSequence(hit(root, x, y)) { it.parent as? View }.any { it === view } ||
            generateSequence(view) { it.parent as? View }.any { it === hit(root, x, y) }
        assertTrue("a touch on ${label(view)} reaches ${hit(root, x, y)?.let { label(it) }}", reached)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) root.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        phone.waitFor(1) { false }
    }

    /** The view's middle in its window; it fails when the view is 0 px or out of the screen. */
    private fun placed(view: View): Pair<Float, Float> {
        assertTrue("${label(view)} is 0 px", view.width > 0 && view.height > 0)
        val screen = view.resources.displayMetrics
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        assertTrue("${label(view)} at ${at.toList()} (${view.width}x${view.height}) is off the screen",
            at[0] >= 0 && at[1] >= 0 && at[0] + view.width <= screen.widthPixels && at[1] + view.height <= screen.heightPixels)
        val inWindow = IntArray(2).also { view.getLocationInWindow(it) }
        return Pair(inWindow[0] + view.width / 2f, inWindow[1] + view.height / 2f)
    }

    /** The view that takes a touch at (x, y) of [view]: the topmost shown child there first, as ViewGroup hands touches on;
     *  a clickable view or a toolbar (which takes every touch) keeps it. */
    private fun hit(view: View, x: Float, y: Float): View? {
        if (view.visibility != View.VISIBLE || x < 0 || y < 0 || x >= view.width || y >= view.height) return null
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) {
            val child = view.getChildAt(i)
            hit(child, x + view.scrollX - child.left - child.translationX, y + view.scrollY - child.top - child.translationY)?.let { return it }
        }
        return view.takeIf { it.isClickable || it.isLongClickable || it is androidx.appcompat.widget.Toolbar }
    }

    private fun label(view: View) = if (view.id == View.NO_ID) view.javaClass.simpleName else name(view.id)

    private fun name(id: Int) = phone.activity.resources.getResourceEntryName(id)
}
