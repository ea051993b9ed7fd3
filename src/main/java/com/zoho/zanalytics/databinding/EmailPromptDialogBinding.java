/*
 * Holds the view references for an email prompt dialog: a root layout, a prompt text view and two
 * buttons, plus the model bound to them.
 */
package com.zoho.zanalytics.databinding;

import androidx.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.zanalytics.SupportModel;

public abstract class EmailPromptDialogBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    public final TextView emailPromptText;
    public final Button firstButton;
    public final Button secondButton;
    /**
     * The binding implementation stores the model here, and both buttons' click handlers call into
     * it.
     */
    protected SupportModel model;

    protected EmailPromptDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, TextView emailPromptText, Button firstButton, Button secondButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.emailPromptText = emailPromptText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
