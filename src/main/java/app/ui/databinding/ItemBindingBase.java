/*
 * Holds direct references to the views of one password-request list row, so callers can reach them
 * without looking them up. It also has a static inflate that builds the row from the
 * recycler_item_password_request layout. The fields are set once in the constructor and never
 * reassigned. The reason text is the only view found by id on each call.
 */
package app.ui.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class ItemBindingBase extends h_2 {
    public static final int NO_ID = 0;
    public final View divider;
    public final MaterialTextView dateAndTime;
    public final MaterialButton negativeButton;
    public final MaterialButton positiveButton;
    public final ProgressBar progressBar;
    public final MaterialTextView reasonHeader;
    public final MaterialTextView infoText;
    public final MaterialTextView userName;
    public final AppCompatImageView infoIcon;
    public final AppCompatTextView resourceName;
    public final AppCompatTextView accountName;
    public final AppCompatImageView userAvatar;

    /**
     * Parameters come in a different order from the field declarations (userName, dateAndTime,
     * divider, userAvatar, ...), and callers must follow this parameter order, because mixing up
     * two views of the same type still compiles.
     */
    public ItemBindingBase(DataBindingComponent _bindingComponent, View _root, 
                           MaterialTextView userName, MaterialTextView dateAndTime, View divider, AppCompatImageView userAvatar, MaterialTextView reasonHeader, MaterialButton positiveButton, MaterialButton negativeButton, ProgressBar progressBar, AppCompatTextView accountName, AppCompatTextView resourceName, AppCompatImageView infoIcon, MaterialTextView infoText) {
        super(_bindingComponent, _root, 0);
        this.userName = userName;
        this.dateAndTime = dateAndTime;
        this.divider = divider;
        this.userAvatar = userAvatar;
        this.reasonHeader = reasonHeader;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.progressBar = progressBar;
        this.accountName = accountName;
        this.resourceName = resourceName;
        this.infoIcon=infoIcon;
        this.infoText=infoText;
    }

    /**
     * The two action getters return the same button fields under other names.
     */
    public MaterialButton getPositiveActionButton() { return positiveButton; }
    public MaterialButton getNegativeActionButton() { return negativeButton; }
    /** The row's reason text (R.id.reason), which has no field here. */
    public AppCompatTextView getMessage() { return getRoot().findViewById(com.calvodex.pmp.R.id.reason); }

    /**
     * DataBindingUtil.inflate is generic, so if the layout's generated binding is not an
     * ItemBindingBase, the ClassCastException appears at this return. When attachToRoot is true,
     * the row is added to root straight away.
     */
    public static ItemBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.calvodex.pmp.R.layout.recycler_item_password_request, root, attachToRoot);
    }
}
