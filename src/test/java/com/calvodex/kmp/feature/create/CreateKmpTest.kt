package com.calvodex.kmp.feature.create

import android.content.Intent
import android.view.View
import certificates.ui.shownText
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/**
 * Part H: the create form refuses an empty common name; a full form creates the certificate (or the CSR)
 * on the server, which the certificate (or CSR) list then shows. (The main screen never shows its create button, so
 * the screen is started with the extra the certificate list gives it.)
 */
class CreateKmpTest : PhoneTest() {
    /** After the login, the create form for [type], as the certificate or CSR list starts it. */
    private fun openForm(phone: Phone, type: CertificateManagement) {
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.activity.startActivity(Intent(phone.activity, CreateKmpActivity::class.java).putExtra("create_title", type.certType))
        assertTrue(phone.waitFor { phone.view<View>(R.id.kmpDoneBtn) != null })
    }

    /** A full form for [name] is sent; then the main screen, started again, lists [name] in the [list] section. */
    private fun createAndFind(phone: Phone, name: String, list: Int) {
        for ((id, text) in listOf(R.id.commonNameField to name, R.id.sanField to name,
            R.id.orgUnitField to "IT", R.id.orgField to "Calvo Labs", R.id.locationField to "Madrid",
            R.id.stateField to "Madrid", R.id.countryField to "ES", R.id.validityField to "365")) phone.type(id, text)
        phone.tap(R.id.generatePassword)
        phone.tap(R.id.kmpDoneBtn)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })

        phone.activity.startActivity(Intent(phone.activity, MainActivity::class.java))
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.tap(R.id.menuButton)
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(list) != null })
        phone.tapDialog(list)
        assertTrue(phone.waitFor(10) { phone.shownText(name) != null })
    }

    @Test
    fun anEmptyCommonNameIsRefusedAndAFullFormCreatesTheCertificate() {
        val phone = Phone()
        openForm(phone, CertificateManagement.SSLCERTIFICATE)
        phone.tap(R.id.kmpDoneBtn)
        phone.waitFor(1) { false }
        assertNotNull((phone.view<View>(R.id.commonNameField)!!.parent.parent as TextInputLayout).error)
        assertFalse(phone.activity.isFinishing)
        createAndFind(phone, "made.example", R.id.navCerts)
    }

    @Test
    fun aFullFormCreatesTheCsr() {
        val phone = Phone()
        openForm(phone, CertificateManagement.CSR)
        createAndFind(phone, "csr-made.example", R.id.navCsr)
    }
}
