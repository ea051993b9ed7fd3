/*
 * Binds personal category items to avatar-and-name rows. The overridden l and n hooks of m_2
 * forward to bindItem and createViewHolder, and both are open so subclasses can change binding or
 * holder creation. Each bind loads the category icon with Coil from one of two sources: a local
 * category_icons directory when isOffline is set, or the server URL joined with the item's icon
 * path otherwise. It then sets the name and a click listener that passes the item to
 * itemClickListener.
 */
package app.ui.personal

import android.view.ViewGroup
import app.image.IconTarget
import app.image.holder.HolderIconTarget
import app.logo.storage.LogoStorage
import app.server.ServerSupport
import transform.ContextHolder
import app.helpers.concatTwo
import com.calvodex.pam360.core.model.response.PersonalCategoryDetails
import com.calvodex.pmp.R
import coil.Coil
import coil.request.ImageRequest.Builder
import h7.m_2
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import resourcelist.ItemDiffCallback
import java.io.File

open class PersonalCategoryAdapter(
    val networkUtil: ServerSupport,
    val itemClickListener: (Any) -> Unit,
    val fileUtil: LogoStorage
) : m_2(DIFF_CALLBACK, 0) {

    /**
     * Chooses the icon source in bindItem, which reads it through the holder's adapter rather than
     * through this.
     */
    var isOffline = false

    open fun bindItem(holder: ViewHolder, position: Int) {
        val viewHolder = holder as PersonalCategoryViewHolder
        val placeHolder = R.drawable.ic_category
        val itemView = viewHolder.itemView
        val binding = viewHolder.binding
        val adapter = viewHolder.adapter
        // The item is read at the holder's current bindingAdapterPosition, not at the position
        // argument.
        val item = adapter.v(viewHolder.bindingAdapterPosition) as PersonalCategoryDetails

        when (adapter.isOffline) {
            true -> {
                val imageLoader = Coil.imageLoader(itemView.context)
                val request = Builder(itemView.context)
                request.placeholder(placeHolder)
                val iconDirectory = File(adapter.fileUtil.context.filesDir, "category_icons")
                if (!iconDirectory.exists()) {
                    // Created on demand so that the file lookup below has a directory even before
                    // any icon has been stored.
                    iconDirectory.mkdirs()
                }
                // Only the last path segment of the icon is used as the local file name; for
                // example, a/b/c.png maps to category_icons/c.png.
                request.data(File(iconDirectory, item.icon.split("/").last()))
                request.error(placeHolder)
                request.target(HolderIconTarget(viewHolder, 8))
                imageLoader.enqueue(request.build())
            }
            else -> {
                val imageLoader = Coil.imageLoader(itemView.context)
                val request = Builder(itemView.context)
                request.placeholder(placeHolder)
                request.data(adapter.networkUtil.serverPreferences.serverUrl.concatTwo(item.icon))
                request.error(placeHolder)
                val avatarHeight = itemView.resources.getDimensionPixelOffset(R.dimen.resource_avatar_height)
                val avatarWidth = itemView.resources.getDimensionPixelOffset(R.dimen.resource_avatar_width)
                // Only the online path adds a ContextHolder transformation, sized from the avatar
                // width and height resources.
                request.transformations(listOf(ContextHolder(avatarWidth, avatarHeight)))
                request.target(IconTarget(viewHolder, adapter, item, 26))
                imageLoader.enqueue(request.build())
            }
        }

        binding.name.text = item.name

        itemView.setOnClickListener {
            adapter.itemClickListener.invoke(item)
        }
    }

    final override fun l(holder: ViewHolder, position: Int) {
        bindItem(holder, position)
    }

    final override fun n(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return createViewHolder(parent)
    }

    open fun createViewHolder(parent: ViewGroup): ViewHolder {
        return PersonalCategoryViewHolder(this, parent)
    }

    companion object {
        val DIFF_CALLBACK = ItemDiffCallback(9)
    }
}
