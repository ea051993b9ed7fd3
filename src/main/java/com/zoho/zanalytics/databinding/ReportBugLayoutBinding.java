/*
 * Gives screen code final references to the bug-report toolbar, its five tool image views, the
 * toolkit frame and the TouchView. It also holds a mutable mModel slot for the SupportModel that a
 * subclass's setModel stores and later reads when binding icons and click listeners.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.SupportModel;
import com.zoho.zanalytics.TouchView;

public abstract class ReportBugLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowView;

  @NonNull
  public final ImageView blurView;

  @NonNull
  public final ImageView scribbleView;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final ImageView brushView;

  @NonNull
  public final ImageView undoView;

  @NonNull
  public final FrameLayout toolkit;

  @NonNull
  public final TouchView touchView;

  /**
   * Not final and not set by the constructor, so it stays null until setModel runs.
   */
  public SupportModel mModel;

  /**
   * Each view argument is stored in the field of the same name. Five of them are ImageViews, so
   * the subclass must pass them in exactly this order (arrow, blur, scribble, then brush and undo
   * after the toolbar).
   */
  public ReportBugLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowView, ImageView blurView, ImageView scribbleView, LinearLayout toolbar,
      ImageView brushView, ImageView undoView, FrameLayout toolkit, TouchView touchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowView = arrowView;
    this.blurView = blurView;
    this.scribbleView = scribbleView;
    this.toolbar = toolbar;
    this.brushView = brushView;
    this.undoView = undoView;
    this.toolkit = toolkit;
    this.touchView = touchView;
  }

  public abstract void setModel(@Nullable SupportModel model);
}
