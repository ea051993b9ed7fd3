/*
 * Shows one personal account as a bottom sheet. onCreate reads the category id, account id and
 * search flag from the arguments, then loads the account from the database into the
 * activity-scoped view model, whose LiveData the view observes. Each emission sets the network
 * state, rebuilds detailItems from the raw JSON using the view model's field definitions, and
 * renders an avatar, field rows and tag chips. The action button sends the raw JSON to the parent
 * fragment manager and closes the sheet, and a result from the add-account flow closes it too.
 */
package com.calvodex.pam360.ui.personal.accounts.details

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.calvodex.pam360.data.model.PersonalAccountDetails
import com.calvodex.pam360.data.model.PersonalFieldType
import com.calvodex.pam360.preferences.LoginPreferences
import com.calvodex.pam360.util.NetworkState
import com.calvodex.pmp.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.BottomSheetPersonalAccountDetailsBinding
import databinding.LayoutDetailItemBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.json.JSONObject
import utils.AppUtils
import utils.ProductVersionProvider

@AndroidEntryPoint
class PersonalAccountDetailsBottomSheet : Hilt_PersonalAccountDetailsBottomSheet() {

    companion object {
        const val DEFAULT_INT_VALUE = 0
    }

    private lateinit var binding: BottomSheetPersonalAccountDetailsBinding

    /**
     * Shared with the activity, so defaultFields, customFields and isAccountDetailsFetched must
     * already be filled when the sheet opens, and their values outlive the sheet.
     */
    private val viewModel by activityViewModels<PersonalAccountDetailViewModel>()

    @Inject
    lateinit var loginPreferences: LoginPreferences

    @Inject
    lateinit var appPreferences: ProductVersionProvider

