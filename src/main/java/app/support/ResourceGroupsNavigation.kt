/*
 * Builds an Intent for ResourceGroupsActivity carrying the group's identifying extras and starts
 * it from the given context.
 */
package app.support

import android.content.Context
import android.content.Intent
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import com.calvodex.pam360.ui.resourceGroups.ResourceGroupsActivity
import resourcegroup.ResourceGroupFragmentType

fun startResourceGroupsActivity(
    context: Context,
    detail: ResourceGroupDetail,
    fragmentType: ResourceGroupFragmentType,
    launchedFromSearch: Boolean
) {
    val intent = Intent(context, ResourceGroupsActivity::class.java).apply {
        // Sent as the enum ordinal, so the receiver must decode it with the same constant order;
        // reordering ResourceGroupFragmentType changes its meaning.
        putExtra("extra_fragment_type", fragmentType.ordinal)
        // Exactly one id extra is set: the owner id when launched from search, otherwise the group
        // id.
        if(launchedFromSearch) {
            putExtra("extra_resource_group_owner_id", detail.groupOwnerId)
        }else {
            putExtra("extra_resource_group_id", detail.groupId)
        }
        putExtra("extra_node_type", "GROUPNODE")
        putExtra("extra_resource_group_name", detail.groupName)
        putExtra("extra_is_resource_group_node", detail.isNodeName)
    }
    context.startActivity(intent)
}
