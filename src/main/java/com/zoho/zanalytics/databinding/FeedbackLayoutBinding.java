/*
 * Gives screen code typed, final references to the views of the feedback screen: the email
 * spinner, the feedback text box, the attachment list, and the diagnostic and logcat rows with
 * their switches. An implementation subclass finds these views in the inflated tree. It casts each
 * array entry to its widget type and passes it to the single constructor. The constructor hands
 * the binding component, root and observed-field count to ViewDataBinding, then stores each view
 * once.
 */
package com.zoho.zanalytics.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.ZAnalyticsSwitch;

/**
 * Every view field is final, so a binding instance points at the same widgets for its whole life;
 * inflating the layout again means building a new binding.
 */
public abstract class FeedbackLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView attachmentsTitle;

  @NonNull
  public final TextView diagnosticAction;

  @NonNull
  public final View diagnosticDivider;

  @NonNull
  public final TextView diagnosticText;

  @NonNull
  public final LinearLayout diagnosticView;

  @NonNull
  public final View emailIdDivider;

  @NonNull
  public final Spinner emailIdSpinner;

  @NonNull
  public final EditText feedback;

  @NonNull
  public final LinearLayout feedbackLayout;

  @NonNull
  public final LinearLayout feedbackMainLayout;

  /**
   * Both switches are typed as ZAnalyticsSwitch, so the subclass casts for these slots must target
   * that class and not a platform switch.
   */
  @NonNull
  public final ZAnalyticsSwitch includeDiagnostic;

  @NonNull
  public final ZAnalyticsSwitch includeLogcat;

  @NonNull
  public final View logcatDivider;

  @NonNull
  public final TextView logcatInfo;

  @NonNull
  public final TextView logcatText;

  @NonNull
  public final LinearLayout logcatView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout recyclerViewLayout;

  /**
   * The first three arguments go straight to ViewDataBinding; the views that follow arrive already
   * cast. Their order must match the subclass call exactly, because many neighbouring parameters
   * share a type (TextView, View, LinearLayout), so swapping two would still compile but wire the
   * wrong widget.
   */
  public FeedbackLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView attachmentsTitle, TextView diagnosticAction, View diagnosticDivider,
      TextView diagnosticText, LinearLayout diagnosticView, View emailIdDivider,
      Spinner emailIdSpinner, EditText feedback, LinearLayout feedbackLayout,
      LinearLayout feedbackMainLayout, ScrollView feedbackScrollView, ZAnalyticsSwitch includeDiagnostic,
      ZAnalyticsSwitch includeLogcat, View logcatDivider, TextView logcatInfo,
      TextView logcatText, LinearLayout logcatView, RecyclerView recyclerView,
      LinearLayout recyclerViewLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.attachmentsTitle = attachmentsTitle;
    this.diagnosticAction = diagnosticAction;
    this.diagnosticDivider = diagnosticDivider;
    this.diagnosticText = diagnosticText;
    this.diagnosticView = diagnosticView;
    this.emailIdDivider = emailIdDivider;
    this.emailIdSpinner = emailIdSpinner;
    this.feedback = feedback;
    this.feedbackLayout = feedbackLayout;
    this.feedbackMainLayout = feedbackMainLayout;
    this.includeDiagnostic = includeDiagnostic;
    this.includeLogcat = includeLogcat;
    this.logcatDivider = logcatDivider;
    this.logcatInfo = logcatInfo;
    this.logcatText = logcatText;
    this.logcatView = logcatView;
    this.recyclerView = recyclerView;
    this.recyclerViewLayout = recyclerViewLayout;
  }
}
