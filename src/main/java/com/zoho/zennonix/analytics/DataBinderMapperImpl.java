/*
 * Maps the review consent layout to its binding class for Android data binding, and lists the base
 * adapters mapper as its one dependency. layoutIds turns a resource id into a local index.
 * getDataBinder uses that index plus the root view's tag to pick and build the binding.
 */
package com.zoho.zennonix.analytics;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calvodex.pmp.R;

import java.util.ArrayList;
import java.util.List;

import reviewconsent.ZennonixReviewConsentBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    // Index 1 is the only entry; any other resource id reads back as 0, the SparseIntArray default
    // for a missing key.
    layoutIds.put(R.layout.zennonix_review_consent_layout, 1);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Example: an unmapped layout id gives 0, which skips to the null return below.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly; for example, the same layout name ending in _1 reaches the
          // exception below.
          if("layout/zennonix_review_consent_layout_0".equals(tag)) {
            return new ZennonixReviewConsentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for zennonix_review_consent_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning here on an empty array keeps views[0] below in range.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; with a tag present, this method still returns null
      // for every id.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
