/*
 * Lists organizations with a search bar, and once one is chosen, clears the in-memory database and
 * restarts MainActivity in a fresh task. onCreate wires clicks, the search field and the adapter
 * to helper callbacks, then observes the view model's orgs, searchActive and networkState
 * LiveData, which drive setSearchMode and updateEmptyState. onOrganizationSelected is a suspend
 * function: the clearing runs on the caller's context, and only navigation moves to the main
 * dispatcher.
 */
package com.calvodex.pam360.feature.organization

import app.back.HiltActivity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import app.back.ActivityBackHandler
import app.ui2.SecureActivity
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.OrgDetail
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R
import app.paging2.ProductVersionCompat
import dagger.hilt.android.AndroidEntryPoint
import app.activity.ActivityHolder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.databinding2.BaseItemBinding
import app.organization.list.OrganizationAdapter
import app.organization.list.OrganizationCallback
import app.organization.list.OrganizationClickListener
import app.organization.list.OrganizationStateCallback
import app.organization.list.OrganizationViewModel
import app.support.attachClearIconWatcher
import app.support.hideKeyboard
import app.support.showKeyboard

@AndroidEntryPoint
class OrganizationActivity : HiltActivity(9) {

    lateinit var binding: BaseItemBinding

    @Inject
    lateinit var productVersionCompat: ProductVersionCompat

    @Inject
    lateinit var organizationPreferences: OrganizationPreferences

    /**
     * Emptied in onOrganizationSelected, so no rows from the previous organization survive the
     * switch.
     */
    @Inject
    lateinit var database: AppInMemoryDatabase
    val viewModel by viewModels<OrganizationViewModel>()

    lateinit var orgAdapter: OrganizationAdapter
    lateinit var filteredList: ArrayList<OrgDetail>
    lateinit var orgList: List<OrgDetail>

    @Inject
    lateinit var organizationHelper: ActivityHolder
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_organiztion)
        val clearIcon =
            resources.getDrawable(R.drawable.ic_search_close, null)

        binding.searchButton.setOnClickListener(OrganizationClickListener(this, 0))
        binding.searchField.attachClearIconWatcher(clearIcon, OrganizationCallback(this, 0))
        binding.button.setOnClickListener(OrganizationClickListener(this, 1))
        // Applies the view model's current search state straight away, so the bar and keyboard
        // match it, for example after a rotation, before the observer below also delivers it.
        setSearchMode(viewModel.searchActive.value == true)

        // The adapter receives the stored organization name, so the current organization can be
        // told apart in the list.
        orgAdapter = OrganizationAdapter(organizationPreferences.orgName, OrganizationCallback(this, 2))

        binding.recycler.adapter = orgAdapter

        viewModel.orgs.observe(this, OrganizationCallback(this, 1))
        viewModel.searchActive.observe(this, OrganizationStateCallback(this, viewModel, 0))
        viewModel.networkState.observe(this, OrganizationStateCallback(this, viewModel, 1))
        onBackPressedDispatcher.addCallback(
            this,
            ActivityBackHandler(this, 6)
        )
    }

    // Drops the cached lists of the organization left, then restarts the main screen.
    suspend fun onOrganizationSelected() {
        database.clearAllTables()
        // Starting and finishing activities must happen on the main thread, so only that step
        // switches dispatcher.
        withContext(Dispatchers.Main) { returnToMain() }
    }

    // Restarts MainActivity as the only activity of a new task.
    fun returnToMain() {
        val activity = organizationHelper.activity
        val intent = Intent(activity, MainActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the task before MainActivity
        // starts, so Back cannot return to a screen from the old organization.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }

    /**
     * For example, updateEmptyState(true) hides the list and shows no_search_image, while a false
     * value leaves the image untouched.
     */
    fun updateEmptyState(isEmpty: Boolean, imageRes: Int = R.drawable.no_search_image) {
        binding.item.root.isVisible = isEmpty
        binding.recycler.isVisible = !isEmpty
        if (isEmpty) {
            binding.item.avatar.setImageResource(imageRes)
        }
    }

    /**
     * Active search hides the title and search button and shows the search container, with the
     * keyboard following the same state.
     */
    fun setSearchMode(searchActive: Boolean) {
        binding.titleText.isVisible = !searchActive
        binding.searchButton.isVisible = !searchActive
        binding.container.isVisible = searchActive

        if (searchActive) {
            binding.searchField.showKeyboard()
        } else {
            binding.searchField.hideKeyboard()
        }
    }
}
