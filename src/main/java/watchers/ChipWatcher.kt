package watchers

import app.chips.TotpCallback
import app.personal.accounts.PersonalAccountsAddFragment
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField

/**
 * Keeps a tags field's value in the form's entered values as the chips change (kind 25: the
 * personal account form): the value is the chips joined by commas, an added chip goes last and a
 * removed chip leaves it.
 */
class ChipWatcher(private val kind: Int, private val fragment: PersonalAccountsAddFragment, private val field: PersonalCategoryDefaultField) : TotpCallback {
    private fun chips() = fragment.viewModel.fieldValues[field.name].orEmpty().split(",").filter { it.isNotEmpty() }

    override fun onSuccess(str: String) {
        fragment.viewModel.fieldValues[field.name] = (chips() + str).joinToString(",")
    }

    override fun onError(str: String) {
        fragment.viewModel.fieldValues[field.name] = (chips() - str).joinToString(",")
    }
}
