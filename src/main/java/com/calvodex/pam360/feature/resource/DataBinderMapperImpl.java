/*
 * Maps two registered layouts, fragment_resource and recycler_item_resource, to
 * ResourceBindingImpl and AccountItemBindingImpl. b() translates the resource id through
 * INTERNAL_LAYOUT_ID_LOOKUP, requires a non-null tag, matches it against the expected string for
 * that layout, and builds the binding from the fetched entries. The fragment binding also takes an
 * included binding, and that child gets a reference to the outer binding before o(view) and g()
 * run. a() returns two other mapper instances. c() only checks the first view's tag.
 */
package com.calvodex.pam360.feature.resource;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.button.MaterialButton;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

import ui.binding.AccountItemBindingImpl;
import ui.binding.ResourceBindingImpl;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
  /**
   * The local ids start at 1 because SparseIntArray.get returns 0 for an absent key, which b()
   * treats as not handled.
   */
  private static final int LAYOUT_FRAGMENTRESOURCE = 1;

  private static final int LAYOUT_RECYCLERITEMRESOURCE = 2;

  /**
   * The capacity 2 matches the two layouts put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resource, LAYOUT_FRAGMENTRESOURCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_resource, LAYOUT_RECYCLERITEMRESOURCE);
  }

  @Override
  public final List<b_2> a() {
    ArrayList result = new ArrayList(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final h_2 b(View view, int layoutId) {
    // Any id other than the two registered ones gives 0, and the method returns null without
    // touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag is rejected before the switch, so neither layout case is reached without one.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTRESOURCE: {
          if ("layout/fragment_resource_0".equals(tag)) {
            // Fifteen entries cover indices 0 through 14. Unlike the item layout, this one passes
            // an includes array, because index 2 holds a nested binding.
            Object[] bindings = h_2.i(view, 15, ResourceBindingImpl.INCLUDES, ResourceBindingImpl.VIEWS_WITH_IDS);
            MaterialButton button = (MaterialButton) bindings[8];
            // Index 2 is cast to a binding type rather than a view, which is why INCLUDES is
            // supplied to the fetch above.
            AvatarMessageBinding includedLayout = (AvatarMessageBinding) bindings[2];
            // views without a binding field are still type-checked
            Guideline guideline5 = (Guideline) bindings[5];
            MaterialButton secondButton = (MaterialButton) bindings[9];
            MaterialButton thirdButton = (MaterialButton) bindings[11];
            FrameLayout frameLayout = (FrameLayout) bindings[10];
            ProgressBar progressBar = (ProgressBar) bindings[12];
            Guideline guideline6 = (Guideline) bindings[6];
            Guideline guideline4 = (Guideline) bindings[4];
            RecyclerView recyclerView = (RecyclerView) bindings[14];
            Guideline guideline3 = (Guideline) bindings[3];
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) bindings[13];
            Guideline guideline7 = (Guideline) bindings[7];
            // Eight of the fetched entries are passed. The guidelines and the two roots at indices
            // 0 and 1 are left out.
            ResourceBindingImpl binding = new ResourceBindingImpl(null, view, button, includedLayout, secondButton,
                thirdButton, frameLayout, progressBar, recyclerView, swipeRefreshLayout);
            // mark every binding as dirty
            binding.dirtyFlags = -1L;
            // emptyView is read from the new binding, not from the local includedLayout. When it
            // is non-null, its i field is set to the outer binding before o(view) runs.
            h_2 included = binding.emptyView;
            if (included != null) {
              included.i = binding;
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((FrameLayout) bindings[1]).setTag(null);
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_resource is invalid. Received: "));
        }
        case  LAYOUT_RECYCLERITEMRESOURCE: {
          // A fragment_resource tag on this view does not match here and leads to the exception
          // below.
          if ("layout/recycler_item_resource_0".equals(tag)) {
            // Five entries, indices 0 through 4, with no includes. The root at index 0 is a
            // FrameLayout.
            Object[] bindings = h_2.i(view, 5, null, AccountItemBindingImpl.VIEWS_WITH_IDS);
            AppCompatTextView textView4 = (AppCompatTextView) bindings[4];
            AppCompatImageView imageView = (AppCompatImageView) bindings[1];
            AppCompatTextView textView3 = (AppCompatTextView) bindings[3];
            AppCompatTextView textView2 = (AppCompatTextView) bindings[2];
            // The views are passed in the order 4, 1, 3, 2, not in array order.
            AccountItemBindingImpl binding = new AccountItemBindingImpl(null, view, textView4, imageView, textView3,
                textView2);
            // mark every binding as dirty
            binding.dirtyFlags = -1L;
            ((FrameLayout) bindings[0]).setTag(null);
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for recycler_item_resource is invalid. Received: "));
        }
      }
    }
    return null;
  }

  @Override
  public final h_2 c(View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is looked at, and null is returned once its tag passes.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
