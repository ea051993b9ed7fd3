/*
 * Renders a loaded ResourceDetail into the sheet. It loads the resource type's icon into the
 * avatar and sets the title. It then clears detailContainer and appends one label and value row
 * per fixed attribute, followed by one row per custom field, with empty text values shown as "-".
 * Password fields start masked and get a copy button and a toggle wired to PasswordToggleListener,
 * which shares the row's mask runnable and text updater. File fields get a button that hands the
 * field to the fragment's listener, and all rows are built through the fragment, so the observer
 * must only fire after its binding exists.
 */
package ui.accountdetails

import android.content.ClipData
import android.content.ClipboardManager
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import coil.Coil as ImageLoaders
import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import coil.request.ImageRequest
import coil.size.Size
import coil.transform.Transformation
import app.databinding.LayoutDetailItemBinding
import app.databinding3.AbstractResourceHeaderBinding
import app.paging2.matchesRegex
import app.support.getResourceTypeIcon
import com.calvodex.pam360.core.model.CustomFieldType
import com.calvodex.pam360.core.model.response.ResourceDetail
import com.calvodex.pmp.R
import app.data.startFilePreview

class ResourceDetailObserver(
    private val fragment: ResourceDetailBottomSheet
) : Observer<ResourceDetail> {
    override fun onChanged(resource: ResourceDetail) {
        // The icon is scaled to the avatar's dimension resources, which are truncated to whole
        // pixels, not to the view's measured size.
        fragment.binding.avatar.let { avatar ->
            val resourceIcon = resource.resourceType.getResourceTypeIcon()
            val imageLoader = ImageLoaders.imageLoader(avatar.context)
            val request = ImageRequestBuilder(avatar.context)
            request.data = resourceIcon
            request.target(avatar)
            val avatarHeight = fragment.resources.getDimensionPixelOffset(R.dimen.resource_detail_avatar_height)
            val avatarWidth = fragment.resources.getDimensionPixelOffset(R.dimen.resource_detail_avatar_width)
            request.transformations = ImageTransformations.copyOf(listOf(ResizeTransformation(avatarWidth, avatarHeight)))
            // Enqueuing returns at once; the icon appears in the avatar when the load completes.
            imageLoader.enqueue(request.build())
        }

        fragment.binding.resourceTitleView.text = resource.resourceName

        // Clearing first stops rows from piling up when the same sheet receives another detail
        // value.
        fragment.binding.detailContainer.removeAllViews()

        fragment.binding.detailContainer.addView(
            fragment.createFieldRow().apply {
                fieldLabel.text = fragment.getString(R.string.resource_detail_bottom_sheet_owner_label)
                fieldValue.text = resource.resourceOwner
            }.root
        )

        fragment.binding.detailContainer.addView(
            fragment.createFieldRow().apply {
                fieldLabel.text = fragment.getString(R.string.resource_detail_bottom_sheet_url_label)
                // An empty URL becomes "-", which fails the pattern below and is shown as plain
                // text.
                val urlValue = resource.resourceUrl.takeIf { it.isNotEmpty() } ?: "-"
                if (urlValue.matchesRegex("^(ht|f)tp(s?)\\:\\/\\/[-.\\w]*(\\/?)([a-zA-Z0-9\\-\\.\\?\\,\\:\\'\\/\\\\\\+=&amp;%\\\$#_@]*)?\$")) {
                    LinkTextHelper.linkify(fieldValue, urlValue) { }
                } else {
                    fieldValue.text = urlValue
                }
            }.root
        )

        fragment.binding.detailContainer.addView(
            fragment.createFieldRow().apply {
                fieldLabel.text = fragment.getString(R.string.resource_detail_bottom_sheet_dns_label)
                fieldValue.text = resource.dnsName.takeIf { it.isNotEmpty() } ?: "-"
            }.root
        )

        fragment.binding.detailContainer.addView(
            fragment.createFieldRow().apply {
                fieldLabel.text = fragment.getString(R.string.resource_detail_bottom_sheet_type_label)
                // The type always shows its name, with no "-" fallback.
                fieldValue.text = resource.resourceType.resourceName
            }.root
        )

        fragment.binding.detailContainer.addView(
            fragment.createFieldRow().apply {
                fieldLabel.text = fragment.getString(R.string.resource_detail_bottom_sheet_department_label)
                fieldValue.text = resource.department.takeIf { it.isNotEmpty() } ?: "-"
            }.root
        )

        fragment.binding.detailContainer.addView(
            fragment.createFieldRow().apply {
                fieldLabel.text = fragment.getString(R.string.resource_detail_bottom_sheet_location_label)
                fieldValue.text = resource.location.takeIf { it.isNotEmpty() } ?: "-"
            }.root
        )

        fragment.binding.detailContainer.addView(
            fragment.createFieldRow().apply {
                fieldLabel.text = fragment.getString(R.string.resource_detail_bottom_sheet_description_label)
                fieldValue.text = resource.resourceDescription.takeIf { it.isNotEmpty() } ?: "-"
            }.root
        )

        // A null customFields list adds no rows; custom fields appear in list order after the
        // fixed ones.
        resource.customFields?.forEach { customField ->
            fragment.binding.detailContainer.addView(
                fragment.createFieldRow().apply {
                    fieldLabel.text = customField.customFieldLabel
                    when (customField.customFieldType) {
                        CustomFieldType.PASSWORD -> {
                            // An empty password shows "-", and this branch does not make the copy
                            // button or the toggle visible.
                            if (customField.customFieldValue.isNotEmpty()) {
                                // Shows the value or the masked dots depending on the toggle state
                                val updatePasswordText: () -> Unit = {
                                    if (passwordToggle.showPassword) {
                                        fieldValue.text = customField.customFieldValue
                                    } else {
                                        fieldValue.setText(R.string.account_details_password_dots)
                                    }
                                }
                                // Posted with a delay on fieldValue by PasswordToggleListener; it
                                // uses the same updatePasswordText so that the dots come back
                                // after the timeout.
                                val donePasswordTimeoutRunnable = Runnable {
                                    passwordToggle.showPassword = false
                                    updatePasswordText()
                                }

                                fieldCopyButton.run {
                                    isVisible = true
                                    setOnClickListener {
                                        // Copies the real value even while it is masked, using the
                                        // field's label as the clip label; a null clipboard
                                        // service skips the copy.
                                        val clipboard = fragment.requireContext().getSystemService(ClipboardManager::class.java)
                                        clipboard?.setPrimaryClip(
                                            ClipData.newPlainText(customField.customFieldLabel, customField.customFieldValue)
                                        )
                                    }
                                }

                                passwordToggle.run {
                                    // Every newly built row starts masked, whatever the toggle
                                    // showed for the previous detail value.
                                    showPassword = false
                                    updatePasswordText()
                                    isVisible = true
                                    // The listener gets this row, the same runnable and the same
                                    // updater, so its removeCallbacks cancels exactly the timer it
                                    // posts.
                                    setOnClickListener(
                                        PasswordToggleListener(
                                            this@apply,
                                            donePasswordTimeoutRunnable,
                                            this,
                                            updatePasswordText,
                                            fragment
                                        )
                                    )
                                }
                            } else {
                                fieldValue.text = "-"
                            }
                        }
                        CustomFieldType.FILE -> {
                            // A value of "" or "-" means there is no file: the text shows "-", and
                            // the file button is not made visible here.
                            val fileName = if (customField.customFieldValue.isEmpty() || customField.customFieldValue == "-") {
                                "-"
                            } else {
                                fieldFileButton.run {
                                    isVisible = true
                                    setOnClickListener {
                                        // Does nothing when the fragment found no handler.
                                        fragment.listener?.downloadFile(resource, customField)
                                    }
                                }
                                // Otherwise the stored value itself is shown as the file's name.
                                customField.customFieldValue
                            }

                            fieldValue.text = fileName
                        }
                        else -> {
                            // Any other field type shows its raw value, or "-" when it is empty.
                            fieldValue.text = customField.customFieldValue.takeIf { it.isNotEmpty() } ?: "-"
                        }
                    }
                }.root
            )
        }
    }
}