    /**
     * Rebuilt on every details emission, default fields first and custom fields after, and
     * renderDetails takes the avatar value from that order.
     */
    private val detailItems = arrayListOf<PersonalAccountDetails.FieldDetail>()
    private lateinit var categoryId: String
    private lateinit var accountId: String
    private lateinit var accountDetailsRaw: String
    private var isAdvanceSearch: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The JSON cannot be laid out without fetched field definitions, so the sheet closes.
        // dismiss() does not return from onCreate, so the arguments below are still read.
        if (!viewModel.isAccountDetailsFetched) dismiss()
        requireArguments().let {
            categoryId = it.getString("account_category_id")!!
            accountId = it.getString("account_details_raw")!!
            isAdvanceSearch = it.getBoolean("is_advance_search", false)
            // Runs in the view model's scope, so the query is not cancelled with the sheet.
            // postValue lets the result arrive from whatever thread resumes the coroutine, and a
            // null result becomes the ERROR state in the observer.
            viewModel.viewModelScope.launch {
                viewModel.database.accountDetailsDao()
                    .getAccountDetailsAsync(
                        accountDetailsId = accountId,
                        isAdvanceSearch = isAdvanceSearch
                    ).run {
                        viewModel.accountDetails.postValue(this)
                    }
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetPersonalAccountDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The LiveData belongs to the activity-scoped view model and keeps its last value, so
        // without this call a later sheet's observer would receive this account at once.
        AppUtils.clearLiveData(viewModel.accountDetails)
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart because viewLifecycleOwner exists only after onCreateView, and
        // registering again for the same key replaces the earlier listener.
        parentFragmentManager
            .setFragmentResultListener(
                "personal_add_account_fragment_add_request_key",
                viewLifecycleOwner
            ) { requestKey, _ ->
                if ("personal_add_account_fragment_add_request_key" == requestKey) {
                    dismiss()
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.networkState.observe(
            viewLifecycleOwner,
            Observer {
                // Each known state shows exactly one of loading, error and content, while NOTHING
                // and any other value leave visibility unchanged.
                when (it) {
                    NetworkState.LOADING -> {
                        binding.loadingView.isVisible = true
                        binding.errorView.isVisible = false
                        binding.contentLayout.isVisible = false
                    }

                    NetworkState.LOADED -> {
                        binding.loadingView.isVisible = false
                        binding.errorView.isVisible = false
                        binding.contentLayout.isVisible = true
                    }

                    NetworkState.ERROR -> {
                        binding.loadingView.isVisible = false
                        binding.errorView.isVisible = true
                        binding.contentLayout.isVisible = false
                    }
                    else -> null
                }
            })

        viewModel.accountDetails.observe(viewLifecycleOwner, Observer {
            // The raw JSON is stored before parsing and rendering because both steps read
            // accountDetailsRaw.
            if (it == null) viewModel.networkState.postValue(NetworkState.ERROR)
            else {
                viewModel.networkState.postValue(NetworkState.LOADED)
                accountDetailsRaw = it.rawDetails
                populateDetailItems()
                renderDetails()
            }
        })
    }

    private fun populateDetailItems() {
        detailItems.clear()
        // The JSONObject constructor throws if rawDetails is not a JSON object. Each value is
        // looked up by field name, and a missing key yields "-", e.g. name "username" with
        // {"username":"alpha"} gives "alpha".
        JSONObject(accountDetailsRaw).run {
            // Default fields have no description, so "-" fills it; map is used only to add to
            // detailItems.
            viewModel.defaultFields.map {
                detailItems.add(
                    PersonalAccountDetails.FieldDetail(
                        label = it.label,
                        fieldDescription = "-",
                        type = it.type,
                        value = optString(it.name, "-"),
                        defaultLabel = it.name
                    )
                )
            }
            viewModel.customFields.map {
                detailItems.add(
                    PersonalAccountDetails.FieldDetail(
                        label = it.label,
                        fieldDescription = it.description,
                        type = it.type,
                        value = optString(it.name, "-"),
                        defaultLabel = it.name
                    )
                )
            }

        }
    }

    private fun renderDetails() {

        // Take the first field the avatar value if exists only
        val avatarValue =
            detailItems.firstOrNull().takeIf { detailItems.size >= 1 && !it?.label?.contains("TAGS")!! }

        // The avatar gets the first field's value unless that field's label contains TAGS, in
        // which case "-" is passed, and a PASSWORD first field is passed masked. For example, a
        // first field with value "mail" passes "mail" along with accountId and categoryId.
        AppUtils.setAvatar(
            binding.avatar,
            accountId,
            categoryId,
            if (avatarValue?.type == PersonalFieldType.PASSWORD) {
                "********"
            } else avatarValue?.value ?: "-"
        )
        // In advanced search the button is hidden and its listener also returns early, so the raw
        // details are not sent from there.
        binding.actionButton.visibility = if (isAdvanceSearch) View.GONE else View.VISIBLE
        binding.actionButton.setOnClickListener {

            if (isAdvanceSearch) {
                return@setOnClickListener
            }

            // Whatever listens for this key receives the full raw JSON of the account before the
            // sheet closes.
            parentFragmentManager.setFragmentResult(
                REQUEST_KEY_PERSONAL_ACCOUNT_BOTTOM_SHEET_DETAIL,
                bundleOf("details" to accountDetailsRaw)
            )
            dismiss()
        }
        binding.detailsContainer.run {
            // Cleared first because each emission re-renders, and without this the rows would be
            // appended again.
            removeAllViews()
            detailItems.forEach { item ->
                if (item.label.contains("TAGS")) {
                    // Tag fields are left out here and shown as chips after the loop.
                    return@forEach
                }
                LayoutDetailItemBinding.inflate(
                    layoutInflater,
                    binding.detailsContainer,
                    false
                )
                    .apply {
                        label.text = item.label

                        when (item.type) {
                            PersonalFieldType.PASSWORD -> {
                                // An empty password shows "-" with no toggle. Otherwise the row
                                // starts masked, the toggle's selected state means revealed, and
                                // each click flips between the real value and the mask.
                                if (item.value.isNotEmpty()) {
                                    passwordToggleButton.visibility = View.VISIBLE
                                    // Masks the value and resets the toggle state
                                    val passwordToggle = {
                                        value.text = "********"
                                        passwordToggleButton.isSelected = false
                                    }
                                    passwordToggle()
                                    passwordToggleButton.setOnClickListener {
                                        if (passwordToggleButton.isSelected) {
                                            passwordToggle()
                                        } else {
                                            value.text = item.value
                                            passwordToggleButton.isSelected = true
                                        }
                                    }
                                } else {
                                    value.text = "-"
                                }
                            }

                            PersonalFieldType.CHARACTER -> {
                                // URL values go through AppUtils.setLinkText. Other text loses its
                                // leading spaces and shows "-" if nothing remains, so "  " becomes
                                // "-".
                                if (item.isUrlValue) {
                                    AppUtils.run { value.setLinkText(item.value) }
                                } else {
                                    value.text = item.value.trimStart().ifEmpty {
                                        "-"
                                    }
                                }
                            }

                            else -> value.text = item.value.trimStart().ifEmpty {
                                "-"
                            }
                        }

                        // The button copies item.value as stored, untrimmed and unmasked even
                        // while a password is hidden, and it is made visible only for non-empty
                        // values.
                        if (item.value.isNotEmpty()) {
                            copyButton.visibility = View.VISIBLE
                            copyButton.setOnClickListener {
                                AppUtils.copyToClipboard(
                                    "personal_account_details_label",
                                    item.value
                                )
                            }
                        }

                        addView(root)
                    }
            }
        }

        // Render Tags
        detailItems.firstOrNull {
            it.label.contains("TAGS")
        }?.let { tagItem ->
            ChipGroup(requireContext(), null).run {
                removeAllViews()
                // Only the first TAGS field is used. Its value is split on commas and empty pieces
                // are dropped, so "work, home,," gives the chips "work" and "home" once leading
                // spaces are trimmed.
                val splittedTag = tagItem.value.split(",").filter { it.isNotEmpty() }
                splittedTag.forEach {
                    Chip(this.context, null).apply {
                        isClickable = false
                        isCheckable = false
                        this.text = it.trimStart()
                        addView(this)
                    }
                }
                // The title and chip group are added below the rows only when at least one chip
                // was made, so an empty tag value adds nothing.
                if (childCount != 0) {
                    TextView(requireContext()).apply {
                        TextViewCompat.setTextAppearance(this, R.style.PAMMainTextAppearance_LabelText)
                        ellipsize = TextUtils.TruncateAt.END
                        isSingleLine = true
                        text = getString(R.string.personal_accounts_tags_title)
                    }.also {
                        binding.detailsContainer.addView(it)
                        binding.detailsContainer.addView(this)
                    }
                }
            }
        }

    }
}
