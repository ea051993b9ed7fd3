/*
 * Shows one personal account's fields as rows in a sheet and lets the user reveal, copy, open or
 * scan values. onCreate reads the account from the arguments and asks the activity-scoped view
 * model to fetch it. The personalAccountDetails observer then rebuilds every row through
 * addDetailRow, while other observers react to deletion, row actions and network state. Each row
 * keeps its masked or plain state in the toggle button's selected flag, and the TOTP row's reveal
 * is saved in isTotpShown and replayed after re-creation. The sheet holds one AlertDialog at a
 * time through replaceDialog, and scanJob, which totpJob shares, is cancelled on every pause.
 */
package app.accounts.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import app.databinding.LayoutDetailItemBinding
import app.databinding4.ProfileHeaderBindingBase
import androidx.appcompat.widget.AppCompatTextView
import q5.h_2
import app.paging2.ProductVersionCompat
import app.paging2.clearLiveDataValue
import serialization.PersonalField
import app.support.linkify
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.calvodex.pam360.core.model.PersonalFieldType
import com.calvodex.pam360.core.preferences.LoginPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pam360.util.TotpUtil
import com.calvodex.pmp.R
import javax.inject.Inject
import kotlinx.coroutines.Job

class PersonalAccountDetailsSheet : BaseHiltFragment() {

  lateinit var binding: ProfileHeaderBindingBase
  /** The activity's instance, which the list fills with the category's fields before it opens this sheet. */
  val viewModel: PersonalDetailViewModel by activityViewModels()
  var pendingJob: Job? = null
  private var hasLoaded: Boolean = false

  var scanJob: Job? = null
  @Inject
  lateinit var loginPreferences: LoginPreferences

  @Inject
  lateinit var settingsPreferences: SettingsPreferences

  @Inject
  lateinit var detailsRepository: ProductVersionCompat

  lateinit var categoryId: String
  lateinit var accountId: String
  lateinit var categoryType: String

  private var isAdvanceSearch: Boolean = false
  lateinit var lastDetailBinding: LayoutDetailItemBinding
  /**
   * Whether the TOTP row's code is revealed; it is saved across re-creation and replayed by a
   * click when the row is rebuilt.
   */
  var isTotpShown: Boolean = false

  private var dialog: AlertDialog? = null

  private var isWebAccount: Boolean = false
  /**
   * Set from each TOTP field just before that field's row is built: true when its value is
   * non-empty. The row reads it to choose between a masked value and the configure prompt.
   */
  var isPasswordVisible: Boolean = false
  /**
   * Default code settings: SHA-256, a 30-second period and 6 digits.
   */
  var totpAlgorithm: TotpUtil.Algorithm = TotpUtil.Algorithm.SHA256
  var totpPeriod: Int = 30
  var totpDigits: Int = 6
  /**
   * Passed to processQRScanResult with each scan result; totpSecret reads and writes this same
   * field.
   */
  var searchQuery: String = ""

  /**
   * Copy of the items last delivered by the view model, exposed as fields.
   */
  private val detailFields = ArrayList<PersonalField>()

  /**
   * Registered in a field initializer so the launcher exists before the fragment starts, as the
   * Activity Result API requires. A null contents means the scan was cancelled, so nothing is
   * sent.
   */
  @JvmField val scanLauncher = registerForActivityResult(ScanContract()) {
    val contents = it.contents ?: return@registerForActivityResult
    viewModel.processQRScanResult(contents, accountId, isAdvanceSearch, searchQuery)
  }

  // Shows a value in a detail row; the flag tells whether it is plain text or masked
  private val showFieldValue: (LayoutDetailItemBinding, Boolean, SpannableStringBuilder) -> Unit =
    { itemBinding, isPlainText, value ->
      itemBinding.valueText.text = value
      itemBinding.passwordToggleButton.isSelected = isPlainText
    }
  /** The same setter for the sheet's row listeners. */
  val maskedTextSetter get() = showFieldValue

