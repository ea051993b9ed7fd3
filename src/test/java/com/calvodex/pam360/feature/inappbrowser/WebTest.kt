package com.calvodex.pam360.feature.inappbrowser

import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebView
import com.calvodex.pmp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import phone.Phone
import phone.PhoneTest

/** Part C: a touch on the resource's URL in its details opens it in the in-app browser. */
@Config(qualifiers = "w480dp-h1600dp")
class WebTest : PhoneTest() {
    @Test
    fun theResourceUrlOpensInTheInAppBrowser() {
        val phone = Phone()
        assertTrue(phone.openAccounts("intranet"))
        phone.tap(R.id.infoIcon)
        assertTrue(phone.waitFor { phone.find("https://intranet.example/login") != null })

        // A link in a text takes the finger itself (its movement method), not a click.
        val link = phone.find("https://intranet.example/login")!!
        val now = SystemClock.uptimeMillis()
        link.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        link.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        assertTrue(phone.waitFor { phone.activity is WebActivity && phone.view<WebView>(R.id.webView) != null })
        assertEquals("https://intranet.example/login", shadowOf(phone.view<WebView>(R.id.webView)).lastLoadedUrl)

        // With no web history, a first back only warns; a second one a second later closes the browser.
        phone.back()
        assertTrue(phone.activity is WebActivity)
        phone.later(1)
        phone.back()
        assertTrue(phone.activity !is WebActivity)
    }
}
