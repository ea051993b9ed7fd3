/*
 * Gives screen code final references to the diagnostic info list, the log progress bar and the
 * details layout. The constructor sets them once from views that a subclass has found in the
 * inflated tree.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OtherDetailsLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView diagnosticInfoList;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final ProgressBar logProgress;

  /**
   * The parameter order differs from the field order: the ProgressBar comes second and the
   * LinearLayout third, so callers must pass them in that order or the casts will mismatch.
   */
  public OtherDetailsLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView diagnosticInfoList, ProgressBar logProgress, LinearLayout detailsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.diagnosticInfoList = diagnosticInfoList;
    this.detailsLayout = detailsLayout;
    this.logProgress = logProgress;
  }
}
