/*
 * Resolves the three password-access-request layouts, a list fragment, a tabs fragment and a
 * recycler item, to their binding classes. The static table turns a resource id into case 1, 2 or
 * 3. b checks the view's tag string, builds the binding from the view array returned by h_2.i,
 * marks all flags dirty and calls invalidateAll. The list case clears tags on two views and stores
 * the binding on the view under R.id.dataBinding, where the other cases call setRootTag. c only
 * checks the tag and returns null.
 */
package com.calvodex.pam360.feature.passwordaccessrequest;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pam360.feature.common.view.ViewPagerNestedScrollAssist;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;
import app.ui.databinding.ItemBindingImpl;
import app.ui.databinding.ListFragmentBindingImpl;
import app.ui.databinding.TabsBindingImpl;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import androidx.databinding.DataBinderMapper;
import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
  /**
   * Keys are layout resource ids and values are the case numbers 1 to 3 for the switch in b. Any
   * other id reads back as 0 and is not handled by this mapper.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(R.layout.fragment_password_request_list, 1);
    layoutIds.put(R.layout.fragment_password_request_tabs, 2);
    layoutIds.put(R.layout.recycler_item_password_request, 3);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added, the base-adapter one and the common feature
    // one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final h_2 b(final View view, final int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Zero means the id is not in the table, so the method returns null rather than throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each case accepts only its exact "_0" tag string; a different tag on a listed layout
          // throws IllegalArgumentException instead of returning null.
          if("layout/fragment_password_request_list_0".equals(tag)) {
            // The count 4 covers slots 0 to 3. Slot 0 is the SwipeRefreshLayout, and slot 2 is the
            // included avatar binding.
            Object[] bindings = h_2.i(view, 4, ListFragmentBindingImpl.includedLayouts,
                ListFragmentBindingImpl.viewIdMap);
            ViewPagerNestedScrollAssist scrollAssist = (ViewPagerNestedScrollAssist) bindings[1];
            AvatarMessageBinding avatarMessage = (AvatarMessageBinding) bindings[2];
            RecyclerView recyclerView = (RecyclerView) bindings[3];
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) bindings[0];
            ListFragmentBindingImpl binding = new ListFragmentBindingImpl(null, view, scrollAssist, avatarMessage,
                recyclerView, refreshLayout);
            binding.dirtyFlags = -1L;
            // Both the scroll assist and the swipe-refresh view have their tags cleared, one
            // before the included-binding step and one after it.
            binding.nestedScrollAssist.setTag(null);
            h_2 included = binding.viewModel;
            if(included != null) {
              included.i = binding;
            }
            binding.swipeRefresh.setTag(null);
            // The binding is stored on the view directly under R.id.dataBinding, while the other
            // two cases use setRootTag.
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_password_request_list is invalid. Received: "));
        }
        case  2: {
          if("layout/fragment_password_request_tabs_0".equals(tag)) {
            // Seven slots, 0 to 6. The constructor takes the pager (slot 6) before the tab layout
            // (slot 5), the reverse of their slot order.
            Object[] bindings = h_2.i(view, 7, null, TabsBindingImpl.viewIdMap);
            // Views not passed on are still cast, which checks their types
            Guideline guideline3 = (Guideline) bindings[3];
            TabLayout tabLayout = (TabLayout) bindings[5];
            ViewPager2 pager = (ViewPager2) bindings[6];
            Guideline guideline2 = (Guideline) bindings[2];
            MaterialTextView textView = (MaterialTextView) bindings[4];
            Guideline guideline1 = (Guideline) bindings[1];
            TabsBindingImpl binding = new TabsBindingImpl(view, pager, tabLayout, null);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_password_request_tabs is invalid. Received: "));
        }
        case  3: {
          if("layout/recycler_item_password_request_0".equals(tag)) {
            // Sixteen slots, 0 to 15, with slot 0 the MaterialCardView root. The constructor takes
            // the views in an order that does not follow slot numbers: 2, 3, 13, 1, 5, 10, 11, 12,
            // 6, 8, 14, 15.
            Object[] bindings = h_2.i(view, 16, null, ItemBindingImpl.viewIdMap);
            // textView4, label7 and label9 are cast but not passed on, which still checks their
            // types.
            MaterialTextView textView6 = (MaterialTextView) bindings[6];
            MaterialTextView textView4 = (MaterialTextView) bindings[4];
            MaterialTextView textView3 = (MaterialTextView) bindings[3];
            // Slot 13 is cast to plain View, so a view of any type is accepted there.
            View divider = (View) bindings[13];
            AppCompatImageView imageView14 = (AppCompatImageView) bindings[14];
            MaterialTextView textView15 = (MaterialTextView) bindings[15];
            MaterialButton button11 = (MaterialButton) bindings[11];
            MaterialButton button10 = (MaterialButton) bindings[10];
            ProgressBar progressBar = (ProgressBar) bindings[12];
            AppCompatTextView label9 = (AppCompatTextView) bindings[9];
            MaterialTextView label5 = (MaterialTextView) bindings[5];
            AppCompatTextView label8 = (AppCompatTextView) bindings[8];
            AppCompatTextView label7 = (AppCompatTextView) bindings[7];
            AppCompatImageView imageView1 = (AppCompatImageView) bindings[1];
            MaterialTextView textView2 = (MaterialTextView) bindings[2];
            ItemBindingImpl binding = new ItemBindingImpl(null, view, textView2, textView3, divider, imageView1,
                label5, button10, button11, progressBar, textView6, label8, imageView14, textView15);
            // Setting every bit marks all fields as changed before invalidateAll.
            binding.dirtyFlags = -1L;
            ((MaterialCardView) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for recycler_item_password_request is invalid. Received: "));
        }
      }
    }
    // Reached only for layout ids missing from the table, since the switch covers every value the
    // table holds.
    return null;
  }

  @Override
  public final h_2 c(final View[] views, final int layoutId) {
    // With no views there is no first view to read the tag from, so the method returns null at
    // once.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // For a listed layout, the tag check can throw, but no binding is built and the method still
    // returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
