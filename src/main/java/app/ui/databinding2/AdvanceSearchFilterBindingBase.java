/*
 * Base type that holds the filter sheet's views: the list, progress bar, title, retry button and
 * included empty-state binding. The constructor passes 1 up to q5.h_2 and stores each view.
 * inflate builds an instance from bottom_sheet_advance_search_filter through q5.h_2.f.
 */
package app.ui.databinding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import app.databinding.AvatarMessageBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AdvanceSearchFilterBindingBase extends q5.h_2 {

  public static final int DEFAULT_STATE = 0;

  public final RecyclerView recyclerView;
  public final AvatarMessageBinding viewModel;
  public final ProgressBar progressBar;
  public final MaterialTextView titleView;
  public final MaterialButton retryButton;

  public AdvanceSearchFilterBindingBase(DataBindingComponent _bindingComponent, View _root,
      RecyclerView recyclerView, AvatarMessageBinding viewModel, ProgressBar progressBar,
      MaterialTextView titleView, MaterialButton retryButton) {
    super(_bindingComponent, _root, 1);
    this.recyclerView = recyclerView;
    this.viewModel = viewModel;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.retryButton = retryButton;
  }

  /**
   * Unlike the advanced search base, this inflate accepts no binding component and always passes
   * null.
   */
  public static AdvanceSearchFilterBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.bottom_sheet_advance_search_filter, parent, attachToParent, null);
  }
}
