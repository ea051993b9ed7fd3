/*
 * Abstract base binding for a user-consent layout that exposes the primary and secondary icon
 * views and the bound UserConsentModel; the title and description TextViews reach its constructor
 * but are not kept in fields.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.UserConsentModel;

public abstract class ZanalyticsUserConsentBinding extends ViewDataBinding {
  public final ImageView secondaryIcon;

  public final ImageView primaryIcon;

  public UserConsentModel mUserConsentModel;

  public ZanalyticsUserConsentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView secondaryIcon, ImageView primaryIcon, TextView userConsentDescription,
      TextView userConsentTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.secondaryIcon = secondaryIcon;
    this.primaryIcon = primaryIcon;
  }
}
