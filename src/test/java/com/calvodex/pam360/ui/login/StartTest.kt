package com.calvodex.pam360.ui.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.calvodex.pmp.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import phone.PhoneKeyStore

/** The start as a new user meets it: the app (AppDelegate) opens on the passphrase screen of LoginActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    companion object {
        /** The phone's runtime has a default handler for uncaught exceptions, which AppDelegate wraps. */
        @JvmStatic
        @BeforeClass
        fun phoneRuntime() = Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
    }

    @Before
    fun setUp() = PhoneKeyStore.install()

    private fun setPassphrase(first: String, second: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.passphraseField)!!.setText(first)
        activity.findViewById<EditText>(R.id.reEnterPassphraseField)!!.setText(second)
        activity.findViewById<View>(R.id.proceedButton)!!.performClick()
        // The save clears the tables on a background thread, then the splash hands on to the login screen.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
        return activity
    }

    @Test
    fun settingAPassphraseLeadsToTheServerScreen() {
        val activity = setPassphrase("Secret@123", "Secret@123")

        assertTrue(activity.findViewById<View>(R.id.serverNameLayout)!!.isShown)
    }

    @Test
    fun aMismatchedConfirmationIsRefused() {
        val activity = setPassphrase("Secret@123", "Secret@124")

        assertNotNull(activity.findViewById<View>(R.id.passphraseField))
        assertFalse(activity.findViewById<View>(R.id.serverNameLayout)?.isShown == true)
    }
}
