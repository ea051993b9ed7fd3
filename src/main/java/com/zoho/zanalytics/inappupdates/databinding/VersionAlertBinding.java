/*
 * Declares the views of the update alert layout that the implementation binds, plus the
 * AppUpdateAlertUI whose colors and icon are applied to them. The constructor keeps six of the
 * views. The actions layout and the description scroll view are accepted but not stored.
 */
package com.zoho.zanalytics.inappupdates.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.inappupdates.AppUpdateAlertUI;

public abstract class VersionAlertBinding extends ViewDataBinding {
    public static final int NO_FLAGS;
    public final TextView headerText;
    public final TextView bodyText;
    public final TextView secondaryButton;
    public final TextView primaryButton;
    public final ImageView iconView;
    public final TextView descriptionText;
    public AppUpdateAlertUI alertUi;

    public VersionAlertBinding(Object bindingComponent,View root,int localFieldCount,LinearLayout actions,ScrollView alertDesc,TextView headerText,TextView bodyText,TextView secondaryButton,TextView primaryButton,ImageView iconView,TextView descriptionText){
        super(bindingComponent,root,localFieldCount);
        this.headerText=headerText;
        this.bodyText=bodyText;
        this.secondaryButton=secondaryButton;
        this.primaryButton=primaryButton;
        this.iconView=iconView;
        this.descriptionText=descriptionText;
    }

    /**
     * The implementation stores the UI object and marks the bindings dirty so the colors are
     * reapplied.
     */
    public abstract void setAlertUi(AppUpdateAlertUI ui);
    static {
        NO_FLAGS=0;
    }
}
