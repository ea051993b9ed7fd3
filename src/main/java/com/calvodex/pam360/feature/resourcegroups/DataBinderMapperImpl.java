/*
 * Builds bindings for fragment_resource_groups and recycler_item_resource_group from a tagged root
 * view, after translating the layout id through INTERNAL_LAYOUT_ID_LOOKUP. A result of 0 means the
 * layout is not handled here, and b() returns null. For a handled layout, the tag must match an
 * exact string, or a RuntimeException or IllegalArgumentException is thrown. The groups fragment
 * takes a nested binding whose i field is pointed at the outer binding. The item layout uses a
 * MaterialCardView root. a() lists two other mappers, and c() checks only the first view's tag.
 */
package com.calvodex.pam360.feature.resourcegroups;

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
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;

import app.groups.GroupItemBinding;
import app.groups.GroupsBinding;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
  /**
   * Positive on purpose, since SparseIntArray.get yields 0 for an unknown key.
   */
  private static final int LAYOUT_FRAGMENTRESOURCEGROUPS = 1;

  private static final int LAYOUT_RECYCLERITEMRESOURCEGROUP = 2;

  /**
   * Two entries are stored, one for each layout handled by b().
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resource_groups, LAYOUT_FRAGMENTRESOURCEGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_resource_group, LAYOUT_RECYCLERITEMRESOURCEGROUP);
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
    // For example, R.layout.recycler_item_resource_group maps to 2 and selects the second case. An
    // unlisted id maps to 0 and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTRESOURCEGROUPS: {
          if ("layout/fragment_resource_groups_0".equals(tag)) {
            // Twelve entries, indices 0 through 11. GroupsBinding.sIncludes is passed because
            // index 2 is a nested binding rather than a plain view.
            Object[] bindings = h_2.i(view, 12, GroupsBinding.sIncludes, GroupsBinding.sViewsWithIds);
            AvatarMessageBinding includedLayout = (AvatarMessageBinding) bindings[2];
            // views without a binding field are still type-checked
            Guideline guideline5 = (Guideline) bindings[5];
            MaterialButton button = (MaterialButton) bindings[8];
            Guideline guideline6 = (Guideline) bindings[6];
            Guideline guideline4 = (Guideline) bindings[4];
            RecyclerView recyclerView = (RecyclerView) bindings[11];
            Guideline guideline3 = (Guideline) bindings[3];
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) bindings[10];
            MaterialTextView textView = (MaterialTextView) bindings[9];
            Guideline guideline7 = (Guideline) bindings[7];
            // Five of the twelve entries reach the constructor. The guidelines at indices 3 to 7
            // and the roots at 0 and 1 do not.
            GroupsBinding binding = new GroupsBinding(null, view, includedLayout, button, recyclerView,
                swipeRefreshLayout, textView);
            // mark every binding as dirty
            binding.mDirtyFlags = -1L;
            // headerView is taken from the constructed binding. When it is non-null, it receives
            // the outer binding in its i field before o(view) and g() run.
            h_2 included = binding.headerView;
            if (included != null) {
              included.i = binding;
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((FrameLayout) bindings[1]).setTag(null);
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_resource_groups is invalid. Received: "));
        }
        case  LAYOUT_RECYCLERITEMRESOURCEGROUP: {
          // Each layout accepts only its own tag string, so a fragment tag here throws below.
          if ("layout/recycler_item_resource_group_0".equals(tag)) {
            // Four entries, indices 0 through 3, with no includes. The root at index 0 is a
            // MaterialCardView.
            Object[] bindings = h_2.i(view, 4, null, GroupItemBinding.sViewsWithIds);
            AppCompatImageView imageView = (AppCompatImageView) bindings[1];
            AppCompatTextView textView = (AppCompatTextView) bindings[2];
            MaterialButton button = (MaterialButton) bindings[3];
            // All three non-root views are passed, in array order 1, 2, 3.
            GroupItemBinding binding = new GroupItemBinding(null, view, imageView, textView, button);
            // mark every binding as dirty
            binding.mDirtyFlags = -1L;
            ((MaterialCardView) bindings[0]).setTag(null);
            // The flags are set to -1L, all bits on, and the card's tag is cleared before o(view)
            // and g().
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for recycler_item_resource_group is invalid. Received: "));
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
      // Only the first view's tag is checked, and the method returns null after that.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
