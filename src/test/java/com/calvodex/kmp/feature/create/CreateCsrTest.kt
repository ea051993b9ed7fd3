package com.calvodex.kmp.feature.create

import android.content.Intent
import android.view.View
import certificates.ui.shownText
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest

/** Part H: a full CSR form creates the CSR on the server, which the CSR list then shows (CreateKmpTest does the certificate). */
class CreateCsrTest : PhoneTest() {
    @Test
    fun aFullFormCreatesTheCsr() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.activity.startActivity(Intent(phone.activity, CreateKmpActivity::class.java)
            .putExtra("create_title", CertificateManagement.CSR.certType))
        assertTrue(phone.waitFor { phone.view<View>(R.id.kmpDoneBtn) != null })

        for ((id, text) in listOf(R.id.commonNameField to "csr-made.example", R.id.sanField to "csr-made.example",
            R.id.orgUnitField to "IT", R.id.orgField to "Calvo Labs", R.id.locationField to "Madrid",
            R.id.stateField to "Madrid", R.id.countryField to "ES", R.id.validityField to "365")) phone.type(id, text)
        phone.tap(R.id.generatePassword)
        phone.tap(R.id.kmpDoneBtn)
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })

        phone.activity.startActivity(Intent(phone.activity, MainActivity::class.java))
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity })
        phone.tap(R.id.menuButton)
        assertTrue(phone.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.navCsr) != null })
        phone.tapDialog(R.id.navCsr)
        assertTrue(phone.waitFor(10) { phone.shownText("csr-made.example") != null })
    }
}
