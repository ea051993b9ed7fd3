/*
 * Shows organizations as selectable cards in a RecyclerView, diffing submitted lists by orgId.
 * Each bind builds the card background, marks the card matching selectedOrgName, loads an initials
 * avatar through the shared file-level caches, and wires the click to the callback.
 */
package app.organization.list

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.paging2.getColorPrimaryContainer
import coil.load
import com.calvodex.pam360.core.model.OrgDetail
import app.support.avatarDrawable
import app.support.getInitials

// Avatars and their colours by orgId, kept across binds.
val orgImageCache = HashMap<String, android.graphics.drawable.Drawable>()
val orgColorCache = HashMap<String, Int>()

/**
 * selectedOrgName is fixed for the adapter's lifetime, so changing the selection needs a new
 * adapter or a rebind with a new instance.
 */
class OrganizationAdapter(private val selectedOrgName: String,
                          val itemClickListener: OrganizationCallback) :
    ListAdapter<OrgDetail, OrganizationViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows are matched by orgId and redrawn only when the data-class equality of OrgDetail
         * changes.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<OrgDetail>() {
            override fun areItemsTheSame(oldItem: OrgDetail, newItem: OrgDetail): Boolean =
                oldItem.orgId == newItem.orgId

            override fun areContentsTheSame(oldItem: OrgDetail, newItem: OrgDetail): Boolean =
                oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: OrganizationViewHolder, position: Int) {
        val orgDetail = getItem(position)

        holder.binding.apply {
            val context = root.context
            // Highlighted background for the selected organization, transparent otherwise
            card.background = StateListDrawable().apply {
                // StateListDrawable picks the first matching state. The empty state array matches
                // every view, so it must stay last or the selected colour would never show. An
                // alpha of 125 out of 255 makes the highlight about half opaque.
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    ColorDrawable(context.getColorPrimaryContainer()).apply { alpha = 125 }
                )
                addState(IntArray(0), ColorDrawable(0))
            }
            // Selection compares orgName, while caching and diffing use orgId.
            card.isSelected = orgDetail.orgName == selectedOrgName

            val orgId = orgDetail.orgId
            // Cached image and colour are passed in when present. The last two lambdas store
            // whatever gets generated under this orgId, so later binds reuse it.
            val avatar = icon.avatarDrawable(
                orgImageCache[orgId],
                orgDetail.orgUrlName.getInitials(),
                orgColorCache[orgId],
                { false },
                { orgColorCache[orgId] = it },
                { orgImageCache[orgId] = it }
            )
            icon.load(avatar)

            title.text = orgDetail.orgUrlName
        }

        // The listener is replaced on every bind so it always captures the item now at this
        // position.
        holder.binding.card.setOnClickListener {
            itemClickListener(orgDetail)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationViewHolder = OrganizationViewHolder(parent)
}
