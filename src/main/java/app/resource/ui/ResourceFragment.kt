/*
 * Shows a list of resources, either for a filter chosen from the toolbar or for one resource group
 * named in the arguments, and offers a make-offline button in group mode. Dependencies are
 * injected on attach through a lazily built Hilt component. onCreate then scopes the list view
 * model to this fragment for groups or to the activity otherwise, and onCreateView inflates the
 * binding. onViewCreated wires listeners, adapters and view-lifecycle LiveData observers that need
 * both. Selections go out through the listener taken from the attaching context, and filter picks
 * come back into the view model through selectedFilterIndex.
 */
package app.resource.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.n1_2
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.z_2
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.FragmentComponentImpl
import app.di.UserRoleViewModelFactory
import app.resource.selection.ResourceSelectionListener
import app.resources.filter.ResourceListViewModel
import app.spinner.SpinnerListener
import app.support.ViewExtensions
import app.tasks.FunctionObserver
import app.tasks.ListSummary
import com.calvodex.pam360.core.database.AppInMemoryDatabase
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.core.preferences.SettingsPreferences
import com.calvodex.pmp.R
import app.appupdate.r0_2
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import kotlinx.coroutines.launch
import resourcelist.ResourceAdapter
import resourcelist.StatusCallback
import ui.binding.AbstractResourceBinding

