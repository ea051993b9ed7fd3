/*
 * Writes an auth key through one LoginPreferences and reads it back through a second one that has
 * its own AeadCryptoManager. It then checks that the raw "login_preferences" file never holds the
 * plain key. PhoneKeyStore.install runs in setUp before any crypto manager is built.
 */
package com.calvodex.pam360.core.preferences

import android.content.Context
import app.crypto.AeadCryptoManager
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import phone.PhoneKeyStore

/** The session secrets that every server call sends are kept encrypted and read back by a new instance. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EncryptedPreferencesTest {
    private lateinit var context: Context
    private lateinit var crypto: AeadCryptoManager

    @Before
    fun setUp() {
        PhoneKeyStore.install()
        context = RuntimeEnvironment.getApplication()
        crypto = AeadCryptoManager(context)
    }

    @Test
    fun authKeyIsStoredEncryptedAndReadBack() {
        LoginPreferences(context, crypto, Gson()).authKey = "fc042b246e77db1b"

        // The second crypto manager is a new instance, so decryption depends on the installed key
        // store and not on state kept by the first manager.
        assertEquals("fc042b246e77db1b", LoginPreferences(context, AeadCryptoManager(context), Gson()).authKey)
        // getAll gives every stored entry, so the check covers keys as well as values.
        val file = context.getSharedPreferences("login_preferences", Context.MODE_PRIVATE).getAll().toString()
        // The stored map is the failure message, so a failure prints what was actually written.
        assertFalse(file, file.contains("fc042b246e77db1b"))
    }
}
