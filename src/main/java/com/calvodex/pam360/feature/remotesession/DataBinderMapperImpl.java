/*
 * Turns a registered layout id and its tagged root view into an ActivityRemoteSessionBinding for
 * activity_remote_session, and a() returns two other mapper instances. A lookup result of 0 marks
 * an unknown layout, and b() then returns null. For a known layout, a null tag or any tag other
 * than the expected string throws an exception. c() checks only the tag of the first view and
 * returns null.
 */
package com.calvodex.pam360.feature.remotesession;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.pam360.feature.common.view.RemoteSessionView;
import com.calvodex.pmp.R;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;
import remotesession.ActivityRemoteSessionBinding;

public class DataBinderMapperImpl extends b_2 {
  /**
   * Must stay positive, since 0 is what SparseIntArray.get returns for a missing key.
   */
  private static final int LAYOUT_ACTIVITYREMOTESESSION = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_remote_session, LAYOUT_ACTIVITYREMOTESESSION);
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
    // For example, a layout id from another module is not in the lookup, gives 0 here, and the
    // method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYREMOTESESSION: {
          if ("layout/activity_remote_session_0".equals(tag)) {
            // Three entries are fetched, and indices 0 to 2 are all used below: the root, the
            // RemoteSessionView and the FloatingActionButton.
            Object[] bindings = h_2.i(view, 3, null, ActivityRemoteSessionBinding.sViewsWithIds);
            // Index 2 goes in as the button and index 1 as the session view, so the argument order
            // does not follow the array order.
            ActivityRemoteSessionBinding binding = new ActivityRemoteSessionBinding(null, view,
                (FloatingActionButton) bindings[2], (RemoteSessionView) bindings[1]);
            // mark every binding as dirty
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // Runs after the flags are set to all ones and the root tag is cleared, and comes
            // before g().
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for activity_remote_session is invalid. Received: "));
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
      // Only the first view's tag is checked. The result is null even when the tag is present.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
