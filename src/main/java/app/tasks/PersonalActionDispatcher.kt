/*
 * Routes one callback value to one of ten actions, chosen by the caseIndex given at construction,
 * with receiver cast to the type that branch needs. Five branches open a detail bottom sheet for a
 * tapped item and pass either ids or a Gson JSON string in the sheet's arguments. Four of those
 * first check that a sheet is not already showing. The other branches forward a chosen category,
 * walk a set to launch coroutines, notify observers of invalidated tables, pass on a throwable, or
 * push an accounts screen onto the back stack. A receiver of the wrong type for its caseIndex
 * fails with ClassCastException at the first cast.
 */
package app.tasks

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.accounts.detail.PersonalAccountDetailsSheet
import app.certificate.detail.CertificateDetailFragment
import certificates.ui.CertsFragment
import events.EventTracker
import app.csr.CsrFragment
import csr.CsrDetailFragment
import app.sshkeys.SshKeysFragment
import app.base.SshKeyDetailFragment
import app.ui.AdvanceSearchFilterFragment
import personal.ui.PersonalAccountsFragment
import app.ui.personal.PersonalCategoriesFragment
import com.calvodex.pam360.core.zennonix.Personal
import com.calvodex.pam360.core.model.CSRListDetail
import com.calvodex.pam360.core.model.CertMeta
import com.calvodex.pam360.core.model.SSHKeyDetail
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.feature.personal.PersonalActivity
import com.calvodex.pam360.feature.personal.PersonalPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * caseIndex is a val, so an instance always takes the same branch, and every value outside 0 to 8
 * falls to the else branch.
 */
