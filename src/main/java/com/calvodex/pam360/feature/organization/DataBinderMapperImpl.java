/*
 * Maps the two organization-feature layouts to their generated binding classes through a table
 * that turns a layout resource id into a local case number 1 or 2. collectDependencies names two
 * further mappers, the base-adapter one and the common feature one. b looks the id up, checks the
 * view's tag string, builds the binding from the view array returned by h_2.i, marks every flag
 * dirty and calls invalidateAll. c, the multi-view form, only checks the tag and returns null.
 */
package com.calvodex.pam360.feature.organization;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;
import app.databinding2.OrgListBinding;
import app.databinding2.OrgProfileCardBinding;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import androidx.databinding.DataBinderMapper;
import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
  /**
   * Keys are layout resource ids and values are the case numbers used in b. SparseIntArray.get
   * returns 0 for an id not in the table, which both b and c treat as a layout this mapper does
   * not handle.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.activity_organiztion, 1);
    layoutIds.put(R.layout.organization_list_item, 2);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final h_2 b(final View view, final int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A zero result means the layout id is not listed, so the method skips to the final return
    // null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The layout is recognised by its tag string, so a view without a tag cannot be matched and
      // fails here, before the switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact "_0" tag string is accepted; any other tag on this layout ends in the
          // IllegalArgumentException below.
          if("layout/activity_organiztion_0".equals(tag)) {
            // The count 13 matches the slots 0 to 12 read below: slot 0 is the root
            // ConstraintLayout and slot 1 the included avatar binding.
            Object[] bindings = h_2.i(view, 13, OrgListBinding.includedLayouts, OrgListBinding.sparseViewIds);
            // Views not passed on are still cast, which checks their types
            AvatarMessageBinding avatarMessage = (AvatarMessageBinding) bindings[1];
            Guideline guideline4 = (Guideline) bindings[4];
            MaterialButton materialButton = (MaterialButton) bindings[7];
            RecyclerView recyclerView = (RecyclerView) bindings[12];
            FrameLayout frameLayout = (FrameLayout) bindings[9];
            TextInputEditText editText = (TextInputEditText) bindings[10];
            MaterialButton secondButton = (MaterialButton) bindings[11];
            MaterialTextView textView = (MaterialTextView) bindings[8];
            Guideline guideline5 = (Guideline) bindings[5];
            Guideline guideline3 = (Guideline) bindings[3];
            Guideline guideline2 = (Guideline) bindings[2];
            Guideline guideline6 = (Guideline) bindings[6];
            OrgListBinding binding = new OrgListBinding(null, view, avatarMessage, materialButton, recyclerView,
                frameLayout, editText, secondButton, textView);
            // -1L has every bit set, so every field is marked changed before invalidateAll runs.
            binding.dirtyFlags = -1L;
            h_2 included = binding.item;
            if(included != null) {
              included.i = binding;
            }
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for activity_organiztion is invalid. Received: "));
        }
        case  2: {
          if("layout/organization_list_item_0".equals(tag)) {
            // No included layouts, so null is passed; the count 5 covers slots 0 to 4, and the
            // inner ConstraintLayout in slot 2 is cast only to check its type.
            Object[] bindings = h_2.i(view, 5, null, OrgProfileCardBinding.sViewsWithIds);
            ConstraintLayout innerLayout = (ConstraintLayout) bindings[2];
            MaterialCardView cardView = (MaterialCardView) bindings[1];
            MaterialTextView textView = (MaterialTextView) bindings[4];
            AppCompatImageView imageView = (AppCompatImageView) bindings[3];
            OrgProfileCardBinding binding = new OrgProfileCardBinding(null, view, cardView, textView, imageView);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for organization_list_item is invalid. Received: "));
        }
      }
    }
    // Reached only for a layout id missing from the table, since the table holds no values other
    // than 1 and 2.
    return null;
  }

  @Override
  public final h_2 c(final View[] views, final int layoutId) {
    // An empty array has no first view to read a tag from, so it returns null before any lookup.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Even for a listed layout, this path builds no binding: after the tag check it falls through
    // to return null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
