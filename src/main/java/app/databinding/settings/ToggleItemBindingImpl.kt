/*
 * Implements data binding for a settings row with an icon, arrow, title, switch and description.
 * Each setter stores its value on the base binding, ORs one bit into mDirtyFlags, notifies its
 * property id and asks for a rebind. executeBindings then takes and clears those bits under the
 * lock and updates only the views whose mask matches. Bit 0x100 is part of every mask, so
 * invalidateAll makes the next pass rewrite every view.
 */
package app.databinding.settings

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.data.BindingAdapters
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.textview.MaterialTextView
import com.calvodex.pmp.R
import androidx.databinding.DataBindingComponent
import q5.h_2

class ToggleItemBindingImpl constructor(
    bindingComponent: DataBindingComponent?, root: View?, arrowIcon: AppCompatImageView?,
    icon: AppCompatImageView?, titleView: MaterialTextView?,
    toggleSwitch: MaterialSwitch?, descriptionView: MaterialTextView?
) : SettingsItemBinding(
    bindingComponent,
    root,
    arrowIcon,
    icon,
    titleView,
    toggleSwitch,
    descriptionView
) {
    /**
     * Holds one pending bit per variable: 0x1 iconName, 0x2 iconVisible, 0x4 switchChecked, 0x8
     * dividerVisible, 0x10 descriptionVisible, 0x20 description, 0x40 title, 0x80 switchVisible,
     * 0x100 all. It is read and written only inside synchronized(this).
     */
    @JvmField var mDirtyFlags: Long = 0L

    override fun invalidateAll() {
        // 0x100 marks every binding as dirty
        synchronized(this) {
            // Plain assignment drops any single bits already set, which loses nothing because
            // 0x100 alone passes every mask check in executeBindings.
            mDirtyFlags = 0x100L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Returns true while a setter or invalidateAll has marked something that
            // executeBindings has not yet consumed.
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    /**
     * Every setter follows the same order: store the value, set its bit under the lock, notify
     * listeners with that property's id, then schedule a rebind that reads the bit.
     */
    override fun setIconName(iconName: String?) {
        this.iconName = iconName
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(4)
        requestRebind()
    }

    override fun setTitle(title: String?) {
        this.titleText = title
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x40L
        }
        notifyPropertyChanged(9)
        requestRebind()
    }

    override fun setIconVisible(iconVisible: Boolean?) {
        this.iconVisible = iconVisible
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(16)
        requestRebind()
    }

    override fun setSwitchChecked(switchChecked: Boolean?) {
        this.switchChecked = switchChecked
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(17)
        requestRebind()
    }

    override fun setDescriptionVisible(descriptionVisible: Boolean?) {
        this.descriptionVisible = descriptionVisible
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(18)
        requestRebind()
    }

    override fun setDividerVisible(dividerVisible: Boolean?) {
        this.dividerVisible = dividerVisible
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(19)
        requestRebind()
    }

    override fun setSwitchVisible(switchVisible: Boolean?) {
        this.switchVisible = switchVisible
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x80L
        }
        notifyPropertyChanged(20)
        requestRebind()
    }

    override fun setDescription(description: String?) {
        this.descriptionText = description
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x20L
        }
        notifyPropertyChanged(28)
        requestRebind()
    }

    /**
     * Returns false because no observable fields are registered, so field changes never trigger a
     * rebind here.
     */
    override fun onFieldChange(localFieldId: Int, dataBinder: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        // Copying and zeroing the flags in one locked step means a setter that runs during this
        // pass sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val iconName: String? = this.iconName
        val iconVisibleValue: Boolean? = this.iconVisible
        val switchCheckedValue: Boolean? = this.switchChecked
        val dividerVisibleValue: Boolean? = this.dividerVisible
        val descriptionVisibleValue: Boolean? = this.descriptionVisible
        val descText: String? = this.descriptionText
        val titleText: String? = this.titleText
        val switchVisibleValue: Boolean? = this.switchVisible

        // Starts at 0, the value of View.VISIBLE, but it is applied only when the same mask below
        // is set, so the default is never written on its own.
        var arrowIconVisibility = 0
        // Example: after setIconVisible(false) the flags are 0x2, 0x2 and 0x102 is nonzero, so
        // arrowIcon becomes GONE. Note that iconVisible drives arrowIcon, not icon.
        if ((dirtyFlags and 0x102L) != 0L) {
            val visible = h_2.m(iconVisibleValue)
            if ((dirtyFlags and 0x102L) != 0L) {
                dirtyFlags = if (visible) {
                    dirtyFlags or 0x400L
                } else {
                    dirtyFlags or 0x200L
                }
            }
            arrowIconVisibility = if (visible) View.VISIBLE else View.GONE
        }

        var descriptionVisibility = 0
        // switchChecked, not switchVisible, decides the visibility of descriptionView below.
        if ((dirtyFlags and 0x104L) != 0L) {
            val visible = h_2.m(switchCheckedValue)
            if ((dirtyFlags and 0x104L) != 0L) {
                dirtyFlags = if (visible) {
                    dirtyFlags or 0x10000L
                } else {
                    dirtyFlags or 0x8000L
                }
            }
            descriptionVisibility = if (visible) View.VISIBLE else View.GONE
        }

        var titleVisibility = 0
        // dividerVisible decides the visibility of titleView.
        if ((dirtyFlags and 0x108L) != 0L) {
            val visible = h_2.m(dividerVisibleValue)
            if ((dirtyFlags and 0x108L) != 0L) {
                dirtyFlags = if (visible) {
                    dirtyFlags or 0x1000L
                } else {
                    dirtyFlags or 0x800L
                }
            }
            titleVisibility = if (visible) View.VISIBLE else View.GONE
        }

        var iconVisibility = 0
        // descriptionVisible decides the visibility of icon.
        if ((dirtyFlags and 0x110L) != 0L) {
            val visible = h_2.m(descriptionVisibleValue)
            if ((dirtyFlags and 0x110L) != 0L) {
                dirtyFlags = if (visible) {
                    dirtyFlags or 0x4000L
                } else {
                    dirtyFlags or 0x2000L
                }
            }
            iconVisibility = if (visible) View.VISIBLE else View.GONE
        }

        var switchVisibility = 0
        if ((dirtyFlags and 0x180L) != 0L) {
            val visible = h_2.m(switchVisibleValue)
            if ((dirtyFlags and 0x180L) != 0L) {
                dirtyFlags = if (visible) {
                    dirtyFlags or 0x40000L
                } else {
                    dirtyFlags or 0x20000L
                }
            }
            switchVisibility = if (visible) View.VISIBLE else View.GONE
        }

        if ((dirtyFlags and 0x102L) != 0L) {
            arrowIcon.visibility = arrowIconVisibility
        }
        if ((dirtyFlags and 0x110L) != 0L) {
            icon.visibility = iconVisibility
        }
        // A null iconName leaves the current drawable in place. A name that matches no drawable
        // gives id 0 from getIdentifier, and getDrawable then throws Resources.NotFoundException.
        if ((dirtyFlags and 0x101L) != 0L) {
            val imageView = icon
            if (iconName != null) {
                // the icon is looked up by its drawable resource name
                val id = imageView.resources.getIdentifier(iconName, "drawable", imageView.context.packageName)
                imageView.setImageDrawable(imageView.resources.getDrawable(id, null))
            }
        }
        if ((dirtyFlags and 0x140L) != 0L) {
            BindingAdapters.setText(titleView, titleText)
        }
        if ((dirtyFlags and 0x108L) != 0L) {
            titleView.visibility = titleVisibility
        }
        // The one description string is written to both the switch and the description view.
        if ((dirtyFlags and 0x120L) != 0L) {
            BindingAdapters.setText(toggleSwitch, descText)
            BindingAdapters.setText(descriptionView, descText)
        }
        if ((dirtyFlags and 0x180L) != 0L) {
            toggleSwitch.visibility = switchVisibility
        }
        if ((dirtyFlags and 0x104L) != 0L) {
            descriptionView.visibility = descriptionVisibility
        }
    }

    /**
     * Returns false for every variable id, so values can reach this binding only through the typed
     * setters above.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    companion object {
        /**
         * Maps the fieldLabelBarrier view id to 6.
         */
        @JvmField val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.fieldLabelBarrier, 6)
        }
    }

}