class PersonalActionDispatcher(private val receiver: Any, private val caseIndex: Int) : Function1<Any?, Unit> {
    override fun invoke(o: Any?) {
        when (caseIndex) {
            0 -> {
                val details = o as PersonalAccountDetails
                val fragment = receiver as PersonalFragment
                // The view event is recorded before the selected-category check, so it is logged
                // even when no sheet opens.
                EventTracker.addEvent(Personal.VIEW.name, Personal::class.java.simpleName, HashMap())
                val categoryDetails = fragment.viewModel.selectedCategory.value as PersonalCategoryDetails?
                if (categoryDetails != null) {
                    if (fragment.organizationPreferences.isOfflineCacheEnabled) {
                        // The cache write runs on Dispatchers.IO in the view's lifecycle scope, so
                        // it is cancelled if the view is destroyed first, and the sheet is shown
                        // without waiting for it.
                        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            fragment.searchViewModel.saveAccountDetailsAsCache(categoryDetails.id, details)
                        }
                    }
                    // A null category type is sent as an empty string.
                    val categoryType = categoryDetails.type ?: ""
                    val sheet = PersonalAccountDetailsSheet()
                    val bundle = Bundle()
                    bundle.putString("account_category_id", categoryDetails.id)
                    // This key carries only the account id, not serialized details.
                    bundle.putString("account_details_raw", details.id)
                    // true marks the advanced-search path; the accounts-list branch (case 8) sends
                    // false under the same key.
                    bundle.putBoolean("is_advance_search", true)
                    bundle.putString("account_category_type", categoryType)
                    sheet.arguments = bundle
                    sheet.show(fragment.parentFragmentManager, "personal_accounts_detail_bottom_sheet")
                }
            }
            1 -> {
                val details = o as PersonalCategoryDetails
                val receiver = receiver as AdvanceSearchFilterFragment
                // Passes the chosen category to k on selectedCategory and then closes the filter
                // dialog.
                receiver.viewModel.selectedCategory.k(details)
                receiver.dismiss()

            }
            2 -> {
                val booleanValue = o as Boolean
                val receiver = receiver as e1.h_2
                val interactions = receiver.p2
                // When true, only u0 is called. When false, the launches below run and then c() is
                // called on the set and r2 is cleared, whether or not e2 is null.
                if (booleanValue) receiver.u0() else {
                    if (receiver.e2 != null) {
                        // Visits every occupied slot of the set's metadata groups
                        val elements = interactions.c
                        val metadata = interactions.a
                        // The last metadata word is never a group start; with fewer than two
                        // words, lastIndex is negative and no group is scanned.
                        val lastIndex = metadata.size - 2
                        if (lastIndex >= 0) {
                            var index = 0
                            while (true) {
                                var slot = metadata[index]
                                // A group is skipped only when all eight bytes have bit 7 set and
                                // bit 0 clear; such bytes would fail the per-byte check below
                                // anyway, so skipping spares the inner loop.
                                if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                    // count is 8 for every group before lastIndex and 7 at
                                    // lastIndex. With lastIndex 3 and index 2, (2 - 3).inv() is 0
                                    // and the shift gives 0. At index 3, (0).inv() is -1, ushr 31
                                    // gives 1, so count is 7.
                                    val count = 8 - ((index - lastIndex).inv() ushr 31)
                                    for (j in 0 until count) {
                                        // A byte below 0x80 (top bit clear) marks an occupied
                                        // slot; slot is then shifted right by 8 so the next byte
                                        // is tested.
                                        if ((slot and 0xffL) < 0x80L) {
                                            // Group and byte position map to the element array as
                                            // index * 8 + j, so group 2, byte 5 is element 21.
                                            val interaction = elements[(index shl 3) + j] as g1.k
                                            receiver.b0().launch(
                                                block = e1.f_2(receiver, interaction, null, 0) as suspend CoroutineScope.() -> Unit
                                            )
                                        }
                                        slot = slot shr 8
                                    }
                                    // Only the lastIndex group gives a count under 8, so this ends
                                    // the scan after it; a skipped last group ends at the index
                                    // check below instead.
                                    if (count != 8) {
                                        break
                                    }
                                }
                                if (index == lastIndex) {
                                    break
                                }
                                index++
                            }
                        }
                        // r2 gets its own launch with final argument 1, where set members get 0.
                        val current = receiver.r2
                        if (current != null) {
                            receiver.b0().launch(
                                block = e1.f_2(receiver, current, null, 1) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                    // This is called only after the loop has read every element.
                    interactions.c()
                    receiver.r2 = null
                }
            }
            3 -> {
                val meta = o as CertMeta
                val receiver = receiver as CertsFragment
                // A sheet opens only when none is stored or the stored one is not added, since
                // isAdded != true treats a null sheet like a detached one; a call while a sheet is
                // showing does nothing.
                if (receiver.certDetailsSheet?.isAdded != true) {
                    val certId = meta.certId
                    val commonName = meta.commonName
                    val sheet = CertificateDetailFragment()
                    val bundle = Bundle()
                    bundle.putLong("arg_cert_id", certId)
                    bundle.putString("arg_cert_name", commonName)
                    sheet.arguments = bundle
                    // Stored so that later calls can run the isAdded check against it.
                    receiver.certDetailsSheet = sheet
                    sheet.show(
                        receiver.childFragmentManager,
                        "tag_cert_details_bottom_sheet_dialog"
                    )
                }
            }
            4 -> {
                val invalidatedTableIds = o as Set<Int>
                val receiver = receiver as l7.p_2
                // Observers are copied while lock d is held and notified after it is released, so
                // no callback runs under the lock.
                val lock = receiver.d
                lock.lock()
                val observers = try {
                    receiver.c.values.toList()
                } finally {
                    lock.unlock()
                }
                // Notifies each observer about the invalidated tables it watches
                for (state in observers as Iterable<l7.w_2>) {
                    val params = state.b
                    // Maps invalidated ids to names. With ids [3, 7], names ["a", "b"] and
                    // invalidated {7}, the result is {"b"}. A single watched id yields the whole
                    // set d when it matches, and no ids yield an empty set.
                    val invalidated: Set<String> = when {
                        params.isEmpty() -> setOf()
                        params.size > 1 -> buildSet {
                            params.forEachIndexed { i, id -> if (id in invalidatedTableIds) add(state.c[i]) }
                        }
                        params[0] in invalidatedTableIds -> state.d
                        else -> setOf()
                    }
                    // Observers with nothing invalidated are not called.
                    if (invalidated.isNotEmpty()) {
                        state.a.a(invalidated)
                    }
                }

            }
            5 -> {
                val detail = o as CSRListDetail
                val receiver = receiver as CsrFragment
                if (receiver.csrDetailSheet?.isAdded != true) {
                    // The detail travels as a Gson JSON string, with the same guard and stored
                    // sheet as the certificate branch.
                    val csrDetailsString = receiver.networkUtils.buildGson().toJson(detail, CSRListDetail::class.java)
                    val sheet = CsrDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("arg_csr_list_detail", csrDetailsString)
                    sheet.arguments = bundle
                    receiver.csrDetailSheet = sheet
                    sheet.show(receiver.childFragmentManager, "tag_csr_list_detail_bottom_sheet")
                }

            }
            6 -> {
                val detail = o as SSHKeyDetail
                val receiver = receiver as SshKeysFragment
                if (receiver.sshKeyDetailSheet?.isAdded != true) {
                    // Same pattern as the CSR branch: the key detail is serialized to JSON and the
                    // sheet is stored before it is shown.
                    val hostDetailsString = receiver.gsonProvider.buildGson().toJson(detail, SSHKeyDetail::class.java)
                    val sheet = SshKeyDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("arg_ssh_key_detail", hostDetailsString)
                    sheet.arguments = bundle
                    receiver.sshKeyDetailSheet = sheet
                    sheet.show(receiver.childFragmentManager, "tag_ssh_key_detail_bottom_sheet")
                }

            }
            7 -> {
                // A null cause is passed on unchanged.
                val cause = o as Throwable?
                (receiver as rl.r1).l(cause)

            }
            8 -> {
                val details = o as PersonalAccountDetails
                val receiver = receiver as PersonalAccountsFragment
                EventTracker.addEvent(Personal.VIEW.name, Personal::class.java.simpleName, HashMap())
                // Caching needs the offline cache enabled and offline mode off; case 0 checks only
                // the cache setting.
                if (receiver.organizationPreferences.isOfflineCacheEnabled &&
                    !(receiver.viewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode
                ) {
                    // This scope is created here and bound to no lifecycle, so the write keeps
                    // running after the fragment goes away.
                    CoroutineScope(Dispatchers.IO).launch {
                        receiver.viewModel.saveAccountDetailsAsCache(receiver.personalCategoryDetails.id, details)
                    }
                }
                val categoryId = receiver.personalCategoryDetails.id
                val accountId = details.id
                val categoryType = receiver.personalCategoryDetails.type ?: ""
                // The sheet and bundle are built on every call, but the sheet is shown only if
                // parentFragmentManager holds no fragment with this tag.
                val sheet = PersonalAccountDetailsSheet()
                val bundle = Bundle()
                bundle.putString("account_category_id", categoryId)
                bundle.putString("account_details_raw", accountId)
                bundle.putBoolean("is_advance_search", false)
                bundle.putString("account_category_type", categoryType)
                sheet.arguments = bundle
                if (receiver.parentFragmentManager.findFragmentByTag("personal_accounts_detail_bottom_sheet") == null) {
                    receiver.personalAccountDetailsBottomSheet = sheet
                    receiver.personalAccountDetailsBottomSheet.show(
                        receiver.parentFragmentManager,
                        "personal_accounts_detail_bottom_sheet"
                    )
                }
            }
            else -> {
                // Every caseIndex above 8 lands here.
                val details = o as PersonalCategoryDetails
                val presenter = (receiver as PersonalCategoriesFragment).activity as PersonalPresenter
                with(presenter as PersonalActivity) {
                    val transaction = supportFragmentManager.beginTransaction()
                    val containerId = binding.overlay.id
                    val detailsString = networkUtils.buildGson().toJson(details, PersonalCategoryDetails::class.java)
                    val accountsFragment = PersonalAccountsFragment()
                    val bundle = Bundle()
                    bundle.putString("arg_category_details", detailsString)
                    accountsFragment.arguments = bundle
                    // replace swaps out whatever is in the overlay container, and addToBackStack
                    // lets back navigation restore it.
                    transaction.replace(containerId, accountsFragment, null)
                    transaction.addToBackStack("accounts_fragment")
                    transaction.commit()
                }

            }
        }
    }
}
