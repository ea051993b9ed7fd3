package phone

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import org.robolectric.RuntimeEnvironment
import com.calvodex.pam360.ui.login.LoginActivity
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * Tests' driver: the app started as the phone starts it (LoginActivity, the activities it starts
 * in turn) against the stand-in vault server on a free port, and the steps a user takes.
 */
class Phone {
    companion object {
        /** One stand-in server for all tests of a run; its state lives as long as the run. */
        val serverUrl: String by lazy { "https://127.0.0.1:" + server.VaultServer.start(0).address.port }
    }

    private var controller: ActivityController<out Activity>

    init {
        PhoneKeyStore.install()
        // The phone is online: its active network offers internet, as the app's connectivity checks ask.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        val online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
    }

    val activity: Activity get() = controller.get()

    fun <T : View> view(id: Int): T? = activity.findViewById<T>(id)

    fun type(id: Int, text: String) {
        val view = view<View>(id)
        ((view as? TextInputLayout)?.editText ?: view as EditText).setText(text)
    }

    fun tap(id: Int) = view<View>(id)!!.performClick()

    /** Taps the view that shows [text] (or its clickable parent), in the open dialog or else on the screen. */
    fun tapText(text: String): Boolean {
        val roots = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView, activity.window.decorView)
        var found = roots.firstNotNullOfOrNull { find(it, text) } ?: return false
        while (!found.isClickable && found.parent is View) found = found.parent as View
        return found.performClick()
    }

    private fun find(view: View, text: String): View? = if (view is android.widget.TextView && view.text.toString() == text) view
        else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), text) } }

    /** Taps a button of the open dialog (android.R.id.button1 is the positive one). */
    fun tapDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()

    /** Runs the main looper and background work until [done] holds or [seconds] pass; started activities open. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) open(next)
            if (done()) return true
            Thread.sleep(30)
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        // An intent for another app (no activity of this one answers it) leaves the app as it is.
        val target = intent.component?.className ?: activity.packageManager.resolveActivity(intent, 0)
            ?.activityInfo?.takeIf { it.packageName == activity.packageName }?.name ?: return
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) controller.pause().stop().destroy() else controller.pause().stop()
        controller = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup()
    }

    /** A new user's way in: the app passphrase, the server (trusted), then the user's login. */
    fun logIn(user: String, password: String) {
        type(R.id.passphraseField, "Secret@123")
        type(R.id.reEnterPassphraseField, "Secret@123")
        tap(R.id.proceedButton)
        waitFor { view<View>(R.id.serverNameLayout)?.isShown == true }
        type(R.id.serverNameLayout, serverUrl)
        tap(R.id.saveButton)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        tapDialog(android.R.id.button1)
        waitFor { view<View>(R.id.userNameLayout)?.isShown == true }
        type(R.id.userNameLayout, user)
        type(R.id.passwordLayout, password)
        tap(R.id.loginButton)
    }
}

/** Base of the tests that drive the app through [Phone]. */
@RunWith(RobolectricTestRunner::class)
abstract class PhoneTest {
    companion object {
        /** The phone's runtime has a default handler for uncaught exceptions, which AppDelegate wraps. */
        @JvmStatic
        @BeforeClass
        fun phoneRuntime() = Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    }
}
