package phone

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import java.time.Duration

/**
 * Tests' driver: the app started as the phone starts it (LoginActivity, the activities it starts
 * in turn) against the stand-in vault server on a free port, and the steps a user takes.
 */
class Phone {
    companion object {
        /** One stand-in server for all tests of a run; its state lives as long as the run. */
        val serverUrl: String by lazy { "https://127.0.0.1:" + vault.address.port }

        /** The stand-in server itself (a test that stops it finds the server out of reach). */
        val vault by lazy { server.VaultServer.start(0) }
    }

    private var controller: ActivityController<out Activity>

    init {
        PhoneKeyStore.install()
        Launcher.startProcess()
        controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
    }

    val activity: Activity get() = controller.get()

    fun <T : View> view(id: Int): T? = activity.findViewById<T>(id)

    fun type(id: Int, text: String) {
        val view = view<View>(id)
        ((view as? TextInputLayout)?.editText ?: view as EditText).setText(text)
    }

    fun tap(id: Int) = view<View>(id)!!.performClick()

    /** Taps a button of the open dialog, the latest one still showing (android.R.id.button1 is the positive one): of several
     *  views of that id (a detail sheet's rows each hold a hidden file button), the shown one, as a finger does. */
    fun tapDialog(id: Int) = ShadowDialog.getShownDialogs().last { it.isShowing }.let { shownById(it.window!!.decorView, id) ?: it.findViewById<View>(id) }!!.performClick()

