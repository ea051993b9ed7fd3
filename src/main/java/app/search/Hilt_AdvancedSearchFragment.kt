/*
 * Fills the fragment's fields once, on its first attach: the component from c() supplies the
 * product version helper and the personal preferences through the app component's providers, and a
 * search helper is built over the component's fragment.
 */
package app.search

import android.content.Context
import androidx.fragment.app.Fragment
import app.appupdate.AdvanceSearchHelper
import app.di.AppViewModelComponent
import app.paging2.ProductVersionCompat
import com.calvodex.pam360.core.preferences.PersonalPreferences
import ml.f_2

/** The Hilt base of [AdvancedSearchFragment]: its fields come from the fragment component on the first attach. */
abstract class Hilt_AdvancedSearchFragment : Fragment(), ol.b_2 {
    private val componentManager by lazy { f_2(this) }
    private var injected = false

    override fun c(): Any = componentManager.c()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A later attach returns here, so the fields keep the instances they got the first time.
        if (injected) return
        injected = true
        val component = c() as AppViewModelComponent
        val fragment = this as AdvancedSearchFragment
        fragment.productVersionCompat = component.appComponent.productVersionCompat.get() as ProductVersionCompat
        fragment.personalPreferences = component.appComponent.personalPreferences.get() as PersonalPreferences
        fragment.fragmentHelper = AdvanceSearchHelper(1, component.fragment)
    }
}
