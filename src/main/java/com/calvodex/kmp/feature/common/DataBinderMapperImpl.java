/*
 * Turns inflated views of three common-feature layouts into their binding objects. A static table
 * translates resource layout ids into local codes 1 to 3. For a known code, b checks that the root
 * view's tag names the expected layout, builds the matching binding, clears the tags it has read
 * and invalidates the binding. collectDependencies lists the mappers this one relies on, and c
 * only validates a tag.
 */
package com.calvodex.kmp.feature.common;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;
import app.bindings.DetailBinding;
import app.bindings.SearchBinding;
import app.bindings.UserItemBinding;

import java.util.ArrayList;
import java.util.List;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an unknown id, and b reads 0
   * as a layout this mapper does not handle.
   */
  private static final int LAYOUT_BOTTOMSHEETDIALOGKMPDETAIL = 1;

  private static final int LAYOUT_LAYOUTKMP = 2;

  private static final int LAYOUT_RECYCLERITEMKMP = 3;

  public static final SparseIntArray INTERNAL_LAYOUT_IDS = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_IDS.put(R.layout.bottom_sheet_dialog_kmp_detail, LAYOUT_BOTTOMSHEETDIALOGKMPDETAIL);
    INTERNAL_LAYOUT_IDS.put(R.layout.layout_kmp, LAYOUT_LAYOUTKMP);
    INTERNAL_LAYOUT_IDS.put(R.layout.recycler_item_kmp, LAYOUT_RECYCLERITEMKMP);
  }

  @Override
  public final List collectDependencies() {
    ArrayList result = new ArrayList(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final h_2 b(View view, int layoutId) {
    // Example: R.layout.layout_kmp gives 2 and selects the second case, while an id missing from
    // the table gives 0 and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch(localizedLayoutId) {
          case  LAYOUT_BOTTOMSHEETDIALOGKMPDETAIL: {
            // Tags take the form layout/<name>_0, and any other tag on this layout throws instead
            // of producing a binding of the wrong type.
            if ("layout/bottom_sheet_dialog_kmp_detail_0".equals(tag)) {
              return new DetailBinding(view);
            }
            throw new IllegalArgumentException("The tag for bottom_sheet_dialog_kmp_detail is invalid. Received: " + tag);
          }
          case  LAYOUT_LAYOUTKMP: {
            if ("layout/layout_kmp_0".equals(tag)) {
              // The array has 15 slots, and each index below is the fixed position of one view,
              // with slot 3 holding the included layout's binding instead of a View.
              Object[] bindings = h_2.i(view, 15, SearchBinding.sIncludes, SearchBinding.sViewsWithIds);
              MaterialButton buttonAt9 = (MaterialButton) bindings[9];
              AvatarMessageBinding includedLayout = (AvatarMessageBinding) bindings[3];
              Guideline guidelineAt6 = (Guideline) bindings[6];
              RecyclerView recyclerView = (RecyclerView) bindings[14];
              Guideline guidelineAt7 = (Guideline) bindings[7];
              Guideline guidelineAt5 = (Guideline) bindings[5];
              FrameLayout frameLayout = (FrameLayout) bindings[11];
              TextInputEditText editText = (TextInputEditText) bindings[12];
              MaterialButton buttonAt10 = (MaterialButton) bindings[10];
              Guideline guidelineAt4 = (Guideline) bindings[4];
              SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) bindings[13];
              MaterialTextView textView = (MaterialTextView) bindings[1];
              Guideline guidelineAt8 = (Guideline) bindings[8];
              SearchBinding binding = new SearchBinding(null, view, buttonAt9, includedLayout, recyclerView, frameLayout,
                  editText, buttonAt10, swipeRefreshLayout, textView);
              // Sets all 64 bits of mDirtyFlags before the binding is invalidated.
              binding.mDirtyFlags = -1L;
              h_2 includedBinding = binding.emptyView;
              // The include may be absent, so its i field is pointed at this binding only when it
              // exists.
              if (includedBinding != null) {
                includedBinding.i = binding;
              }
              ((ConstraintLayout) bindings[0]).setTag(null);
              ((FrameLayout) bindings[2]).setTag(null);
              // titleView is the MaterialTextView from slot 1, so its tag is cleared just like the
              // tags on slots 0 and 2 before it.
              binding.titleView.setTag(null);
              binding.setRootTag(view);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for layout_kmp is invalid. Received: " + tag);
          }
          case  LAYOUT_RECYCLERITEMKMP: {
            if ("layout/recycler_item_kmp_0".equals(tag)) {
              // This item layout passes null for includes, and its four slots hold the FrameLayout
              // root at 0, then an image and two text views at 1 to 3.
              Object[] bindings = h_2.i(view, 4, null, UserItemBinding.sViewsWithIds);
              AppCompatImageView imageView = (AppCompatImageView) bindings[1];
              AppCompatTextView textViewAt2 = (AppCompatTextView) bindings[2];
              AppCompatTextView textViewAt3 = (AppCompatTextView) bindings[3];
              UserItemBinding binding = new UserItemBinding(null, view, imageView, textViewAt2, textViewAt3);
              binding.mDirtyFlags = -1L;
              ((FrameLayout) bindings[0]).setTag(null);
              binding.setRootTag(view);
              binding.invalidateAll();
              return binding;
            }
            throw new IllegalArgumentException("The tag for recycler_item_kmp is invalid. Received: " + tag);
          }
        }
      }
    }
    return null;
  }

  @Override
  public final h_2 c(View[] views, int layoutId) {
    // An empty array returns null before views[0] is read.
    if(views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and a known layout without a tag throws, but every
    // path still ends in null.
    if(INTERNAL_LAYOUT_IDS.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
