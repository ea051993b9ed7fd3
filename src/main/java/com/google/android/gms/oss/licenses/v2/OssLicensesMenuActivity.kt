/*
 * Shows the open source licenses screen in Compose. It reads an optional title from the intent and
 * checks that both license raw resources exist and are non-empty. It then passes the title and
 * that flag into LicenseContentLambda. Each resource is looked up by name in the package that owns
 * R.id.license_list.
 */
package com.google.android.gms.oss.licenses.v2

import android.content.res.Resources
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import app.license.LicenseContentLambda
import androidx.appcompat.app.AppCompatActivity
import com.calvodex.pmp.R
import java.io.IOException
import java.io.InputStream
import app.compat.HiltInjector

class OssLicensesMenuActivity : AppCompatActivity() {

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HiltInjector.inject(this)

        // Without the extra, title stays null rather than becoming an empty string.
        val title: String? = if (intent.hasExtra("title")) {
            intent.getStringExtra("title")
        } else {
            null
        }
        supportActionBar?.enableHomeUp()

        // Both files are needed; if either is missing or empty, enabled is false.
        val enabled = hasRawResource("third_party_licenses") &&
                hasRawResource("third_party_license_metadata")
        setContent {
            LicenseContentLambda(1, title, enabled).invoke(currentComposer, 0)
        }
    }

    private fun hasRawResource(resourceName: String): Boolean {
        var ins: InputStream? = null
        try {
            ins = resources.openRawResource(
                resources.getIdentifier(
                    resourceName,
                    "raw",
                    resources.getResourcePackageName(
                        R.id.license_list
                    )))
            // A resource that opens but reports zero available bytes counts as absent.
            return ins.available() > 0
        } catch (e: Resources.NotFoundException) {  // openRawResource throws when id isn't found
            return false
        } catch (e: IOException) {
            return false
        } finally { // close in a finally block to save resources
            try {
                ins?.close()
            } catch (ignored: IOException) {}
        }
    }
}
