/*
 * Opens the accounts of dc-01, taps the account svc-backup and then its "Remote session" action.
 * It then reads the URL that the session screen's WebView last loaded.
 */
package com.calvodex.pam360.feature.remotesession

import android.webkit.WebView
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part C: a Windows account's remote session opens the server's session page with a one-time token. */
@Config(qualifiers = "w480dp-h1600dp")
class RemoteSessionTest : PhoneTest() {
    @Test
    fun theRemoteSessionOpensTheServersPageWithAToken() {
        val phone = Phone()
        assertTrue(phone.openAccounts("dc-01"))
        assertTrue(phone.waitFor { phone.find("svc-backup") != null })
        phone.tapText("svc-backup")
        assertTrue(phone.waitFor { phone.find("Remote session") != null })

        phone.tapText("Remote session")
        assertTrue(phone.waitFor { phone.activity is RemoteSessionActivity })
        val url = shadowOf(phone.view<WebView>(R.id.webView)).lastLoadedUrl
        // The URL must begin with the server's RDP session page for resource 2 and carry an
        // OTPTOKEN of exactly 32 lowercase hex digits. The URL is the failure message.
        assertTrue(url, url.startsWith(Phone.serverUrl + "/MRDPMenu.do?PROTOCOL=RDP&resourceId=2&") && Regex("OTPTOKEN=[0-9a-f]{32}").containsMatchIn(url))
    }
}
