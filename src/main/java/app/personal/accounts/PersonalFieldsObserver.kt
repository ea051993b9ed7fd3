/*
 * Observes two streams for the add-account form, with the constructor id choosing the handler: id
 * 0 drives the pull-to-refresh spinner from a network state, and any other id rebuilds the whole
 * form from a category fields response. During a rebuild, default fields other than TOTP become
 * input views, but the last one becomes a chips tags view. Custom fields are then inserted just
 * before that tags view. Every view takes its starting text from viewModel.fieldValues, so user
 * input survives a rebuild only if it was stored there.
 */
package app.personal.accounts

import android.view.View
import app.sshkeys.DispatchLambda
import tasks.ChipsRestoreAction
import watchers.ChipWatcher
import app.paging2.dpToPx
import com.google.android.material.textfield.TextInputLayout
import com.calvodex.pam360.core.model.NetworkState
import com.calvodex.pam360.core.model.PersonalFieldType
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import com.calvodex.pam360.core.model.response.PersonalCategoryFieldsResponse
import com.calvodex.pmp.R
import com.fensaza.views.ChipsView

class PersonalFieldsObserver(private val fragment: PersonalAccountsAddFragment, private val id: Int) : (Any?) -> Unit {
    @Suppress("LongMethod")
    override fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                // A null state counts as not loading, so the spinner stops.
                p1 as NetworkState?
                fragment.binding.swipeToRefresh.isRefreshing = p1 == NetworkState.LOADING
            }

            else -> {
                p1 as PersonalCategoryFieldsResponse
                val fields = p1.defaultFields
                val customFields = p1.customFields.list

                // The views are discarded and rebuilt on each response, so any input not yet in
                // fieldValues is lost.
                fragment.updateTotpStatus()
                fragment.binding.container.removeAllViews()

                // Skip rendering the TOTP field
                val enabledFields = mutableListOf<PersonalCategoryDefaultField>()
                // The match is case-sensitive, so a name containing only lowercase totp is still
                // rendered.
                enabledFields.addAll(fields.filterTo(mutableListOf()) {
                    val isTOTPField = it.name.contains("TOTP")
                    !isTOTPField
                }.toMutableList())

                // Whatever its type, the last remaining default field always becomes the tags
                // view, and all earlier ones become text inputs; with no default fields left, no
                // tags view is added.
                enabledFields.forEachIndexed { index, it ->                    if (index == enabledFields.lastIndex) {
                    val chipsView = fragment.layoutInflater.inflate(R.layout.layout_tags, null)
                    // The padding is 8 dp on top and 100 dp on the bottom, converted to pixels
                    // through dpToPx.
                    val keyMargin = dpToPx(fragment.requireContext(), 8).toInt()
                    chipsView.setPaddingRelative(
                        0,
                        keyMargin,
                        0,
                        dpToPx(fragment.requireContext(), 100).toInt(),
                    )
                    val layout = chipsView.findViewById<TextInputLayout>(R.id.tagsLayout)!!
                    val tagsView = chipsView.findViewById<ChipsView>(R.id.tagsView)!!
                    layout.visibility = View.VISIBLE
                    layout.hint = it.label
                    val tagsVal = fragment.viewModel.fieldValues[it.name]
                    if (!tagsVal.isNullOrEmpty()) {
                        // The stored value is comma-joined, so "a,,b," splits into a, "", b, ""
                        // and the filter keeps only a and b.
                        val tags = tagsVal.split(",").filter { it.isNotEmpty() }
                        // The chips are restored through the view's message queue rather than
                        // right away.
                        tagsView.post(ChipsRestoreAction(tagsView, tags, fragment, 12))
                    }
                    tagsView.mChipWatcher = ChipWatcher(25, fragment, it)
                    chipsView.tag = "tags_view"
                    // The tags view is added last; the custom-field loop inserts before it, and
                    // the click listener reads it as the last child.
                    fragment.binding.container.addView(chipsView)
                } else {
                    // Fails early if the product version helper is not initialized
                    fragment.productVersionCompat
                    val isPassword = it.type == PersonalFieldType.PASSWORD
                    val isNumeric = it.type == PersonalFieldType.NUMERIC
                    val isDate = it.type == PersonalFieldType.DATE
                    // index == 0 is true only for the first default field, while custom fields
                    // always pass true here.
                    val view = fragment.createInputField(
                        it.label,
                        isPassword,
                        isNumeric,
                        isDate,
                        index == 0,
                        it.name,
                    )
                    view.text = fragment.viewModel.fieldValues[it.name] ?: ""
                    view.onTextChanged = DispatchLambda(fragment, index, it) as (String) -> Unit
                    // The name is compared without regard to case, so Email and EMAIL both enable
                    // email validation.
                    val isEmail = it.name.equals("email", ignoreCase = true)
                    if (isEmail) {
                        view.emailValidatorRegex = PersonalAccountsAddFragment.EMAIL_PATTERN
                    }
                    view.emailView = isEmail
                    // Elvis binds tighter than &&, so this reads as (isMandatoryField, or a
                    // passwordFieldPattern match when that is null) and not (category "4" with a
                    // name matching phoneOrTypePattern); the exclusion overrides even an explicit
                    // true.
                    view.mandatory = it.isMandatoryField ?: PersonalAccountsAddFragment.passwordFieldPattern.matches(it.name) && !(fragment.categoryId == "4" && PersonalAccountsAddFragment.phoneOrTypePattern.matches(it.name))
                    fragment.binding.container.addView(view)
                }
                }

                // Custom fields follow the default inputs in view order but come before the tags
                // view.
                customFields.forEachIndexed { index, it ->
                    // Fails early if the product version helper is not initialized
                    fragment.productVersionCompat
                    val view = fragment.createInputField(
                        it.label,
                        it.type == PersonalFieldType.PASSWORD,
                        it.type == PersonalFieldType.NUMERIC,
                        it.type == PersonalFieldType.DATE,
                        true,
                        it.name,
                    )
                    val value = it.value
                    // Trailing commas are trimmed first, so "A,B," gives [A, B] and a drop-down,
                    // while "A," gives [A] and "" gives [""], both treated as a plain default.
                    val dropDownValues = value.trimEnd(',').split(",")
                    if (dropDownValues.size > 1) {
                        view.dropDownView = true
                        view.dropDownList = dropDownValues.toTypedArray()
                        view.text = fragment.viewModel.fieldValues[it.name] ?: ""
                    } else {
                        // A non-empty default is written into fieldValues only when nothing is
                        // stored yet, so the view model holds it even if the user never edits the
                        // field.
                        view.text = fragment.viewModel.fieldValues[it.name] ?: run {
                            if (value.isNotEmpty()) {
                                fragment.viewModel.fieldValues[it.name] = value
                            }
                            value
                        }
                    }
                    view.setHelperText(it.description)
                    view.onTextChanged = androidx.lifecycle.m1_2(fragment, fields, index, it) as (String) -> Unit
                    // Custom fields have no category exclusion, unlike the default fields.
                    view.mandatory = it.isMandatoryField ?: PersonalAccountsAddFragment.passwordFieldPattern.matches(it.name)
                    // Inserting at childCount - 1 keeps the tags view last; with an empty
                    // container the index is -1, which addView treats as appending.
                    fragment.binding.container.addView(view, fragment.binding.container.childCount - 1)
                }
            }
        }
    }
}
