/*
 * Holds the four views of the about bottom sheet (name, version and content text plus a logo
 * image). inflate passes the bottom_sheet_about layout id to q5.h_2.f, and AboutBinding supplies
 * the concrete binding, which binds no variables.
 */
package app.databinding.settings;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

public abstract class AboutBaseBinding extends q5.h_2 {

    // Fields

    public static final int NO_ID = 0;

    public final MaterialTextView appNameText;

    public final MaterialTextView versionText;

    public final AppCompatImageView logoImage;

    public final MaterialTextView contentText;

    /**
     * Content text comes before the logo here and version text comes last, which differs from the
     * field order, so each argument is assigned by name; the superclass receives 0 as its third
     * argument.
     */
    public AboutBaseBinding(DataBindingComponent bindingComponent, View root, MaterialTextView appNameText, MaterialTextView contentText, AppCompatImageView logoImage, MaterialTextView versionText) {
        super(bindingComponent, root, 0);
        this.appNameText = appNameText;
        this.versionText = versionText;
        this.logoImage = logoImage;
        this.contentText = contentText;
    }

    public static AboutBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.bottom_sheet_about, parent, attachToParent, null);
    }
}
