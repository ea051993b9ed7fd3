/*
 * On the first attach, takes the app component from c() and sets four fields of the fragment from
 * its providers: the in-memory and on-disk databases, and the organization and personal
 * preferences.
 */
package app.tasks

import android.content.Context
import app.di.AppViewModelComponent
import app.search.BaseAdvancedSearchFragment
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import ml.f_2

/** The Hilt base of [PersonalFragment]: its fields come from the fragment component on the first attach. */
abstract class Hilt_PersonalFragment : BaseAdvancedSearchFragment(), ol.b_2 {
    private val componentManager by lazy { f_2(this) }
    private var injected = false

    override fun c(): Any = componentManager.c()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A later attach returns here, so each field keeps the instance it got on the first
        // attach.
        if (injected) return
        injected = true
        val app = (c() as AppViewModelComponent).appComponent
        // The cast holds only for PersonalFragment or a subclass of it; any other subclass of this
        // base would throw here.
        val fragment = this as PersonalFragment
        fragment.inMemoryDatabase = app.appInMemoryDatabaseProvider.get() as AppInMemoryDatabase
        fragment.appDatabase = app.appDatabaseProvider.get() as AppDatabase
        fragment.organizationPreferences = app.organizationPreferencesProvider.get() as OrganizationPreferences
        fragment.personalPreferences = app.personalPreferencesProvider.get() as PersonalPreferences
    }
}
