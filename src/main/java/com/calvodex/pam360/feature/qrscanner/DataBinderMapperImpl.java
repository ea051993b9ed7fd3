/*
 * Turns a registered layout id and its inflated root view into a ScannerBinding for
 * fragment_qr_scanner, and a() hands back two more mapper instances. The id is first translated
 * through INTERNAL_LAYOUT_ID_LOOKUP, and only a positive result goes on to the tag check and to
 * building the binding in b(). c() only checks the tag of the first view and then returns null.
 */
package com.calvodex.pam360.feature.qrscanner;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;
import scanner.ScannerBinding;

public class DataBinderMapperImpl extends b_2 {
  /**
   * Kept above zero because SparseIntArray.get returns 0 for a key it does not hold, so 0 can only
   * mean the layout is not handled here.
   */
  private static final int LAYOUT_FRAGMENTQRSCANNER = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_qr_scanner, LAYOUT_FRAGMENTQRSCANNER);
  }

  @Override
  public final List<b_2> a() {
    // A new list is built on every call, and the capacity 2 matches the two mappers added.
    ArrayList result = new ArrayList(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final h_2 b(View view, int layoutId) {
    // An unregistered layoutId yields 0 and falls through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A tag on the root is required for any registered layout, and a missing one fails before
        // the layout is even told apart.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTQRSCANNER: {
          // Only this exact string is accepted. Any other non-null tag ends in the
          // IllegalArgumentException below.
          if ("layout/fragment_qr_scanner_0".equals(tag)) {
            // Indices 0 through 5 are read below, so the count 6 must cover them. No includes
            // array is passed for this layout.
            Object[] bindings = h_2.i(view, 6, null, ScannerBinding.sViewIds);
            MaterialButton button = (MaterialButton) bindings[5];
            MaterialTextView textView = (MaterialTextView) bindings[3];
            FragmentContainerView containerView = (FragmentContainerView) bindings[1];
            // views without a binding field are still type-checked
            MaterialTextView otherTextView = (MaterialTextView) bindings[4];
            Guideline guideline = (Guideline) bindings[2];
            // Only three of the fetched views reach the constructor, together with the root view
            // and a null first argument.
            ScannerBinding binding = new ScannerBinding(null, view, button, textView, containerView);
            // mark every binding as dirty
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // By this point the dirty flags are -1L, all 64 bits set, and the root's tag has been
            // cleared. o(view) and then g() run before the binding is returned.
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_qr_scanner is invalid. Received: "));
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
      // Only views[0] is inspected, and the other elements are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Null comes back whether or not the lookup matched, once the tag check has passed.
    return null;
  }
}
