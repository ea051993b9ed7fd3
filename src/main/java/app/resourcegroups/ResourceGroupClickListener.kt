/*
 * Handles taps on a resource group row by opening either the group's sub-groups or its resources,
 * depending on whether the listener was built for GROUP or RESOURCE. If the hosting fragment sits
 * in MainActivity, it starts the resource groups activity with the item. If the fragment already
 * sits in ResourceGroupsActivity, it swaps a new fragment into that activity's container and
 * pushes it on the back stack under the group id. A resource tap on an item flagged as a node name
 * only shows a dialog.
 */
package app.resourcegroups

import android.view.View
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import com.calvodex.pam360.ui.MainActivity
import com.calvodex.pam360.ui.resourceGroups.ResourceGroupsActivity
import com.calvodex.pmp.R
import app.ui2.DialogUtils
import resourcegroup.ResourceGroupFragmentType
import app.support.startResourceGroupsActivity

/**
 * A new instance is built for each bound row. The adapter supplies the hosting fragment and node
 * type, and the item supplies the ids and name.
 */
class ResourceGroupClickListener(
    private val adapter: ResourceGroupsAdapter,
    private val resourceGroupDetail: ResourceGroupDetail,
    private val resourceGroupFragmentType: ResourceGroupFragmentType,
) : View.OnClickListener {

    override fun onClick(v: View) {

        when (resourceGroupFragmentType) {

            //Resource Group
            ResourceGroupFragmentType.GROUP -> {
                val fragment = adapter.onItemClickListener.resourceGroupsHelper.fragment
                // Only the exact string "PARENTNODE" marks a parent node. Any other value,
                // including one that differs only in case, counts as not parent.
                val isParentNode = adapter.nodeType == "PARENTNODE"
                // The type of the host activity picks the path. MainActivity starts a new
                // ResourceGroupsActivity flow, and ResourceGroupsActivity replaces the list in
                // place. Any other host falls through the when, so the tap does nothing.
                when (val activity = fragment.requireActivity()) {
                    is MainActivity -> startResourceGroupsActivity(
                        fragment.requireContext(),
                        resourceGroupDetail,
                        ResourceGroupFragmentType.GROUP,
                        isParentNode
                    )

                    is ResourceGroupsActivity -> {
                        // Parent nodes open the owner group, other nodes their own group
                        val groupId =
                            if (isParentNode) resourceGroupDetail.groupOwnerId else resourceGroupDetail.groupId
                        // The child level is always created with node type "GROUPNODE", whatever
                        // the current level's node type was.
                        val subGroupFragment = ResourceGroupsActivity.newResourceGroupsFragment(
                            groupId,
                            null,
                            resourceGroupDetail.groupName,
                            "GROUPNODE",
                            resourceGroupDetail.isNodeName
                        )
                        // Replacing rather than adding keeps one list in the container. Because
                        // the transaction is tagged and added to the back stack under the group
                        // id, Back returns to the previous level. For example, tapping group "12"
                        // pushes an entry named "12".
                        activity.supportFragmentManager.beginTransaction()
                            .replace(activity.binding.container.id, subGroupFragment, groupId)
                            .addToBackStack(groupId)
                            .commit()
                    }
                }
            }

            //Resource
            ResourceGroupFragmentType.RESOURCE -> {

                // Items flagged isNodeName are treated as having no resources, so the tap shows a
                // prompt dialog and navigates nowhere.
                if (resourceGroupDetail.isNodeName) {
                    DialogUtils.showCustomDialog(
                        adapter.onItemClickListener.requireContext(),
                        message = adapter.onItemClickListener.getString(R.string.resource_groups_fragment_node_group_no_resource_prompt)
                    )
                } else {
                    val fragment = adapter.onItemClickListener.resourceGroupsHelper.fragment
                    val isParentNode = adapter.onItemClickListener.nodeType == "PARENTNODE"
                    when (val activity = fragment.requireActivity()) {
                        is MainActivity -> startResourceGroupsActivity(
                            fragment.requireContext(),
                            resourceGroupDetail,
                            ResourceGroupFragmentType.RESOURCE,
                            false // resources open under the item's own group id, as below
                        )

                        is ResourceGroupsActivity -> {
                            // Resources always open under the item's own groupId, never
                            // groupOwnerId. This matches the false flag passed in the MainActivity
                            // branch.
                            val groupId = resourceGroupDetail.groupId
                            val resourcesFragment = ResourceGroupsActivity.newResourceFragment(
                                groupId,
                                resourceGroupDetail.groupName
                            )
                            // This uses the same replace-and-push pattern as group navigation, so
                            // Back from the resource list returns to the group list.
                            activity.supportFragmentManager.beginTransaction()
                                .replace(activity.binding.container.id, resourcesFragment, groupId)
                                .addToBackStack(groupId)
                                .commit()
                        }
                    }
                }

            }
        }

    }

}
