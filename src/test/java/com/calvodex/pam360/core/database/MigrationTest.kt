/*
 * Builds a version-4 database before the app starts, then logs in, turns on offline mode and
 * expects the offline resource written into that database to be listed. The schema is taken from
 * the CREATE and INSERT statements quoted in the app's generated database source, so the test
 * follows whatever that file holds.
 */
package com.calvodex.pam360.core.database

import android.database.sqlite.SQLiteDatabase
import android.view.View
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import phone.Phone
import phone.PhoneTest
import java.io.File

/** Part G's migrations: a database left at version 4 by an older app opens through 4->5->6 with its resource kept offline. */
class MigrationTest : PhoneTest() {
    @Test
    fun aVersion4DatabaseKeepsItsRows() {
        // The version-4 schema as the older app created it (its AppDatabase_Impl's statements), with one resource made offline.
        val old = File("../src/main/java/com/calvodex/pam360/data/db/AppDatabase_Impl.kt").readText()
        // The file is made at the app's "pmp_db" path before any Phone exists, so the app opens an
        // existing database instead of creating a new one.
        SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("pmp_db").apply { parentFile!!.mkdirs() }, null).use { db ->
            Regex("_db\\.p\\(\"((CREATE|INSERT)[^\"]*)\"\\)").findAll(old).forEach { db.execSQL(it.groupValues[1]) }
            // Resource 90 is then linked to a resource group by the next row.
            db.execSQL("INSERT INTO offline_resources VALUES (?, ?, '', 'Linux', '', '', '', '', '', 'admin')", arrayOf("90", "old-db-01"))
            db.execSQL("INSERT INTO resource_group_resources (ORG_ID, RESOURCE_GROUP_ID, RESOURCE_ID) VALUES (?, ?, ?)", arrayOf("1", "2", "90"))
            // Setting the SQLite user version to 4 is what makes the app treat the file as version
            // 4 and run its migrations when it opens it.
            db.version = 4
        }

        val phone = Phone()
        phone.logIn("admin", "Admin@123")
        assertTrue(phone.waitFor(20) { phone.activity is MainActivity && phone.view<View>(R.id.filtersTextView)?.isShown == true })
        // The fixed three-second wait lets any dialog appear, so it can be dismissed before the
        // menu is tapped.
        phone.waitFor(3) { false }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.dismiss()
        phone.tap(R.id.menuButton)
        phone.waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.offlineModeToggler) != null }
        // The toggler switches the app to offline mode, so the listed resources are read from the
        // migrated database.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.offlineModeToggler)!!.performClick()
        assertTrue(phone.waitFor { phone.find("old-db-01") != null })
    }
}