    private fun shownById(view: View, id: Int): View? = when {
        !view.isShown -> null
        view.id == id -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shownById(view.getChildAt(it), id) }
        else -> null
    }

    /** The shown view whose text is [text], in the open dialogs (latest first), then on the screen. */
    fun find(text: String): View? = (ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } +
        activity.window.decorView).firstNotNullOfOrNull { find(it, text) }

    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps the view showing [text], or its nearest clickable parent (a list row); false when none shows. */
    fun tapText(text: String): Boolean {
        var view = find(text) ?: return false
        while (!view.isClickable && view.parent is View) view = view.parent as View
        return view.performClick()
    }

    /** Runs the main looper and background work until [done] holds or [seconds] pass; started activities open. */
    fun waitFor(seconds: Int = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            // An exception the app lets escape on its main thread goes to the thread's handler, as on a phone; when
            // that ends the process, its activities are gone and the phone starts what the app started before.
            try { shadowOf(Looper.getMainLooper()).idle() } catch (e: Throwable) { if (Launcher.uncaught(e)) stack.clear() else throw e }
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) open(next)
            if (done()) return true
            if (activity.isFinishing && stack.isNotEmpty()) close()
            Thread.sleep(30)
        }
        return false
    }

    private var shown = true

    /** The user leaves the app for the phone's home screen, and [open]s it again. */
    fun home() = controller.pause().stop().also { shown = false }

    fun open() = controller.restart().resume().also { shown = true }

    /** The phone's clock moves on (the main looper's delayed work runs). */
    fun later(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Starts an activity as the phone does (a shortcut's intent, or one that the app starts). */
    @Suppress("UNCHECKED_CAST")
    fun open(intent: Intent) {
        // An intent for another app (no activity of this one answers it) leaves the app as it is.
        val target = intent.component?.className ?: activity.packageManager.resolveActivity(intent, 0)
            ?.activityInfo?.takeIf { it.packageName == activity.packageName }?.name ?: return
        // Only a shown activity is paused and stopped; one in the background already is.
        if (shown) controller.pause().stop()
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) controller.destroy().also { stack.clear() } else stack.add(controller)
        shown = true
        // An exception that the activity throws while it starts goes to the app's uncaught-exception handler, as on a phone.
        try { controller = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, intent).setup() }
        catch (e: Throwable) { if (Launcher.uncaught(e)) stack.clear().also { shown = false } else throw e }
    }

    private val stack = ArrayList<ActivityController<out Activity>>()

    /** A finished activity gives way to the one under it, which gets its result when it asked for one. */
    private fun close() {
        val done = controller.pause().stop().destroy().get()
        controller = stack.removeAt(stack.size - 1)
        // A result nobody asked for is dropped, as on a phone.
        runCatching { shadowOf(activity).receiveResult(done.intent, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
        controller.restart().resume()
    }

    /** The back key; a finished activity gives way to the one under it. */
    fun back() {
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        waitFor(2) { activity.isFinishing }
        if (activity.isFinishing && stack.isNotEmpty()) {
            controller.pause().stop().destroy()
            controller = stack.removeAt(stack.size - 1).restart().resume()
        }
    }

    /** The phone's camera is pointed at an image file ([PhoneCamera]; the user allows the camera if asked); whether the app read it. */
    fun camera(file: String): Boolean {
        PhoneCamera.allow(activity)
        return waitFor(10) { PhoneCamera.show(file) }
    }

    /** The app goes to the background, the phone's clock moves on [seconds], and the app comes back. */
    fun away(seconds: Long) {
        home()
        later(seconds)
        open()
    }

    /** The phone is turned: the shown activity is recreated for the new configuration. */
    fun rotate() = controller.recreate()

    /** The phone is shaken (its accelerometer jolts three times). */
    fun shake() = Launcher.shake()

    /** An enrolled finger on the phone's sensor (the shown biometric prompt succeeds). */
    fun finger() = Launcher.finger()

    /** A finger drawn across the view [id]. */
    fun swipe(id: Int) = Launcher.swipe(view<View>(id)!!)

    /** An NDEF tag (such as a YubiKey's) is held to the phone: the running activity gets it. */
    fun nfc(uri: String) {
        controller.newIntent(Intent(android.nfc.NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(android.nfc.NfcAdapter.EXTRA_NDEF_MESSAGES,
            arrayOf(android.nfc.NdefMessage(android.nfc.NdefRecord.createUri(uri)))))
    }

    /** The shown web page (a WebView's) is loaded by the phone's web engine, its form submitted with the key=value [fields]. */
    fun web(fields: String = "") = Launcher.web(activity.window.decorView, fields)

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

    /** The settings inside the main screen, through the navigation sheet (the main screen's first prompt closed); whether they show. */
    fun openSettings(): Boolean {
        waitFor(3) { false }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        tap(R.id.menuButton)
        waitFor { find("Settings") != null }
        tapText("Settings")
        return waitFor(5) { view<View>(R.id.screenshotItem)?.isShown == true }
    }

    /** A user's (admin's by default) way from the start to a resource's accounts: the login, then a tap on the resource in the main list. */
    fun openAccounts(resource: String, user: String = "admin", password: String = "Admin@123"): Boolean {
        logIn(user, password)
        return waitFor(20) { activity is com.calvodex.pam360.ui.MainActivity && find(resource) != null } &&
            tapText(resource) && waitFor { activity is com.calvodex.pam360.ui.accounts.AccountsActivity }
    }
    /** Admin's way from the start to an item of the main screen's navigation sheet (the offer after the login declined). */
    fun openFromMenu(item: Int): Boolean {
        logIn("admin", "Admin@123")
        if (!waitFor(20) { activity is com.calvodex.pam360.ui.MainActivity && ShadowDialog.getLatestDialog()?.isShowing == true }) return false
        tapDialog(android.R.id.button2)
        tap(R.id.menuButton)
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.navigationView) != null }
        return ShadowDialog.getLatestDialog().findViewById<com.google.android.material.navigation.NavigationView>(R.id.navigationView)!!
            .menu.performIdentifierAction(item, 0)
    }

    /** Admin's way from the start to a filter's resources made offline: the login, the filter chosen in the main list, its "make offline" button tapped, until the download is on the device. */
    fun makeOffline(filter: String): Boolean {
        logIn("admin", "Admin@123")
        val main = waitFor { activity is com.calvodex.pam360.ui.MainActivity && view<View>(R.id.filtersTextView)?.isShown == true }
        waitFor(3) { false }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        tap(R.id.filtersTextView)
        val app = (RuntimeEnvironment.getApplication() as app.di.BaseApplication).c() as app.di.AppComponent
        val dao = (app.appDatabase.get() as com.calvodex.pam360.core.database.AppDatabase).getResourceDao()
        val orgId = (app.organizationPreferences.get() as com.calvodex.pam360.core.preferences.OrganizationPreferences).orgId
        return main && waitFor { find(filter) != null } && tapText(filter) && waitFor { view<View>(R.id.makeOfflineBtn)?.isShown == true } && tap(R.id.makeOfflineBtn) &&
            waitFor(30) { kotlinx.coroutines.runBlocking { dao.allMyPasswordCount(orgId) } > 0 }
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
