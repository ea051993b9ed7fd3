package com.google.android.gms.oss.licenses.v2

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.Phone
import phone.PhoneTest

/** Part J's open-source licences: the settings' row lists the libraries, and a tapped one shows its licence. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h780dp") // the launcher's screen, where the sheet shows Settings
class LicensesTest : PhoneTest() {
    @Test
    fun theLicenceListShowsALicence() {
        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(40) { phone.activity is MainActivity } && phone.openSettings())
        phone.tap(R.id.openSourceItem)
        assertTrue(phone.waitFor { phone.activity is OssLicensesMenuActivity && node(phone, "Gson") != null })
        node(phone, "Gson")!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(phone.waitFor { node(phone, "Licensed under the Apache License") != null && node(phone, "OkHttp") == null })
    }

    /** The shown Compose text starting with [text] (the screen is Compose, which Phone's views don't hold). */
    private fun node(phone: Phone, text: String): SemanticsNode? = root(phone.activity.window.decorView)?.semanticsOwner
        ?.getAllSemanticsNodes(true)?.firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text.startsWith(text) } == true }

    private fun root(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }
}
