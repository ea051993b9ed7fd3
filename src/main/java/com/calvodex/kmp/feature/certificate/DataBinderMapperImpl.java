/*
 * Maps layout ids to binding objects for the certificate feature and lists the mappers of the four
 * modules it relies on. b and c look a layout id up in the table, require a tagged view when the
 * id is present, and otherwise return null.
 */
package com.calvodex.kmp.feature.certificate;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {

  public static final SparseIntArray INTERNAL_LAYOUT_IDS = new SparseIntArray(0);

  @Override
  public final List collectDependencies() {
    // The capacity of 4 matches the four mappers added below, and the list keeps the order in
    // which they are added.
    ArrayList result = new ArrayList(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.kmp.feature.common.DataBinderMapperImpl());
    result.add(new com.calvodex.kmp.feature.create.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final h_2 b(View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch(localizedLayoutId) {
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
    if(INTERNAL_LAYOUT_IDS.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
