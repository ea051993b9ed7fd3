/*
 * Base type that holds the view references for the advanced search layout and the query LiveData
 * that the subclass reads during binding. inflate builds an instance from layout_advance_search
 * through q5.h_2.f. The named getters return the included empty-state binding and the results
 * list.
 */
package app.ui.databinding2;

import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import app.databinding.AvatarMessageBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class AdvanceSearchBindingBase extends q5.h_2 {

  public static final int DEFAULT_STATE = 0;

  /**
   * Not final and may stay null. The subclass checks for null before reading it and treats its
   * value as a String.
   */
  public MutableLiveData mLifecycleQuery;
  public final MaterialButton searchButton;
  public final RecyclerView recyclerView;
  public final AvatarMessageBinding viewModel;
  public final TextInputEditText searchField;
  public final SwipeRefreshLayout swipeRefresh;

  public AdvanceSearchBindingBase(DataBindingComponent bindingComponent, View root,
      MaterialButton searchButton, RecyclerView recyclerView, AvatarMessageBinding viewModel,
      TextInputEditText searchField, SwipeRefreshLayout swipeRefresh) {
    super(bindingComponent, root, 2);
    this.searchButton = searchButton;
    this.recyclerView = recyclerView;
    this.viewModel = viewModel;
    this.searchField = searchField;
    this.swipeRefresh = swipeRefresh;
  }


  /**
   * The parent, the attach flag and the binding component are passed through unchanged, with the
   * layout fixed to layout_advance_search.
   */
  public static AdvanceSearchBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return q5.h_2.f(inflater, com.calvodex.pmp.R.layout.layout_advance_search, parent, attachToParent, bindingComponent);
  }

  /** The included empty-state layout (the field above keeps the name the mapper gives it). */
  public AvatarMessageBinding getEmptyLayout() { return viewModel; }

  /**
   * Another name for the recyclerView field; it returns the same instance.
   */
  public RecyclerView getAdvanceSearchRecyclerView() { return recyclerView; }
}
