/*
 * Declares the settings screen binding, which exposes the email row container, the two share
 * switches and the email checkbox as final fields. The constructor receives every labelled view in
 * the layout but keeps only those four. The crash report container and the title and description
 * text views are accepted and passed on without being stored.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityZanalyticsSettingsBinding extends ViewDataBinding {
  public final RelativeLayout includeEmailLayout;
  public final Switch shareCrashSwitch;
  public final CheckBox shareEmailCheckBox;
  public final Switch shareStatsSwitch;
  public ActivityZanalyticsSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout crashReport, RelativeLayout includeEmailLayout,
      TextView shareCrashDesc, Switch shareCrashSwitch, TextView shareCrashTitle,
      TextView shareEmailDesc, CheckBox shareEmailCheckBox, TextView shareEmailTitle,
      TextView shareStatsDesc, Switch shareStatsSwitch, TextView shareStatsTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeEmailLayout = includeEmailLayout;
    this.shareCrashSwitch = shareCrashSwitch;
    this.shareEmailCheckBox = shareEmailCheckBox;
    this.shareStatsSwitch = shareStatsSwitch;
  }
}
