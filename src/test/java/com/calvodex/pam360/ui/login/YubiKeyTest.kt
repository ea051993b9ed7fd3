/*
 * Logs in as a user whose sign-in stops at the second-factor field, delivers an NFC tag carrying a
 * YubiKey OTP link, and checks that only the OTP lands in that field and that confirming it
 * reaches MainActivity.
 */
package com.calvodex.pam360.ui.login

import android.view.View
import android.widget.EditText
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part B's YubiKey second factor: the key's NFC tag fills in its OTP (LoginActivity.onNewIntent), which lets the user in. */
class YubiKeyTest : PhoneTest() {
    @Test
    fun theYubiKeyTagFillsInTheCode() {
        val otp = "ccccccerinkbdefghijklnrtuvcbdefghijklnrtuvcc"
        val phone = Phone()
        phone.logIn("erin", "Erin@123")
        assertTrue(phone.waitFor(20) { phone.view<View>(R.id.secondFactorLayout)?.isShown == true })
        // Only the part after '#' should reach the field, as the next assertion checks.
        phone.nfc("https://my.yubico.com/yk/#$otp")

        assertEquals(otp, phone.view<com.google.android.material.textfield.TextInputLayout>(R.id.secondFactorLayout)!!.editText!!.text.toString())
        phone.tap(R.id.secondFactorConfirmButton)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
    }
}
