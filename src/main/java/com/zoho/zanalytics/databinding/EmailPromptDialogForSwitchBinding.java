/*
 * Declares the binding for the switch-confirmation email prompt. It keeps the root layout, prompt
 * text and confirm and cancel buttons as final fields, and model holds the SupportModel whose
 * switch-prompt actions the buttons call. Subclasses implement setModel to store and observe that
 * model.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.SupportModel;

public abstract class EmailPromptDialogForSwitchBinding extends ViewDataBinding {
  public final Button cancelButton;
  public final Button confirmButton;
  public final TextView emailPromptText;
  public final LinearLayout rootLayout;
  public SupportModel model;
  public EmailPromptDialogForSwitchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout, TextView emailPromptText,
      Button confirmButton, Button cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.emailPromptText = emailPromptText;
    this.rootLayout = rootLayout;
  }
  public abstract void setModel(SupportModel model);

}
