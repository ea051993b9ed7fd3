/*
 * Shows one level of the resource group tree, taking its node type, ids and title from the
 * fragment arguments. It gets a ResourceGroupsViewModel and observes three of its LiveData: the
 * list, the offline-mode flag and the network state. The list goes to a ResourceGroupsAdapter
 * placed ahead of a footer adapter in one concatenated adapter. Pull to refresh and offline-mode
 * changes both reload the same level with the arguments read in onCreate. Injection happens by
 * hand in onAttach, before onCreate runs.
 */
package app.resourcegroups

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.feedback.ResourceGroupsHelper
import app.groups.GroupsBindingBase
import app.tasks.ListSummary
import app.ui2.FooterLoadAdapter
import app.util.ExceptionUtil
import com.calvodex.pam360.core.database.AppDatabase
import com.calvodex.pam360.core.preferences.OrganizationPreferences
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pmp.R

import app.di.AppViewModelComponent
import app.di.SessionViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject

@AndroidEntryPoint
class ResourceGroupsFragment : Fragment(), GeneratedComponentManager<Any> {

    @Inject
    lateinit var database: AppDatabase
    @Inject
    lateinit var organizationPreferences: OrganizationPreferences
    @Inject
    lateinit var offlineStore: FooterLoadAdapter
    @Inject
    lateinit var resourceGroupsHelper: ResourceGroupsHelper
    @Inject
    lateinit var resourceGroupsViewModelFactory: SessionViewModelFactory

    lateinit var binding: GroupsBindingBase

    private lateinit var resourceGroupsViewModel: ResourceGroupsViewModel
    lateinit var resourceGroupsAdapter: ResourceGroupsAdapter
    lateinit var footerAdapter: ListSummary

    var groupId: String? = null
    var groupOwnerId: String? = null
    lateinit var nodeType: String
    private lateinit var groupName: String
    var isNodeName: Boolean = false

    companion object {
        /**
         * Switches between the header's empty view and the list. When the empty view is shown, the
         * recycler is hidden and the header gets the image plus either messageText or the default
         * no-data string.
         */
        @JvmStatic
        fun updateEmptyView(fragment: ResourceGroupsFragment, emptyViewVisibility: Boolean,
                            @DrawableRes imageRes: Int = R.drawable.no_data_image, messageText: String? = null) {
            val binding = fragment.binding
            val viewBinding = binding.headerView
            viewBinding.root.visibility = if (emptyViewVisibility) View.VISIBLE else View.GONE
            binding.resourceGroupsRecyclerView.visibility = if (emptyViewVisibility) View.GONE else View.VISIBLE
            if (emptyViewVisibility) {
                viewBinding.apply {
                    avatar.setImageResource(imageRes)
                    message.apply {
                        messageText?.let {
                            text = it
                        } ?: setText(R.string.no_data_available)
                    }
                }
            }
        }
    }

    // Hilt's generated base for this entry point, written out (no annotation processor runs): the
    // fragment's component comes from its activity's, and the injected fields are set from it once.
    private var componentContext: ContextWrapper? = null
    /**
     * Volatile so that the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The wrapper is made on the first attach and reused on later attaches.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
        }
        if (!injected) {
            injected = true
            // onCreate reads resourceGroupsHelper, so this must have run first, which onAttach's
            // place in the lifecycle ensures.
            val component = generatedComponent() as AppViewModelComponent
            database = component.singletonComponent.appDatabase.get() as AppDatabase
            organizationPreferences = component.singletonComponent.organizationPreferences.get() as OrganizationPreferences
            resourceGroupsHelper = component.workerProvider.get() as ResourceGroupsHelper
            resourceGroupsViewModelFactory = component.auditProvider.get() as SessionViewModelFactory
        }
    }

    /**
     * Returns the component wrapper only while attached; once super.getContext is null, this
     * returns null too.
     */
    override fun getContext(): Context? = if (super.getContext() == null) null else componentContext

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflaters for this fragment's views are cloned onto a component context wrapper.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    /**
     * Double-checked: the manager is created at most once under the fragment's lock, and later
     * calls skip the lock.
     */
    override fun generatedComponent(): Any =
        (componentManager ?: synchronized(this) { componentManager ?: FragmentComponentManager(this).also { componentManager = it } })
            .generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These argument keys match those the view model reads from its SavedStateHandle. nodeType
        // is required: the !! throws if it is missing, and with no arguments at all it stays
        // uninitialised, so reading it in onViewCreated fails.
        arguments?.let {
            isNodeName = it.getBoolean("argument_is_node_name")
            groupId = it.getString("argument_group_id")
            groupOwnerId = it.getString("argument_group_owner_id")
            nodeType = it.getString("argument_node_type")!!
            // Without a name argument, the title falls back to the resource groups title string.
            groupName = it.getString("argument_group_name") ?:getString(R.string.resource_groups_fragment_title)

        }
        // Inside MainActivity the view model is scoped to the activity, elsewhere to this fragment
        resourceGroupsViewModel = if (resourceGroupsHelper.fragment.requireActivity() is MainActivity) {
            // With the activity as owner, one instance and its LiveData are shared by every
            // fragment that requests it this way.
            ViewModelProvider(requireActivity(),
                ResourceGroupsViewModelFactory(arguments, requireActivity(), this))[ResourceGroupsViewModel::class.java]
        } else {
            ViewModelProvider(this,
                ResourceGroupsViewModelFactory(this, arguments, this))[ResourceGroupsViewModel::class.java]
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GroupsBindingBase.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only non-root levels get a back button, which goes back through the activity's
        // dispatcher.
        if (nodeType != "PARENTNODE") {
            binding.navBackBtn.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
        binding.titleView.text = groupName

        binding.refreshLayout.setOnRefreshListener {
            // The empty view shows while the reload runs; the list observer hides it again once a
            // non-empty list arrives.
            updateEmptyView(this, true)
            resourceGroupsViewModel.loadResourceGroups(nodeType, groupId, groupOwnerId,
                isNodeName)
        }

        resourceGroupsAdapter = ResourceGroupsAdapter(this, nodeType)
        footerAdapter = ListSummary(4, this)
        binding.resourceGroupsRecyclerView.adapter =
            ExceptionUtil.concatAdapter(resourceGroupsAdapter, footerAdapter)

        resourceGroupsViewModel.resourceGroupsLiveData.observe(viewLifecycleOwner,
            Observer {
                // Null and empty lists both show the empty view, and submitList still receives the
                // value, so a null clears the adapter.
                if (it.isNullOrEmpty()) {
                    updateEmptyView(this, true)
                } else {
                    updateEmptyView(this, false)
                }
                resourceGroupsAdapter.submitList(it)
            })

        // A LiveData that already holds a value delivers it when observed, so this can start a
        // load right after the one begun by the view model's init.
        resourceGroupsViewModel.offlineModeDelegate.offlineModeLiveData.observe(viewLifecycleOwner,
            Observer {
                // Going on- or offline loads this level again from the matching source.
                if (it != null) resourceGroupsViewModel.loadResourceGroups(nodeType, groupId, groupOwnerId, isNodeName)
            })

        resourceGroupsViewModel.networkStateLiveData.observe(viewLifecycleOwner,
            Observer {
                // A new ResourceGroupsStateObserver is created for each state and handed that
                // state.
                ResourceGroupsStateObserver(this@ResourceGroupsFragment).invoke(it)
            })
    }



}
