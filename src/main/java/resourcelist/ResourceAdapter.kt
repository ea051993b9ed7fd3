/*
 * Shows ResourceMeta rows in a list. ResourceAdapter builds a ResourceViewHolder for each row,
 * then fills in its name, description, account count and type icon, and attaches a click handler
 * for that row's resource. Rows are diffed by the shared ItemDiffCallback with code 0. The
 * listener passed in must be both a Fragment and a StatusCallback, since it is cast to each.
 */
package resourcelist

import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import imageutil.CollectionUtils
import app.ui.MultiClickListener
import transform.ContextHolder

import com.calvodex.pam360.core.model.response.ResourceMeta
import com.calvodex.pmp.R

import adapter.AccountsAdapter
import app.support.getResourceTypeIcon
import coil.Coil
import coil.request.ImageRequest.Builder
import recycler.BaseViewHolder

class ResourceAdapter(itemClickListener: StatusCallback) : AccountsAdapter(DIFF_CALLBACK, 0) {

    /**
     * One callback instance, exposed to Java as a static field, is shared by every
     * ResourceAdapter; it holds only its type code.
     */
    companion object {
        @JvmField
        val DIFF_CALLBACK = ItemDiffCallback(0)
    }

    /**
     * The listener is the list's fragment.
     */
    val clickListener = itemClickListener as Fragment

    /**
     * Every view type gets the same holder; the stored Fragment is cast back to StatusCallback for
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return ResourceViewHolder(parent, clickListener as StatusCallback)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val viewHolder = (holder as ResourceViewHolder)
        val resource = getItem(position) as ResourceMeta
        // A paged list loads its next page (and calls its boundary callback) as rows near its end are bound.
        (currentList as? androidx.paging.PagedList<*>)?.loadAround(position)
        viewHolder.binding.apply{

           name.text = resource.resourceName
           description.apply {
               // A blank description hides the view with GONE, so it takes no space in the row.
               visibility = if (resource.resourceDescription.isNotBlank()) View.VISIBLE else View.GONE
               text = resource.resourceDescription
           }
           // A null account count shows as empty text.
           accountsCount.text = resource.noOfAccounts?.toString() ?:""
           // Load the resource type icon into the avatar, sized to the avatar dimensions
           val icon = resource.resourceType.getResourceTypeIcon()
           val imageLoader = Coil.imageLoader(avatar.context)
           val request = Builder(avatar.context)
           request.data(icon)
           request.target(avatar)
           val height = avatar.resources.getDimensionPixelOffset(R.dimen.resource_avatar_height)
           val width = avatar.resources.getDimensionPixelOffset(R.dimen.resource_avatar_width)
           request.transformations(CollectionUtils.toImmutableList(listOf(ContextHolder(width, height))))
           imageLoader.enqueue(request.build())
        }
        // The click handler is set again on each bind, so a recycled row acts on the resource it
        // now shows and not on the one it held before.
        viewHolder.itemView.setOnClickListener(MultiClickListener(2, viewHolder, resource))
    }

}
