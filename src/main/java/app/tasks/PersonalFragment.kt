/*
 * Drives the personal accounts tab of an advanced search screen. It builds the account list
 * adapter with a footer, subscribes to the view model's LiveData streams, checks on resume that
 * the personal passphrase session is still valid, and opens a filter bottom sheet. In offline
 * mode, ontimerequest swaps the selected category for a stored one when the current one is not
 * available offline, and toasts the swap on the main thread. Both view models are taken lazily
 * from the hosting activity's store, so their lifetime follows the activity rather than this
 * fragment.
 */
package app.tasks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import app.search.BaseAdvancedSearchFragment

import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.PersonalPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R

import personal.ui.PersonalAccountsAdapter
import app.accounts.detail.PersonalDetailViewModel
import app.accounts.query.OfflineDao
import app.support.withFooter
import app.data.DbUtil
import app.ui.AdvanceSearchFilterFragment
import app.accounts3.AccountDbAction
import app.offline.db.DbQueryFunction
import app.search.AdvancedSearchFragment
import app.paging2.showShortToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PersonalFragment : Hilt_PersonalFragment() {

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    lateinit var inMemoryDatabase: AppInMemoryDatabase
    lateinit var appDatabase: AppDatabase
    lateinit var organizationPreferences: OrganizationPreferences
    lateinit var personalAccountsAdapter: PersonalAccountsAdapter
    lateinit var footerAdapter: ListSummary
    /**
     * ViewModelLazy takes the store, factory and extras producers in that order; ViewModelGetter
     * cases 0, 2 and 1 supply the activity's store, factory and extras respectively.
     */
    val viewModel by ViewModelLazy(CoroutineElement::class, ViewModelGetter(this, 0), ViewModelGetter(this, 2), ViewModelGetter(this, 1))
    /**
     * This is the same activity-scoped lookup, using ViewModelGetter cases 3, 5 and 4.
     */
    val searchViewModel by ViewModelLazy(PersonalDetailViewModel::class, ViewModelGetter(this, 3), ViewModelGetter(this, 5), ViewModelGetter(this, 4))
    lateinit var personalPreferences: PersonalPreferences
    /**
     * The sheet is kept so refreshResults can tell whether one is already showing.
     */
    var advanceSearchFilterFragment: AdvanceSearchFilterFragment? = null

    // In offline mode, replaces the selected category with a stored one when it is not available offline.
    suspend fun ontimerequest() {
        val vm = getViewModel2()
        // With no category selected, the method returns without passing anything to i.
        val ios = vm.selectedCategory.value ?: return
        val mutableStateFlow = vm.selectedCategory
        // Outside offline mode, the current category is passed to i unchanged and no database
        // lookup runs.
        if (!(vm.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) {
            mutableStateFlow.i(ios)
            return
        }
        val displayName: OfflineDao = appDatabase.getResourceDao()
        val id = ios.id
        // This runs AccountDbAction kind 4 for the category id through DbUtil.performSuspending; a
        // true result keeps the current category.
        val f = DbUtil.performSuspending(displayName.database, true, false, AccountDbAction(id, 4)) as Boolean

        if (f) {
            mutableStateFlow.i(ios)
            return
        }
        val fallbackDao: OfflineDao = appDatabase.getResourceDao()
        // Otherwise a fallback category is loaded with DbQueryFunction(10). It may be null, in
        // which case null is still passed to i and no toast is shown.
        var securityGroups = DbUtil.performSuspending(fallbackDao.database, true, false, DbQueryFunction(10)) as PersonalCategoryDetails?
        if (securityGroups != null) {
            // The toast touches the UI, so it is dispatched to Main; SuspendTask2 case 0 names
            // both the old and the new category.
            withContext(Dispatchers.Main) {
                SuspendTask2(0, this@PersonalFragment, ios, securityGroups).invoke(this)
            }
        }
        mutableStateFlow.i(securityGroups)
    }

    override fun onResume() {
        super.onResume()
        // If the passphrase was not validated this session, a prompt is toasted when a context
        // exists, and an AdvancedSearchFragment parent is switched to its first tab.
        val pp = personalPreferences; if (!pp.isPassphraseValidatedForThisSession) { context?.showShortToast(getString(R.string.personal_session_expired_prompt))
            val parent = parentFragment; if (parent is AdvancedSearchFragment) parent.selectFirstTab() }
    }


    override fun getLiveData() = getViewModel2().searchQuery
    override fun getViewModel(): ViewModel = viewModel
    override fun initTabs() {
        // The adapter receives callable references to openAccountsDetails and updateFavourite,
        // cast to plain function types.
        personalAccountsAdapter = PersonalAccountsAdapter(
            SingleArgReference(1, this, PersonalFragment::class.java, "openAccountsDetails",
                "openAccountsDetails(Lcom/calvodex/pam360/core/model/response/PersonalAccountDetails;)V", 0, 0) as (PersonalAccountDetails) -> Unit,
            ReferenceInvoker(2, this, PersonalFragment::class.java, "updateFavourite",
                "updateFavourite(Ljava/lang/String;Z)V", 0, 0) as (String, Boolean) -> Unit
        )
        footerAdapter = ListSummary(0, this)
        // withFooter places ListSummary after the account rows in the same recycler view.
        binding.advanceSearchRecyclerView.adapter = personalAccountsAdapter.withFooter(footerAdapter)

    }

    override fun loadInitialData() {
        val vm = getViewModel2()
        // Every subscription is bound to viewLifecycleOwner, so it ends when the view is destroyed
        // and a recreated view does not gain duplicate observers.
        vm.accountList.observe(viewLifecycleOwner, FunctionObserver(0, PersonalStateObserver(this, 0)))
        vm.categoryList.observe(viewLifecycleOwner, FunctionObserver(0, PersonalNetworkObserver(this, vm, 0)))
        vm.accountNetworkState.observe(viewLifecycleOwner, FunctionObserver(0, PersonalStateObserver(this, 1)))
        vm.accountsPagedList.observe(viewLifecycleOwner, FunctionObserver(0, PersonalStateObserver(this, 2)))
        vm.selectedCategory.observe(viewLifecycleOwner, FunctionObserver(0, PersonalStateObserver(this, 3)))
        vm.categoryNetworkState.observe(viewLifecycleOwner, FunctionObserver(0, PersonalStateObserver(this, 4)))
        vm.searchAccountList.observe(viewLifecycleOwner, FunctionObserver(0, PersonalNetworkObserver(this, vm, 1)))
        vm.clearSearch.observe(viewLifecycleOwner, FunctionObserver(0, PersonalStateObserver(this, 5)))
        vm.globalSearchList.observe(viewLifecycleOwner, FunctionObserver(0, PersonalStateObserver(this, 6)))
        // Changes to offline mode are observed as well, handled by PersonalNetworkObserver with
        // the view model.
        vm.offlineModeDelegate.offlineModeLiveData.observe(viewLifecycleOwner, FunctionObserver(0, PersonalNetworkObserver(vm, this)))

    }

    /**
     * A new sheet is created only when none is held or when the held sheet is no longer added.
     */
    override fun refreshResults() { if (advanceSearchFilterFragment?.isAdded == true) return
        // show adds the sheet to the child fragment manager under a fixed tag; while it stays
        // added, later calls return early instead of stacking sheets.
        advanceSearchFilterFragment = AdvanceSearchFilterFragment().apply { show(this@PersonalFragment.childFragmentManager, "personal_advance_search_filter_bottom_sheet") } }
    /**
     * This returns the same activity-scoped instance as viewModel, typed as CoroutineElement.
     */
    fun getViewModel2(): CoroutineElement = viewModel

    companion object {
        /** The offline category check run when the screen opens (SuspendTask kind 0). */
        @JvmStatic suspend fun resolveCategoryOnOpen(fragment: PersonalFragment) = fragment.ontimerequest()
    }
}
