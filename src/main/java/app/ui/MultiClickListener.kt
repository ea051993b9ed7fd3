/*
 * Routes click events for many screens through one View.OnClickListener. Each instance holds an
 * integer type, a target and a payload, and onClick picks a branch by type, casts target and
 * payload to the classes that branch expects, and calls into them. Most branches take a few
 * shapes: list adapters pass the clicked item to their click callbacks, search bindings clear
 * their field and leave search mode, and form screens hide the keyboard or move focus before
 * running an action. Login branches validate fields before starting network work, and any type not
 * listed falls to the update-dialog branch. Private extension properties at the end map the names
 * the branches use onto members of the fragments, bindings and update data.
 */
package app.ui

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.accounts.detail.PersonalAccountDetailsSheet
import app.auth.binding.LoginBindingBase
import app.auth.binding.SamlBindingBase
import app.auth.binding.ServerSetupBindingBase
import app.base2.SearchFilterAdapter
import app.bindings.SearchBindingBase
import app.ui.personal.PersonalCategoryAdapter as CategoryAdapter
import app.csr.CsrFragment
import app.csr.CsrListAdapter
import app.databinding.LayoutDetailItemBinding
import app.kmp.create.CreateKmpFragment
import app.kmp.create.CreateKmpFragmentAction
import app.login.LoginScreen
import app.login2.LoginFragment
import app.login2.PassphraseFragment
import app.login2.IntTag
import app.login2.SamlLoginFragment
import app.organization.list.OrganizationAdapter
import app.paging2.clearText
import app.paging2.matchesRegex
import app.qrscanner.ClickListener
import app.sshkeys.SshKeyAdapter
import app.sshkeys.SshKeysFragment
import app.spinner.SpinnerItemAdapter
import app.spinner.SpinnerViewHolder
import app.support.copyToClipboard
import app.support.getPrimaryTextColor
import app.support.hideKeyboard
import app.support.showError
import certificates.ui.CertsAdapter
import certificates.ui.CertsFragment
import com.google.android.material.button.MaterialButton
import com.calvodex.pam360.core.zennonix.TOTP
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.core.model.SSHKeyDetail
import com.calvodex.pam360.core.model.response.CustomFieldDetail
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.model.response.ResourceMeta
import com.calvodex.pmp.R
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import app.attachment.FeedbackAttachment
import domain.search.DomainAdvancedSearchFilter
import im.u_2
import im.a
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import personal.ui.PersonalAccountsAdapter
import resourcelist.ResourceViewHolder
import ui.accountdetails.AccountDetailBottomSheet
import ui.accountdetails.ResourceDetailBottomSheet
import ui.binding2.CertificateFormBinding
import androidx.appcompat.app.AlertDialog
import app.update.UpdateAlertDialogFragment

/**
 * type selects the branch, and target and payload must be instances of the classes that branch
 * casts to. A mismatch is not caught at construction; it throws ClassCastException when the view
 * is clicked. For example, type 3 needs a CertsAdapter target and a CertMeta payload.
 */
