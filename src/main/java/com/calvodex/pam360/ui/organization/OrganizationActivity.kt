/*
 * Shows a searchable list of organizations backed by OrganizationViewModel. onCreate inflates the
 * data-bound layout, wires the search and back buttons, and attaches a ResourceService adapter
 * built from the stored organization name. It then observes the view model's list and search flag.
 * The search flag drives the toolbar's search mode, and back presses close search before leaving
 * the screen.
 */
package com.calvodex.pam360.ui.organization

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import bindings.ActivityOrganiztionBinding
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.data.db.OrgDetail
import com.calvodex.pam360.preferences.OrganizationPreferences
import com.calvodex.pmp.R
import javax.inject.Inject
import listeners.BackClickListener
import listeners.ClearSearchClickListener
import listeners.OrgObserver
import organizations.BaseActivity
import organizations.OrgSelectListener
import organizations.ResourceService
import organizations.SearchStateObserver
import organizations.SearchTextListener
import utils.AppUtils

class OrganizationActivity : BaseActivity() {

    private lateinit var binding: ActivityOrganiztionBinding

    lateinit var orgAdapter: ResourceService

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    @Inject
    lateinit var appInMemoryDatabase: AppInMemoryDatabase

    /**
     * Obtained lazily through viewModels(), so the instance and its isSearchActive value outlive
     * configuration changes such as rotation.
     */
    val viewModel: OrganizationViewModel by viewModels()

    var orgDetails: MutableList<OrgDetail>? = null

    var filteredOrgDetails: MutableList<OrgDetail>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit and every later step reads it, so this must run before the
        // listeners, toggleSearchMode or showEmptyView touch any view.
        binding = DataBindingUtil.setContentView(
            this@OrganizationActivity,
            R.layout.activity_organiztion
        )

        val searchDrawable = ResourcesCompat.getDrawable(
            resources,
            R.drawable.ic_search_close,
            null
        )

        binding.orgSearchIcon.setOnClickListener(ClearSearchClickListener(this, 3))
        AppUtils.listener(binding.orgSearchField, searchDrawable, SearchTextListener(this))
        binding.orgAddButton.setOnClickListener(BackClickListener(this, 1))

        // A null search flag counts as false, so a fresh screen opens with the toolbar title
        // showing. A recreated screen restores whatever mode the retained view model still holds.
        toggleSearchMode(viewModel.isSearchActive.value == true)

        // orgAdapter is lateinit and gets its value only here.
        orgAdapter = ResourceService(organizationPreferences.getOrgName(), OrgSelectListener(this))
        binding.orgRecyclerView.adapter = orgAdapter

        viewModel.orgList.observe(this, OrgObserver(this, 1))
        viewModel.isSearchActive.observe(this, SearchStateObserver(this, viewModel))
    }

    override fun onBackPressed() {
        // While searching, back only clears the flag, and the search-state observer can react to
        // that change. A second press then runs the default back behaviour.
        if (viewModel.isSearchActive.value == true) viewModel.isSearchActive.value = false
        else super.onBackPressed()
    }

    // Swaps the organization list for the empty view and fills in its image and message.
    fun showEmptyView(
        isEmpty: Boolean,
        messageRes: Int = R.string.no_search_found,
        imageRes: Int = R.drawable.no_search_image
    ) {
        // The empty view and the list are never visible together.
        binding.emptyView.root.isVisible = isEmpty
        binding.orgRecyclerView.isVisible = !isEmpty
        // Image and message are set only when the empty view is shown; the defaults describe a
        // search with no results.
        if (isEmpty) {
            binding.emptyView.emptyImage.setImageResource(imageRes)
            binding.emptyView.emptyText.setText(messageRes)
        }
    }

    fun toggleSearchMode(isSearchMode: Boolean) {
        // In search mode the title and search icon are hidden and the search field's container
        // takes their place.
        binding.orgToolbarText.isVisible = !isSearchMode
        binding.orgSearchIcon.isVisible = !isSearchMode
        binding.orgSearchContainer.isVisible = isSearchMode
        if (isSearchMode) {
            // The keyboard follows the mode, opening for the search field when search starts and
            // closing when it ends.
            AppUtils.showKeyboard(binding.orgSearchField)
        } else {
            AppUtils.hideKeyboard(binding.orgSearchField)
        }
    }
}