// The header and row views under the names this observer uses.
private val AbstractResourceHeaderBinding.resourceTitleView get() = resourceTitle
private val LayoutDetailItemBinding.fieldCopyButton get() = copyButton
private val LayoutDetailItemBinding.fieldFileButton get() = fileButton

private object LinkTextHelper {
    /**
     * Passes the view, link and callback through to app.support.linkify unchanged.
     */
    fun linkify(view: AppCompatTextView, link: String, onClick: (() -> Unit)?) = app.support.linkify(view, link, onClick)
}

private object ImageTransformations {
    /**
     * Returns a new list with the same items, so later changes to the source list do not reach the
     * request.
     */
    fun <T> copyOf(items: List<T>): List<T> = items.toList()
}

/** Coil's request builder with the data, target and transformations set as this observer sets them. */
private class ImageRequestBuilder(context: Context) {
    private val builder = ImageRequest.Builder(context)
    var data: Any? = null
    var transformations: List<Transformation> = emptyList()
    fun target(view: ImageView) { builder.target(view) }
    /**
     * Data and transformations are applied only at build time, so they can be set in any order
     * before build is called.
     */
    fun build(): ImageRequest = builder.data(data).transformations(transformations).build()
}

/** Scales the loaded icon to the given size in pixels. */
private class ResizeTransformation(private val width: Int, private val height: Int) : Transformation {
    /**
     * The key includes both sizes, so icons scaled to different dimensions are cached separately.
     */
    override val cacheKey: String = "resize-$width-$height"
    /**
     * Ignores the requested size and the aspect ratio: a 48 by 32 pair gives a 48 by 32 bitmap
     * from any input, with filtering on.
     */
    override suspend fun transform(input: Bitmap, size: Size): Bitmap = Bitmap.createScaledBitmap(input, width, height, true)
}

/** A resource's file field opens in the file preview, named by the field's column. */
private fun navigation.FilePreviewNavigator.downloadFile(resource: ResourceDetail, customField: com.calvodex.pam360.core.model.response.CustomFieldDetail) =
    startFilePreview(customField.customFieldValue, resourceId = resource.resourceId, customFieldColumnName = customField.customFieldColumnName)