class MultiClickListener(val type: Int, val target: Any, val payload: Any) :
    View.OnClickListener {
    /**
     * v is used only by type 19, which passes it on to the payload's own listener.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Type 0 listeners are created by PersonalCategoryAdapter.bindItem, once per bound
                // row.
                val adapter: PersonalCategoryAdapter = target as PersonalCategoryAdapter
                val item: PersonalCategoryDetails = payload as PersonalCategoryDetails
                adapter.itemClickListener2(item)
            }

            1 -> {
                val adapter: SpinnerItemAdapter = target as SpinnerItemAdapter
                val item: SpinnerViewHolder = payload as SpinnerViewHolder
                // The position is read at click time, not bind time, so it reflects later moves;
                // it can be RecyclerView.NO_POSITION if the holder is no longer bound. A null
                // clickListener makes the click do nothing.
                adapter.clickListener?.invoke(item.bindingAdapterPosition)
            }

            2 -> {
                val viewHolder: ResourceViewHolder = target as ResourceViewHolder
                val item: ResourceMeta = payload as ResourceMeta
                // A null account count is passed on as 0.
                viewHolder.itemClickListener.onResult(
                    item.noOfAccounts ?: 0, item.resourceId, item.resourceName
                )
            }

            3 -> {
                // Types 3, 10, 16, 18, 22 and 26 share this shape: the bound item is handed to the
                // adapter's click callback unchanged.
                val adapter: CertsAdapter = target as CertsAdapter
                val item: CertMeta = payload as CertMeta
                adapter.clickListener.invoke(item)
            }

            4 -> {
                val binding: SearchBindingBase = target as SearchBindingBase
                val fragment: CertsFragment = payload as CertsFragment
                // Types 4, 11 and 17 share this shape and differ only in which fragment leaves
                // search mode.
                binding.searchField.setText("")
                fragment.setSearchMode(false)
            }

            5 -> {
                // Types 5, 6, 8 and 9 run the same two steps, so the action runs after the
                // keyboard hide has been requested.
                val f: CreateKmpFragment = target as CreateKmpFragment
                val a: CreateKmpFragmentAction = payload as CreateKmpFragmentAction
                f.hideKeyboard()
                a.invoke()
            }

            6 -> {
                val f: CreateKmpFragment = target as CreateKmpFragment
                val a: CreateKmpFragmentAction = payload as CreateKmpFragmentAction
                f.hideKeyboard()
                a.invoke()
            }

            7 -> {
                val b: CertificateFormBinding = target as CertificateFormBinding
                val a: CreateKmpFragmentAction = payload as CreateKmpFragmentAction
                // This type moves focus to the validity field's layout instead of hiding the keyboard.
                b.validityLayout.requestFocus()
                a.invoke()
            }

            8 -> {
                val f: CreateKmpFragment = target as CreateKmpFragment
                val a: CreateKmpFragmentAction = payload as CreateKmpFragmentAction
                f.hideKeyboard()
                a.invoke()
            }

            9 -> {
                val f: CreateKmpFragment = target as CreateKmpFragment
                val a: CreateKmpFragmentAction = payload as CreateKmpFragmentAction
                f.hideKeyboard()
                a.invoke()
            }

            10 -> {
                val adapter: CsrListAdapter = target as CsrListAdapter
                val item: CSRListDetail = payload as CSRListDetail
                adapter.clickListener.invoke(item)
            }

            11 -> {
                val binding: SearchBindingBase = target as SearchBindingBase
                val fragment: CsrFragment = payload as CsrFragment
                binding.searchField.setText("")
                fragment.setSearchMode(false)
            }

            12 -> {
                val fragment: LoginFragment = target as LoginFragment
                val binding: ServerSetupBindingBase = payload as ServerSetupBindingBase
                // Validation reads the fragment's own server setup view, while the values
                // submitted at the end are read from the payload binding.
                val loginBinding: ServerSetupBindingBase = fragment.binding.serverDetailView
                val serverEditText = loginBinding.serverNameField
                val orgNameEditText = loginBinding.organizationField
                val serverEditTextLayout = loginBinding.serverNameLayout
                val orgNameTextLayout = loginBinding.organizationLayout
                // Checks run in order: server name present, https scheme, organization present,
                // organization pattern. The first failure sets an error on its layout, and nothing
                // is fetched unless all checks pass.
                if (serverEditText.text!!.trim().isBlank()) {
                    serverEditTextLayout.isErrorEnabled = true
                    serverEditTextLayout.error =
                        fragment.getString(R.string.edit_text_mandatory_message)
                } else {
                    val url = loginBinding.serverNameField.text!!.trim().toString()
                    // An IllegalArgumentException raised while processing the URL text yields
                    // null. A null result then fails the comparison below, so that input gets the
                    // scheme error.
                    val serverUrl = try {
                        u_2().apply { e(null, url) }.b()
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                    // Any result other than exactly "https", including null, takes the scheme
                    // error branch.
                    if (serverUrl?.a != "https") {
                        serverEditTextLayout.isErrorEnabled = true
                        serverEditTextLayout.error =
                            fragment.getString(R.string.login_fragment_servername_scheme_error_message)
                    } else {
                        if (orgNameEditText.text.isNullOrBlank()) {
                            orgNameTextLayout.isErrorEnabled = true
                            orgNameTextLayout.error =
                                fragment.getString(R.string.edit_text_mandatory_message)
                        } else {
                            // The pattern is applied only while the organization layout is
                            // visible. The field still has to be non-blank to reach this point.
                            if (orgNameTextLayout.isVisible) {
                                val name = orgNameEditText.text!!.trim().toString()
                                // The name must start and end with a letter or digit, with
                                // letters, digits, underscores or hyphens between. So "my-org"
                                // passes, while "-org" fails and so does "a", because the pattern
                                // needs at least two characters.
                                if (!name.matchesRegex("^[A-Za-z0-9][A-Za-z0-9_-]*[A-Za-z0-9]$")) {
                                    orgNameTextLayout.isErrorEnabled = true
                                    orgNameTextLayout.error =
                                        fragment.getString(R.string.login_fragment_org_name_error_message)
                                    // This return leaves onClick entirely, so the stage, the
                                    // stored organization and the fetch are all skipped.
                                    return
                                }
                            }
                            // The stage is set to USER_LOGIN before fetchServerDetails is called.
                            fragment.viewModel.loginStage = LoginScreen.USER_LOGIN
                            // This stores the trimmed text from the payload binding, matching
                            // the validated value.
                            fragment.organizationPreferences.loggedInOrgUrlName =
                                binding.organizationField.text.toString().trim()
                            fragment.viewModel.fetchServerDetails(
                                binding.serverNameField.text!!.trim().toString()
                            )
                        }
                    }
                }
            }

            13 -> {
                val fragment: LoginFragment = target as LoginFragment
                val binding: LoginBindingBase = payload as LoginBindingBase
                val secondFactorBinding = fragment.binding.userLoginView
                // The username is checked before the password, so at most one of the two errors is
                // shown per click. Both checks read the fragment's user login view.
                if (secondFactorBinding.userNameField.text.isNullOrBlank()) {
                    secondFactorBinding.userNameLayout.showError(fragment.getString(R.string.edit_text_mandatory_message))
                } else if (secondFactorBinding.passwordField.text.isNullOrBlank()) {
                    secondFactorBinding.passwordLayout.showError(fragment.getString(R.string.edit_text_mandatory_message))
                } else {
                    binding.passwordField.hideKeyboard()
                    val viewModel = fragment.viewModel
                    // The job is launched in viewModelScope on the IO dispatcher, so it is
                    // cancelled with the view model rather than the fragment. It is kept as
                    // authenticationJob so it can be reached later.
                    viewModel.authenticationJob =
                        viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.authenticate() }
                }
            }

            14 -> {
                val f: PassphraseFragment = target as PassphraseFragment
                val b: MaterialButton = payload as MaterialButton
                // Puts the passphrase screen into forgot mode. It sets the argument flag and the
                // FORGOT event, shows the re-enter field, and switches the hint and button text to
                // the new-passphrase and save strings. It then clears the typed text and hides the
                // clicked button itself.
                f.arguments = Bundle().apply { putBoolean("arg_passphrase_forgot_event", true) }
                f.passphraseViewModel.passphraseEvent = IntTag.FORGOT
                f.binding.reEnterPassphraseLayout.visibility = View.VISIBLE
                f.binding.passphraseLayout.hint =
                    f.getString(R.string.passphrase_fragment_new_passphrase_edittext_hint)
                f.binding.passphraseField.clearText()
                f.binding.submitButton.setText(R.string.save_button_text)
                b.visibility = View.GONE
            }

            15 -> {
                val b: SamlBindingBase = target as SamlBindingBase
                val f: SamlLoginFragment = payload as SamlLoginFragment
                // Reloads the SAML web view, then calls showState with null and false.
                b.samlWebView.reload()
                f.showState(null, false)
            }

            16 -> {
                val adapter: SshKeyAdapter = target as SshKeyAdapter
                val item: SSHKeyDetail = payload as SSHKeyDetail
                adapter.itemClickListener.invoke(item)
            }

            17 -> {
                val binding: SearchBindingBase = target as SearchBindingBase
                val fragment: SshKeysFragment = payload as SshKeysFragment
                binding.searchField.setText("")
                fragment.setSearchMode(false)
            }

            18 -> {
                val adapter: OrganizationAdapter = target as OrganizationAdapter
                val item: OrgDetail = payload as OrgDetail
                adapter.itemClickListener.invoke(item)
            }

            19 -> {
                (payload as ClickListener).onClick(v)
                (target as rc.k).a(1)
            }

            20 -> {
                val fragment: AccountDetailBottomSheet = target as AccountDetailBottomSheet
                val item: CustomFieldDetail = payload as CustomFieldDetail
                // Passes the custom field's label and value to copyToClipboard. requireContext
                // throws IllegalStateException if the sheet is not attached. Type 21 does the same
                // from the resource detail sheet.
                fragment.requireContext()
                    .copyToClipboard(item.customFieldLabel, item.customFieldValue)
            }

            21 -> {
                val fragment: ResourceDetailBottomSheet = target as ResourceDetailBottomSheet
                val item: CustomFieldDetail = payload as CustomFieldDetail
                fragment.requireContext()
                    .copyToClipboard(item.customFieldLabel, item.customFieldValue)
            }

            22 -> {
                val adapter: PersonalAccountsAdapter = target as PersonalAccountsAdapter
                val item: PersonalAccountDetails = payload as PersonalAccountDetails
                adapter.itemClickListener.invoke(item)
            }

            23 -> {
                val binding: LayoutDetailItemBinding = target as LayoutDetailItemBinding
                val fragment: PersonalAccountDetailsSheet = payload as PersonalAccountDetailsSheet
                val passwordToggle = binding.passwordToggle
                val fieldValueTextView = binding.fieldValue
                val copyButton = binding.copyButton
                val progressBar = binding.progressBar
                // The toggle's current selected state decides the direction: unselected starts
                // showing the TOTP, and selected stops it.
                if (!passwordToggle.isSelected) {
                    fragment.isTotpShown = true
                    progressBar.visibility = View.VISIBLE
                    copyButton.visibility = View.VISIBLE
                    // sj.c_2.a receives the PERSONAL_GENERATED name, the simple class name "TOTP"
                    // and an empty map.
                    sj.c_2.a(
                        TOTP.PERSONAL_GENERATED.name,
                        TOTP::class.java.simpleName,
                        HashMap<String, String>()
                    )
                    // The generation job is kept in scanJob so the other branch can cancel it.
                    // Because it runs in the fragment's lifecycleScope, it also ends when that
                    // lifecycle is destroyed.
                    fragment.scanJob =
                        fragment.lifecycleScope.launch { fragment.generateTotp() }
                } else {
                    fragment.isTotpShown = false
                    progressBar.visibility = View.GONE
                    copyButton.visibility = View.GONE
                    // scanJob may be null, in which case nothing is cancelled. The text color and
                    // animation are then reset, and the mask "********" is written through
                    // maskedTextSetter with false.
                    fragment.scanJob?.cancel()
                    fieldValueTextView.setTextColor(fragment.requireContext().getPrimaryTextColor())
                    fieldValueTextView.clearAnimation()
                    fragment.maskedTextSetter.invoke(binding, false, SpannableStringBuilder("********"))
                }
            }

            24 -> {
                val activity: IZAFeedbackActivity = target as IZAFeedbackActivity
                val item: FeedbackAttachment = payload as FeedbackAttachment
                // The attachment is removed from the view model before refreshAttachments is
                // called with the header and list views.
                activity.viewModel.attachments.remove(item)
                activity.refreshAttachments(activity.attachmentHeader, activity.attachmentsList)
            }

            25 -> {
                // CategoryAdapter is the base class imported under an alias from app.ui.personal,
                // not the subclass used by type 0. Here its own itemClickListener is called.
                val adapter: CategoryAdapter = target as CategoryAdapter
                val item: PersonalCategoryDetails = payload as PersonalCategoryDetails
                adapter.itemClickListener(item)
            }

            26 -> {
                val adapter = target as SearchFilterAdapter
                val item: DomainAdvancedSearchFilter = payload as DomainAdvancedSearchFilter
                adapter.itemClickListener.invoke(item)
            }

            else -> {
                // Every type not listed above, including negative ones, lands here and expects the
                // update dialog fragment and its AlertDialog.
                val self = target as UpdateAlertDialogFragment
                val dialog = payload as AlertDialog
                // updateData is fetched through getUpdateData() on each access and asserted
                // non-null. A null value throws NullPointerException before anything else runs.
                zj.l.f(self.requireActivity(), self.updateData!!)
                zj.l.g(
                    self.updateData!!.c, zj.k.UPDATE_CLICKED
                )
                // The dialog stays open only when the option is exactly "3". Any other option,
                // such as "1", dismisses it after both calls above have run.
                if (self.updateData!!.Y != "3") {
                    dialog.dismiss()
                }
            }
        }
    }
}

// The passphrase screen's view model and views under the names type 14 uses.
private val PassphraseFragment.passphraseViewModel get() = viewModel
private val app.auth.binding.PassphraseFormBindingBase.reEnterPassphraseLayout get() = passwordInputLayout
private val app.auth.binding.PassphraseFormBindingBase.passphraseLayout get() = userInputLayout
private val app.auth.binding.PassphraseFormBindingBase.passphraseField get() = userInput
private val app.auth.binding.PassphraseFormBindingBase.submitButton get() = passwordButton

// Snackbar's action click ends with the library's dispatchDismiss(DISMISS_EVENT_ACTION), which is protected: dismiss() hands on to it.
private fun rc.k.a(event: Int) = dismiss()

// The update alert's data under R8's names (the update click): its id and option.
private val UpdateAlertDialogFragment.updateData get() = getUpdateData()
private val app.update.AppUpdateAlertData.c get() = updateId
private val app.update.AppUpdateAlertData.Y get() = option
