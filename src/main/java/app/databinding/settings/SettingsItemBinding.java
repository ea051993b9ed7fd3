/*
 * Describes one settings row: an icon, an arrow icon, a title, a switch and a description view,
 * plus the values that configure them. SettingsFragmentBinding calls the abstract setters in a
 * fixed block after invalidateAll and again whenever a bound description changes, then runs
 * executePendingBindings on the row.
 */
package app.databinding.settings;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public abstract class SettingsItemBinding extends q5.h_2 {

    // Fields

    public final AppCompatImageView icon;

    public final AppCompatImageView arrowIcon;

    public final MaterialTextView titleView;

    public final MaterialSwitch toggleSwitch;

    public final MaterialTextView descriptionView;

    /**
     * This is a boxed Boolean, so null is possible as well as true and false;
     * SettingsFragmentBinding passes only Boolean.TRUE or Boolean.FALSE.
     */
    public Boolean descriptionVisible;

    public Boolean dividerVisible;

    /**
     * Receives either a string resource or one of the eight bound Strings from
     * SettingsFragmentBinding.
     */
    public String descriptionText;

    public Boolean iconVisible;

    public Boolean switchChecked;

    public Boolean switchVisible;

    public String titleText;

    /**
     * SettingsFragmentBinding sets this only for its seven navigation rows, to names such as
     * ic_about.
     */
    public String iconName;

    public SettingsItemBinding(DataBindingComponent bindingComponent, View root, AppCompatImageView icon, AppCompatImageView arrowIcon, MaterialTextView titleView, MaterialSwitch toggleSwitch, MaterialTextView descriptionView) {
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.arrowIcon = arrowIcon;
        this.titleView = titleView;
        this.toggleSwitch = toggleSwitch;
        this.descriptionView = descriptionView;
    }

    /* Setters */

    public abstract void setTitle(String title);

    public abstract void setIconName(String name);

    public abstract void setSwitchChecked(Boolean isChecked);

    public abstract void setDescriptionVisible(Boolean visible);

    public abstract void setDividerVisible(Boolean visible);

    public abstract void setIconVisible(Boolean visible);

    public abstract void setSwitchVisible(Boolean visible);

    public abstract void setDescription(String text);
}
