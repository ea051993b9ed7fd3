/*
 * Binds personal account rows from each item's raw JSON. A full bind picks one field to show and
 * sets the tag chips and the favourite star, while a leading payload of false only refreshes the
 * star. Taps on the star go through AccountClickListener, which calls favouriteClickListener with
 * the toggled state. searchQuery and the field lists are read during each bind, so changes to them
 * show only once rows are rebound.
 */
package personal.ui

import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import com.calvodex.pam360.core.model.PersonalFieldType
import com.calvodex.pam360.core.model.response.PersonalAccountDetails
import com.calvodex.pam360.core.model.response.PersonalCategoryCustomField
import com.calvodex.pam360.core.model.response.PersonalCategoryDefaultField
import app.accounts3.AvatarLoader
import org.json.JSONObject
import recycler.BaseViewHolder
import resourcelist.ItemDiffCallback
import resources.AccountsAdapter
import serialization.PersonalField
import app.ui.MultiClickListener

class PersonalAccountsAdapter(
    val itemClickListener: (PersonalAccountDetails) -> Unit,
    val favouriteClickListener: (String, Boolean) -> Unit,
) : AccountsAdapter<PersonalAccountDetails>(diffCallback, 0) {
    /**
     * Passed to AvatarLoader together with the account id on every full bind.
     */
    var searchQuery: String = ""
    /**
     * Checked before customFields; the first entry of whichever list is non-empty decides the
     * shown field.
     */
    var defaultFields: List<PersonalCategoryDefaultField> = emptyList()
    var customFields: List<PersonalCategoryCustomField> = emptyList()

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any?>) {
        val viewHolder = holder as AccountViewHolder
        // A leading false payload only refreshes the favourite state
        if (payloads.isNotEmpty() && payloads[0] == false) {
            // The !! throws if this position holds no loaded item.
            val item = getItem(position)!!
            val accountId = item.id
            val isFavourite = item.isFavourite
            val favouriteView = viewHolder.binding.favourite
            val adapter = viewHolder.adapter
            val accountId2 = accountId
            favouriteView.setFavourite(isFavourite)
            // The listener captures the current state, so it must be replaced whenever the star
            // changes, or the next tap would send the same value again.
            favouriteView.setOnClickListener(AccountClickListener(0, adapter, accountId2, isFavourite))
        } else {
            bindAccount(viewHolder, position)
        }
    }

    override fun bindAccount(holder: BaseViewHolder, position: Int) {
        val accountViewHolder = holder as AccountViewHolder
        val viewBinding = accountViewHolder.binding
        val adapter = accountViewHolder.adapter
        val item = adapter.getItem(accountViewHolder.bindingAdapterPosition) as PersonalAccountDetails
        // getString and getBoolean throw JSONException when ACCOUNTID, IS_FAVOURITE or TAGS is
        // missing.
        val jsonObj = JSONObject(item.raw)
        val accountId = jsonObj.getString("ACCOUNTID")
        val isFavourite = jsonObj.getBoolean("IS_FAVOURITE")
        // Empty pieces are dropped: "a,,b," gives [a, b], and an empty TAGS value gives no tags,
        // which hides the tag container below.
        val tags = jsonObj.getString("TAGS").split(",").filter { it.isNotEmpty() }
        // The first default field is used when one is present, else the first custom field
        val defaults = adapter.defaultFields
        val firstOr0 = defaults.firstOrNull() ?: adapter.customFields.firstOrNull()
        // An empty value shows as "-"; with neither list holding a field, every text is "-" and
        // the type is NOTHING.
        val personalField = when (firstOr0) {
            is PersonalCategoryDefaultField -> PersonalField(
                firstOr0.label,
                "-",
                firstOr0.type,
                jsonObj.getString(firstOr0.name).ifEmpty { "-" },
            )

            is PersonalCategoryCustomField -> PersonalField(
                firstOr0.label,
                firstOr0.description,
                firstOr0.type,
                jsonObj.getString(firstOr0.name).ifEmpty { "-" },
            )

            else -> PersonalField("-", "-", PersonalFieldType.NOTHING, "-", "")
        }
        // For password fields the avatar gets the masked text, so the plain value never reaches
        // the loader.
        AvatarLoader.loadAvatar(
            viewBinding.avatar,
            accountId,
            adapter.searchQuery,
            if (personalField.type == PersonalFieldType.PASSWORD) {
                "********"
            } else {
                personalField.value
            },
        )
        viewBinding.favourite.setFavourite(isFavourite)
        viewBinding.fieldLabel.text = personalField.label
        viewBinding.fieldValue.text = if (personalField.type == PersonalFieldType.PASSWORD) {
            "********"
        } else {
            // Leading whitespace is trimmed only for display; the avatar above gets the untrimmed
            // value.
            personalField.value.trimStart()
        }
        val tagsContainer = viewBinding.tagsContainer
        if (tags.isNotEmpty()) {
            tagsContainer.visibility = View.VISIBLE
            viewBinding.tagsGroup.apply {
                // Recycled rows still hold the chips of their previous item, so they are cleared
                // before new ones are added.
                removeAllViews()
                tags.forEach { tag ->
                    val tag2 = tag
                    val tagView = Chip(context, null)
                    tagView.isClickable = false
                    tagView.isCheckable = false
                    // Chips are display only, neither clickable nor checkable, and a leading space
                    // such as " b" from "a, b" is trimmed.
                    tagView.text = tag2.toString().trimStart()
                    addView(tagView)
                }
            }
        } else {
            tagsContainer.visibility = View.GONE
        }
        val accountId3 = accountId
        // Set again on every bind so a recycled row toggles the account it now shows.
        viewBinding.favourite.setOnClickListener(AccountClickListener(1, adapter, accountId3, isFavourite))
        viewBinding.root.setOnClickListener(MultiClickListener(22, adapter, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = AccountViewHolder(this, parent)

    companion object {
        val diffCallback = ItemDiffCallback(8)
    }
}

private fun com.calvodex.pam360.feature.common.view.FavouriteView.setFavourite(isFavourite: Boolean) { favourite = isFavourite }
