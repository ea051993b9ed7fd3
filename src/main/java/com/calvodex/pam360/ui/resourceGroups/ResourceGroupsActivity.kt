/*
 * Hosts one of two screens for a resource group, picked by a fragment-type extra in the launching
 * intent: that group's resources, or its resource groups. onCreate first runs createComponents,
 * which calls the platform onCreate and prepares the Hilt saved-state holder. It then copies the
 * group extras into fields and, on a fresh start only, adds the chosen fragment to the container.
 * Resource selections from hosted fragments come back through onResourceSelected and go to the
 * accounts search launcher. The saved-state holder made at creation is cleared in onDestroy.
 */
package com.calvodex.pam360.ui.resourceGroups

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.ui2.SecureActivity
import bindings.ActivityResourceGroupsBinding
import app.back.ActivityBackHandler
import app.back.ActivityInjector
import com.calvodex.pam360.core.model.ResourceFilter
import com.calvodex.pam360.ui.accounts.AccountsActivity
import com.calvodex.pmp.R
import dagger.hilt.android.internal.managers.ActivityComponentManager
import androidx.databinding.DataBindingUtil
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import accounts.AccountsSearchLauncher
import resourcegroup.ResourceGroupFragmentType
import dagger.hilt.internal.GeneratedComponentManager
import app.resource.selection.ResourceSelectionListener
import app.resourcegroups.ResourceGroupsFragment
import app.resource.ui.ResourceFragment
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

class ResourceGroupsActivity : SecureActivity(), ResourceSelectionListener, GeneratedComponentManager<Any> {

    companion object {

        const val DEFAULT_FRAGMENT_TYPE = 0

        /**
         * Builds a ResourceFragment whose arguments carry a flag marking it as listing one group's
         * resources, with that group's id and name.
         */
        fun newResourceFragment(
            resourceGroupId: String,
            groupName: String
        ) = ResourceFragment().apply {
            arguments = Bundle().apply {
                putBoolean("argument_is_resource_group_resources", true)
                putString("argument_resource_group_id", resourceGroupId)
                putString("argument_resource_group_name", groupName)
            }
        }

        /**
         * Builds a ResourceGroupsFragment from the group extras; the group id and owner id may be
         * null and are stored as-is.
         */
        fun newResourceGroupsFragment(
            groupId: String?,
            groupOwnerId: String?,
            groupName: String,
            nodeType: String,
            isNodeName: Boolean
        ) = ResourceGroupsFragment().apply {
            arguments = Bundle().apply {
                putBoolean("argument_is_node_name", isNodeName)
                putString("argument_group_id", groupId)
                putString("argument_group_owner_id", groupOwnerId)
                putString("argument_group_name", groupName)
                putString("argument_node_type", nodeType)
            }
        }
    }

    /**
     * Kept after creation so onDestroy can clear the same holder.
     */
    @JvmField
    var savedStateHolder: SavedStateHandleHolder? = null

    /**
     * Volatile so the unlocked first check in componentManager() never sees a half-built manager
     * from another thread.
     */
    @Volatile
    @JvmField
    var componentManager: ActivityComponentManager? = null

    /**
     * Set in onCreate from the intent's fragment-type ordinal; it picks which fragment builder
     * runs.
     */
    lateinit var fragmentType: ResourceGroupFragmentType

    lateinit var binding: ActivityResourceGroupsBinding

    @JvmField
    var resourceGroupId: String? = null
    @JvmField
    var resourceGroupOwnerId: String? = null
    lateinit var groupName: String
    lateinit var nodeType: String
    @JvmField
    var isResourceGroupNode: Boolean = false

    @JvmField
    val componentManagerLock = Any()

    @JvmField
    var injected = false

    /**
     * Registered in the constructor so the listener fires once the activity's context exists
     * during creation.
     */
    init {
        addOnContextAvailableListener(ActivityInjector(this, 1))
    }

    // Created lazily with double-checked locking
    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        // Non-null here, because every path above either found it set or set it under the lock.
        return componentManager!!
    }

    /**
     * Stands in for the super.onCreate call, so it must run first in onCreate, before the intent
     * extras or the binding are touched.
     */
    fun createComponents(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val holder = componentManager().savedStateHandleHolder
        savedStateHolder = holder
        // An invalid holder needs the activity's creation extras before use
        if (holder.isInvalid()) {
            holder.setExtras(defaultViewModelCreationExtras)
        }
    }

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    /**
     * Wraps the default factory with Hilt's activity factory so ViewModels requested through this
     * activity go through Hilt.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        createComponents(savedInstanceState)
        val arguments = intent.extras
        if (arguments != null) {
            // The extra is a position in ResourceGroupFragmentType.values(): 1 selects the second
            // constant, a missing key reads as 0, and a value past the last constant throws.
            fragmentType = ResourceGroupFragmentType.values()[arguments.getInt("extra_fragment_type")]
            resourceGroupId = arguments.getString("extra_resource_group_id")
            resourceGroupOwnerId = arguments.getString("extra_resource_group_owner_id")
            // Both the group name and the node type are required; a missing extra throws at the !!
            // here.
            groupName = arguments.getString("extra_resource_group_name")!!
            nodeType = arguments.getString("extra_node_type")!!
            isResourceGroupNode = arguments.getBoolean("extra_is_resource_group_node")
        } else {
            finish()
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_resource_groups)

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = when (fragmentType) {
                // The RESOURCE type requires a group id extra; the GROUP type accepts a null one.
                ResourceGroupFragmentType.RESOURCE -> newResourceFragment(resourceGroupId!!, groupName)
                ResourceGroupFragmentType.GROUP -> newResourceGroupsFragment(
                    resourceGroupId,
                    resourceGroupOwnerId,
                    groupName,
                    nodeType,
                    isResourceGroupNode
                )
            }
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // The group id, possibly null, serves as both the fragment tag and the back-stack
            // entry name.
            transaction.add(binding.container.id, fragment, resourceGroupId)
            transaction.addToBackStack(resourceGroupId)
            transaction.commit()
        }

        // Tied to this activity's lifecycle, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, ActivityBackHandler(this, 2))
    }

    override fun onResourceSelected(
        context: Context,
        resourceId: String,
        resourceName: String,
        resourceFilter: ResourceFilter,
        resourceViewType: Int,
        host: ActivityResultLauncher<Intent>?
    ) {
        // Forwards the selection unchanged, with the optional result launcher the fragment
        // supplied.
        AccountsSearchLauncher.start(context, resourceId, resourceName, resourceFilter, resourceViewType, host)
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHolder?.clear()
    }
}