class ResourceFragment : Fragment(), StatusCallback, SpinnerListener, GeneratedComponentManager<Any> {
    /**
     * Created once by initComponentManager and returned from getContext in place of the host
     * context.
     */
    var componentContext: ContextWrapper? = null
    /**
     * Read once when the wrapper is built. When false, getContext returns null once the host
     * context is gone.
     */
    var disableGetContextFix: Boolean = false
    /**
     * Volatile so the unlocked check in generatedComponent sees a manager built on another thread.
     */
    @Volatile
    var componentManager: FragmentComponentManager? = null
    val componentManagerLock = Any()
    /**
     * Fragment.onAttach(Context) also calls the onAttach(Activity) overload, so injectFields runs
     * twice per attach. This flag turns the second call into a no-op.
     */
    var injected: Boolean = false
    var isResourceGroupResources: Boolean = false
    /**
     * Assigned only when an arguments bundle exists. It is read only in group mode, which itself
     * comes from the arguments.
     */
    lateinit var resourceGroupId: String
    lateinit var resourceGroupName: String
    lateinit var resourceViewModel: ResourceListViewModel
    lateinit var binding: AbstractResourceBinding
    lateinit var resourceAdapter: ResourceAdapter
    lateinit var footerAdapter: ListSummary
    var resourceSelectionListener: ResourceSelectionListener? = null
    lateinit var pamStateMachine: UserRoleViewModelFactory
    lateinit var database: AppInMemoryDatabase
    lateinit var organizationPreferences: OrganizationPreferences
    /**
     * Kind-0 collector bound to this fragment, so emitted work lists drive the make-offline button
     * and progress views.
     */
    val makeOfflineStateCollector = ResourceFlowCollector(this, 0)
    /** The same collector, under the name the group's work observation (app.tasks.SuspendTask kind 15) reads. */
    val workInfoCollector: kotlinx.coroutines.flow.FlowCollector<Any?> get() = makeOfflineStateCollector
    /**
     * Registered during construction, because registerForActivityResult must be called before the
     * fragment is created. onResult hands it out only for the favourite passwords filter.
     */
    val launcher = registerForActivityResult(r0_2(4), ResourceEventListener(this))

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val componentContext = this.componentContext
        // The wrapper keeps the first context, so attaching to a different activity later would
        // leave injected objects tied to the old one.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) === activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initComponentManager()
        injectFields()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentManager()
        injectFields()
        // The listener is set only when the host implements the interface. Otherwise it keeps its
        // earlier value, which starts as null.
        if (context is ResourceSelectionListener) {
            this.resourceSelectionListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        var defaultExtras: CreationExtras
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            this.isResourceGroupResources = args.getBoolean("argument_is_resource_group_resources")
            // Any arguments bundle must carry both the group id and the name. A missing key makes
            // getString return null and !! throw.
            this.resourceGroupId = args.getString("argument_resource_group_id")!!
            this.resourceGroupName = args.getString("argument_resource_group_name")!!
        }
        // Group mode scopes the view model to this fragment's store, so each group screen gets its
        // own instance. The other path uses the activity's store and shares it.
        if (this.isResourceGroupResources) {
            val args2 = arguments
            val factory = ResourceViewModelFactory(this, args2, this)
            defaultExtras = defaultViewModelCreationExtras
            val viewModelProvider = ViewModelProvider(viewModelStore, factory, defaultExtras)
            val canonicalName = ResourceListViewModel::class.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key matches the default key ViewModelProvider.get(Class) would build, so this
            // returns the same instance a plain get would.
            this.resourceViewModel = viewModelProvider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName", ResourceListViewModel::class.java)
            // Returning here keeps the activity-scoped path below from replacing the group view
            // model.
            return
        }
        val args3 = arguments
        val owner = requireActivity()
        val factory2 = ResourceViewModelFactory(args3, requireActivity(), this)
        defaultExtras = owner.defaultViewModelCreationExtras
        val viewModelProvider2 = ViewModelProvider(owner.viewModelStore, factory2, defaultExtras)
        val canonicalName2 = ResourceListViewModel::class.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        this.resourceViewModel = viewModelProvider2.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName2", ResourceListViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = AbstractResourceBinding.inflate(inflater, container, false)
        return this.binding.root
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val onGetLayoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated through this inflater get the Hilt context wrapper, so they can reach the
        // fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the filter-list mode has a selected filter worth restoring. Group mode saves
        // nothing.
        if (!this.isResourceGroupResources) {
            outState.putString("saved_state_selected_resource_filter", resourceViewModel.selectedFilter.filterName)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list stays hidden until the observers below deliver data and showEmptyState switches
        // it on.
        binding.resourceRecyclerView.setVisibility(View.GONE)
        if (this.isResourceGroupResources) {
            val backNavButton = binding.backNavButton!!
            backNavButton.setVisibility(View.VISIBLE)
            backNavButton.setOnClickListener(ResourceClickListener(this, 0))
            binding.toolbarButton.setText(this.resourceGroupName)
            binding.toolbarButton.setIcon(null)
            // The offline container is shown only when the organization allows offline caching and
            // the app is not already offline. For example, caching enabled with offlineMode true
            // gives GONE.
            binding.makeOfflineBtnContainer.setVisibility(if (organizationPreferences.isOfflineCacheEnabled && !(resourceViewModel.offlineModeDelegate.settingsPreferences as SettingsPreferences).offlineMode) View.VISIBLE else View.GONE)
        }
        binding.resourceRecyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.swipeToRefresh.setOnRefreshListener(ResourceEventListener(this))
        if (!this.isResourceGroupResources) {
            val filterButton = binding.toolbarButton
            // Outside group mode the toolbar button opens the filter choice. In group mode it only
            // shows the group name.
            filterButton.setOnClickListener(ResourceClickListener(this, 1))
        }
        binding.makeOfflineButton.setOnClickListener(ResourceClickListener(this, 2))
        this.resourceAdapter = ResourceAdapter(this)
        this.footerAdapter = ListSummary(3, this)
        // The summary adapter is appended after the resource rows as a footer.
        binding.resourceRecyclerView.setAdapter(ViewExtensions.withFooter(this.resourceAdapter, this.footerAdapter))
        // Launched in lifecycleScope, so this work is tied to the fragment's lifecycle rather than
        // to the view's.
        lifecycleScope.launch(block = z_2(this, null, 3) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
        val viewModel = resourceViewModel
        val resourceList = viewModel.selectedResourceType
        val viewLifecycleOwner = viewLifecycleOwner
        // ResourceStateObserver kinds 0 to 3 pick the handler for each LiveData. Binding them to
        // viewLifecycleOwner removes them when the view is destroyed, so a recreated view does not
        // collect duplicates.
        val onchange = ResourceStateObserver(this, 0)
        resourceList.observe(viewLifecycleOwner, FunctionObserver(3, onchange))
        val filteredResourceList = viewModel.filteredResources
        val viewLifecycleOwner2 = this.viewLifecycleOwner
        val onchange2 = ResourceStateObserver(this, 1)
        filteredResourceList.observe(viewLifecycleOwner2, FunctionObserver(3, onchange2))
        val sortedResourceList = viewModel.sortedResources
        val viewLifecycleOwner3 = this.viewLifecycleOwner
        val onchange3 = ResourceStateObserver(this, 2)
        sortedResourceList.observe(viewLifecycleOwner3, FunctionObserver(3, onchange3))
        val resourceSummary = viewModel.resourceSummaries
        val viewLifecycleOwner4 = this.viewLifecycleOwner
        val onchange4 = ResourceStateObserver(this, 3)
        resourceSummary.observe(viewLifecycleOwner4, FunctionObserver(3, onchange4))
        val offlineModeLiveData = viewModel.offlineModeDelegate.offlineModeLiveData
        val viewLifecycleOwner5 = this.viewLifecycleOwner
        @Suppress("UNCHECKED_CAST")
        val onchange5 = n1_2(19, this, viewModel) as (Any?) -> Unit
        offlineModeLiveData.observe(viewLifecycleOwner5, FunctionObserver(3, onchange5))
    }

    /**
     * Passes the selected resource to the attached [ResourceSelectionListener]; the result launcher
     * is only handed over for the favourite passwords filter.
     *
     * @param resourceType type of the selected item
     * @param resourceId id of the selected item
     * @param resourceName name of the selected item
     */
    override fun onResult(resourceType: Int, resourceId: String, resourceName: String) {
        val viewModel = resourceViewModel
        val selectedFilter = viewModel.selectedFilter
        val resourceSelectionListener = this.resourceSelectionListener

        // With no listener attached, a selection is silently dropped.
        if (resourceSelectionListener != null) {
            val context = requireContext()
            // For every other filter the listener receives null instead of the launcher.
            val launcher = if (selectedFilter == ResourceFilter.FAVOURITEPASSWORD) @Suppress("UNCHECKED_CAST") (this.launcher as androidx.activity.result.ActivityResultLauncher<android.content.Intent>) else null
            resourceSelectionListener.onResourceSelected(context, resourceId, resourceName, selectedFilter, resourceType, launcher)
        }
    }

    override fun generatedComponent(): Any {
        // Double-checked locking: the lock is taken only while the manager is still unset, and the
        // second check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Wraps the default factory so view models requested without an explicit factory can be
     * supplied by Hilt.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onSpinnerItemSelected(id: Int, spinnerText: String, requestCode: String) {
        // Only the spinner opened with the "resource_filters" request code changes the filter.
        // Other request codes are ignored.
        if (requestCode == "resource_filters") {
            // emit is a suspending call, so it runs in a coroutine. The view model reacts to the
            // new index from selectedFilterIndex.
            lifecycleScope.launch { resourceViewModel.selectedFilterIndex.emit(id) }
        }
    }

    fun initComponentManager() {
        // The wrapper and the flag are built only on the first call. Later calls keep them even if
        // the host context changes.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    /**
     * Injects the dependencies provided by the fragment's generated component, once.
     */
    fun injectFields() {
        if (!injected) {
            injected = true
            // The generated component must be a FragmentComponentImpl, or these casts throw
            // ClassCastException.
            val component = (generatedComponent() as ResourceFragmentInjector) as FragmentComponentImpl
            pamStateMachine = component.syncCoordinatorProvider.get() as UserRoleViewModelFactory
            val singletonComponent = component.singletonComponent
            database = singletonComponent.appInMemoryDatabaseProvider.get() as AppInMemoryDatabase
            organizationPreferences = singletonComponent.organizationPreferencesProvider.get() as OrganizationPreferences
        }
    }

    override fun getContext(): Context? {
        // After detachment this returns null, unless the fix is disabled. In that case the wrapper
        // built at attach time keeps being returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initComponentManager()
        return componentContext
    }

    companion object {
        /**
         * Utility function for displaying empty state UI
         * @param showEmpty true to show empty state, false to show list
         * @param resId icon resource ID
         * @param msg custom message to show
         */
        fun showEmptyState(fragment: ResourceFragment, showEmpty: Boolean, @DrawableRes resId: Int = R.drawable.no_data_image, msg: String? = null) {
            val binding = fragment.binding
            // Exactly one of the empty view and the list is visible after each call.
            binding.emptyView.root.visibility = if (showEmpty) View.VISIBLE else View.GONE
            binding.resourceRecyclerView.visibility = if (!showEmpty) View.VISIBLE else View.GONE
            if (showEmpty) {
                val avatarView = binding.emptyView.avatar
                val msgText = binding.emptyView.message
                avatarView.setImageResource(resId)
                // A null message falls back to the no_data_available string.
                msg?.let { msgText.text = it } ?: msgText.setText(R.string.no_data_available)
            }
        }
    }
}
