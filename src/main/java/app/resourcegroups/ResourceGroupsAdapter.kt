/*
 * Shows resource groups in a RecyclerView list and diffs each submitted list by group id, then by
 * full equality. Each bound row gets an avatar generated from the group name. The avatar drawable
 * and colour are cached per group id, so they stay the same across rebinds. The sub-group button
 * is shown only for items that have sub-groups and opens GROUP navigation, while a tap on the
 * whole row opens RESOURCE navigation. Both listeners read the hosting fragment and node type back
 * from this adapter.
 */
package app.resourcegroups

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.calvodex.pam360.core.model.response.ResourceGroupDetail
import app.support.ViewExtensions
import resourcegroup.ResourceGroupFragmentType
import coil.Coil
import coil.request.ImageRequest.Builder

/**
 * onItemClickListener is the hosting fragment itself. The click listener compares nodeType to
 * "PARENTNODE".
 */
class ResourceGroupsAdapter(internal val onItemClickListener: ResourceGroupsFragment, internal val nodeType: String) :
    ListAdapter<ResourceGroupDetail, ResourceGroupViewHolder>(diffCallback) {
    /**
     * Both caches live as long as the adapter and are keyed by groupId, so items that share a
     * groupId share one avatar. No code here removes entries.
     */
    private val avatarDrawables = HashMap<String, Drawable>()
    private val avatarColors = HashMap<String, Int>()

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ResourceGroupDetail>() {
            // Rows with the same groupId count as the same row, so a renamed group is rebound in
            // place rather than removed and reinserted. areContentsTheSame then uses
            // ResourceGroupDetail's equality to decide whether a rebind is needed.
            override fun areItemsTheSame(oldItem: ResourceGroupDetail, newItem: ResourceGroupDetail) =
                oldItem.groupId == newItem.groupId

            override fun areContentsTheSame(oldItem: ResourceGroupDetail, newItem: ResourceGroupDetail) =
                oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: ResourceGroupViewHolder, position: Int) {
        with(holder.binding) {
            getItem(position).let {
                with(avatar) {
                    // Reuses the cached avatar drawable and colour of the group, caching newly created ones
                    val iconData = ViewExtensions.updateAvatarIcon(
                        this,
                        avatarDrawables[it.groupId],
                        ViewExtensions.toAvatarText(it.groupName),
                        avatarColors[it.groupId],
                        {},
                        { drawable: Drawable -> avatarDrawables[it.groupId] = drawable },
                        { color: Int -> avatarColors[it.groupId] = color }
                    )

                    // The request sets no data to load. It carries only the generated avatar as
                    // placeholder and this image view as target.
                    val request = Builder(context)
                        .placeholder(iconData)
                        .target(this)
                    Coil.imageLoader(context).enqueue(request.build())
                }
                subGroupNavBtn.isVisible = it.isSubGroupAvailable
                this.groupName.text = it.groupName
                // Listeners are recreated on every bind, so a recycled row always refers to the
                // item now shown at its position.
                subGroupNavBtn.setOnClickListener(
                    ResourceGroupClickListener(
                        this@ResourceGroupsAdapter,
                        it,
                        ResourceGroupFragmentType.GROUP
                    )
                )

                holder.itemView.setOnClickListener(
                    ResourceGroupClickListener(
                        this@ResourceGroupsAdapter,
                        it,
                        ResourceGroupFragmentType.RESOURCE
                    )
                )
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ResourceGroupViewHolder(parent)

}
