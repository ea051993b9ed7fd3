package com.calvodex.pam360.feature.filepreview

import android.view.View
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** A resource's own file (a File field in its details, asked for by the resource alone) downloads and previews. */
class FilePreviewTest : PhoneTest() {
    @Test
    fun aResourcesFileInItsDetailsPreviews() {
        val phone = Phone()
        assertTrue(phone.openAccounts("tls-store"))
        phone.tap(R.id.infoIcon)
        assertTrue(phone.waitFor { phone.find("server.pem") != null })
        phone.tapDialog(R.id.fileButton)
        assertTrue(phone.waitFor { phone.activity is FilePreviewActivity && phone.view<View>(R.id.shareButton)?.isShown == true })
    }
}
