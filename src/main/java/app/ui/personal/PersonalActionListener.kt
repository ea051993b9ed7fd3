/*
 * Click handler for the personal categories screen, where the action code picks what happens: 0
 * turns search on in the view model, 1 locks the section and then goes back, and any other value
 * only triggers back navigation.
 */
package app.ui.personal

import android.view.View
import com.calvodex.pam360.core.zennonix.Personal
import java.util.HashMap

class PersonalActionListener(
    val fragment: PersonalCategoriesFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> fragment.viewModel.searchActive.value = true
            1 -> {
                val personal = Personal.LOCK
                val properties = HashMap<String, String>()
                sj.c_2.a(personal.name, Personal::class.java.simpleName, properties)
                // Both flags are cleared before the back press, which resets this session's
                // passphrase validation and prompt state.
                fragment.personalPreferences.isPassphraseValidatedForThisSession = false
                fragment.personalPreferences.isSwiftLoginEnablePromptShown = false
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            else -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