  /**
   * The category and account ids are required, and a missing one throws at the !!. The type and
   * search flag are optional. newInstance sets only the two ids, so such a sheet gets an empty
   * type and isAdvanceSearch false.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (!viewModel.loaded) {
      dismiss()
    }

    if (savedInstanceState != null) {
      // Restored here, before any view exists, so the TOTP row built later can replay the reveal.
      isTotpShown = savedInstanceState.getBoolean("is_totp_shown", false)
    }

    val b = requireArguments()

    categoryId = b.getString("account_category_id")!!
    categoryType = b.getString("account_category_type", "")

    accountId = b.getString("account_details_raw")!!
    isAdvanceSearch = b.getBoolean("is_advance_search", false)

    // The match ignores case, so "web accounts" also counts; the result is exposed as canShowTotp.
    isWebAccount = categoryType.equals("Web Accounts", true)

    viewModel.fetchAccountDetails(isAdvanceSearch, accountId)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = h_2.f(inflater, R.layout.bottom_sheet_personal_account_details, container, false, null) as ProfileHeaderBindingBase
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // LiveData gives its last value to each new observer, so clearing it here keeps a later view
    // of this sheet from replaying a past deletion result.
    viewModel.accountDeleted.clearLiveDataValue()
    // Dismisses a dialog that is still showing so it does not outlive the view, and drops the
    // reference.
    replaceDialog(null)
  }

  override fun onPause() {
    super.onPause()
    // Cancels barcode parsing or the TOTP ticks, whichever job was stored last, since totpJob
    // writes the same field.
    scanJob?.cancel()
  }

  /**
   * The listener is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
   * Registering again for the same key on each resume replaces the earlier listener. A result from
   * the add screen refetches the account so the rows show the change.
   */
  override fun onResume() {
    super.onResume()
    // bind the fragment result
    parentFragmentManager.setFragmentResultListener(
      "personal_add_account_fragment_add_request_key", viewLifecycleOwner
    ) { _, _ ->
      viewModel.fetchAccountDetails(isAdvanceSearch, accountId)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putBoolean("is_totp_shown", isTotpShown)
    super.onSaveInstanceState(outState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Each PersonalDetailsObserver is told by its kind which stream it serves: 0 for network
    // state, 1 for updated details.
    viewModel.networkState.observe(viewLifecycleOwner, PersonalDetailsObserver(this, 0)::invoke)
    viewModel.updatedDetails.observe(viewLifecycleOwner, PersonalDetailsObserver(this, 1)::invoke)

    viewModel.personalAccountDetails.observe(viewLifecycleOwner) { details ->
      hasLoaded = true
      // Rows are rebuilt from scratch on every delivery, so a refetch after an edit leaves no
      // stale rows, and detailFields is replaced in step.
      detailFields.clear()
      detailFields.addAll(details.items)
      binding.fieldsContainer.removeAllViews()

      details.items.forEach {
        // This must be set before the field's row is built, because addDetailRow reads it.
        if (it.type == PersonalFieldType.TOTP) {
          isPasswordVisible = it.value.isNotEmpty()
        }

        binding.fieldsContainer.addView(addDetailRow(it))
      }
    }

    viewModel.accountDeleted.observe(viewLifecycleOwner) {
      // A result cleared by a closed sheet (onDestroyView) is no deletion and no failure.
      if (it == null) return@observe
      // true means the account was removed, so the sheet closes; false shows the failure dialog.
      if (it) {
        dismiss()
      } else {
        replaceDialog(
          AlertDialog.Builder(requireActivity())
            .setTitle(R.string.personal_accounts_detail_bottom_sheet_fragment_title_failed)
            .setMessage(R.string.personal_accounts_list_fragment_remove_error)
            .setNegativeButton(R.string.res_0x7f130166_confirm_ok, null)
            .create()
        )
        dialog?.show()
      }
    }

    viewModel.accountAction.observe(viewLifecycleOwner) { action ->
      when (action.flag) {
        PersonalFieldAction.FAVORITE -> {
          // Shows whatever dialog replaceDialog last stored, if there is one.
          dialog?.show()
        }
        PersonalFieldAction.TRASH -> {
          replaceDialog(
            AlertDialog.Builder(requireActivity())
              .setTitle(R.string.personal_accounts_detail_bottom_sheet_fragment_title_failed)
              .setMessage(R.string.personal_accounts_list_fragment_remove_error)
              .setNegativeButton(R.string.res_0x7f130166_confirm_ok, null)
              .create()
          )
          dialog?.show()
        }
        PersonalFieldAction.SCAN_FROM_CAMERA -> {
          // Kept in scanJob so onPause can cancel the parsing.
          scanJob = viewModel.parseBarCodeType(action.keySet)
        }
        else -> Unit
      }
    }
  }

  /**
   * Builds one row for a field. The branch on the type's ordinal picks how the value is shown, and
   * the copy button setup after it runs for every branch. The view is inflated against
   * fieldsContainer to get its layout params but is not attached, because the observer adds it.
   */
  private fun addDetailRow(field: PersonalField): View {
    val childBinding = h_2.f(
      layoutInflater, R.layout.layout_detail_item,
      binding.fieldsContainer,
      false, null
    ) as LayoutDetailItemBinding
    val valueText = childBinding.valueText
    val copyButton = childBinding.copyButton
    val totpProgress = childBinding.totpProgress
    val qrButton = childBinding.qrButton
    val passwordToggle = childBinding.passwordToggleButton
    val fieldType = field.type
    val value = field.value

    childBinding.labelText.text = field.label

    // branches follow the ordinal of PersonalFieldType
    when (fieldType.ordinal) {
      // Masked value with a reveal toggle, and the mask is always eight asterisks whatever the
      // value's length. For example, the first click finds the toggle unselected, so reveal is
      // true, the value shows and the toggle becomes selected; the next click masks it again.
      2 -> {
        if (value.isNotEmpty()) {
          passwordToggle.visibility = View.VISIBLE
          showFieldValue(childBinding, false, SpannableStringBuilder("********"))
          passwordToggle.setOnClickListener {
            val reveal = !passwordToggle.isSelected
            showFieldValue(childBinding, reveal, SpannableStringBuilder(if (reveal) value else "********"))
          }
        } else {
          // An empty value gets no toggle listener.
          valueText.text = "-"
        }
      }
      0 -> {
        // Links go through linkify with an empty click action. Other values lose only leading
        // whitespace, so "  abc" shows as "abc" and "   " shows as "-".
        if (field.isLink) {
          valueText.setLinkText(value) { }
        } else {
          val trimmed = value.trimStart()
          valueText.text = if (trimmed.length != 0) trimmed else "-"
        }
      }
      4 -> {
        // Only the most recently built row of this kind is held here.
        lastDetailBinding = childBinding
        // The toggle appears only when the TOTP value was non-empty. Otherwise the row shows the
        // configure prompt and marks itself as plain text.
        passwordToggle.visibility = if (isPasswordVisible) View.VISIBLE else View.GONE
        qrButton.visibility = View.VISIBLE
        totpProgress.isIndeterminate = false
        totpProgress.trackColor = ResourcesCompat.getColor(resources, R.color.dividerColor, null)
        if (isPasswordVisible) {
          showFieldValue(childBinding, false, SpannableStringBuilder("********"))
        } else {
          showFieldValue(
            childBinding,
            true,
            SpannableStringBuilder(getString(R.string.personal_accounts_detail_bottom_sheet_fragment_totp_configure_value))
          )
        }
        // The click starts the code's ticks (app.ui.MultiClickListener kind 23), or stops them and
        // masks the row again, and records the state in isTotpShown.
        passwordToggle.setOnClickListener(app.ui.MultiClickListener(23, childBinding, this))
        // Replays a click to restore a saved reveal. For example, a configured TOTP starts
        // unselected, so the click starts the code and sets isTotpShown true.
        if (isTotpShown) {
          passwordToggle.performClick()
        }
        // The scan result comes back through scanLauncher.
        qrButton.setOnClickListener {
          scanLauncher.launch(ScanOptions())
        }
      }
      else -> {
        // Same trimming and "-" placeholder as the plain-text branch.
        val trimmed = value.trimStart()
        valueText.text = if (trimmed.length != 0) trimmed else "-"
      }
    }

    // TOTP rows never show the copy button, and neither does an empty value.
    if (value.isNotEmpty() && fieldType != PersonalFieldType.TOTP) {
      copyButton.visibility = View.VISIBLE
    }
    // Copies the untrimmed value, with the field label as the clip's label. If getSystemService
    // returns null, nothing is copied.
    copyButton.setOnClickListener {
      requireContext().getSystemService(ClipboardManager::class.java)
        ?.setPrimaryClip(ClipData.newPlainText(field.label, field.value))
    }
    return childBinding.root
  }

  /** The TOTP row's code, refreshed every second while it is shown (app.zennonix.crash.TotpCoroutine kind 1). */
  suspend fun generateTotp() = app.zennonix.crash.TotpCoroutine(1, 0L, this).invoke()

  /**
   * Dismisses the held dialog only if it is showing, then keeps newDialog without showing it; null
   * clears the reference. Callers show the new dialog themselves.
   */
  fun replaceDialog(newDialog: AlertDialog?) {
    dialog?.takeIf { it.isShowing }?.dismiss()
    dialog = newDialog
  }

  // What PersonalDetailsObserver and PersonalActionClickListener read of the sheet.
  val fields get() = detailFields
  val productVersionCompat get() = detailsRepository
  val canShowTotp get() = isWebAccount
  val isReadOnly get() = isAdvanceSearch
  /**
   * These are property references, so reads and writes go straight to the named fields: totpSecret
   * is searchQuery, totpValidity is totpPeriod and totpJob is scanJob.
   */
  var totpSecret by this::searchQuery
  var totpValidity by this::totpPeriod
  var totpJob by this::scanJob
  fun createFieldView(field: PersonalField) = addDetailRow(field)
  fun q0() = dismiss()
  fun d0() = requireActivity()

  companion object {
    /** The sheet for one account of a category, with the arguments onCreate reads. */
    fun newInstance(accountId: String, categoryId: String) = PersonalAccountDetailsSheet().apply {
      arguments = Bundle().apply {
        putString("account_details_raw", accountId)
        putString("account_category_id", categoryId)
      }
    }
  }
}

// The layouts' views under the names this sheet uses, and the link helper.
private val ProfileHeaderBindingBase.root get() = d
private val LayoutDetailItemBinding.root get() = d
private val LayoutDetailItemBinding.valueText get() = fieldValue
private val LayoutDetailItemBinding.labelText get() = fieldLabel
private val LayoutDetailItemBinding.totpProgress get() = progressBar
private val LayoutDetailItemBinding.passwordToggleButton get() = passwordToggle
private fun AppCompatTextView.setLinkText(link: String, onClick: (() -> Unit)?) = linkify(this, link, onClick)
