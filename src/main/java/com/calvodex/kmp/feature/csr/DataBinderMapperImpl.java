/*
 * Provides a binding mapper whose a() returns four mapper instances from other packages, and whose
 * b() and c() either return null or throw when a mapped layout's view has no tag.
 */
package com.calvodex.kmp.feature.csr;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
    /**
     * Created with initial capacity 0, and nothing in this class puts entries into it; get() on a
     * missing key returns 0, which both methods treat as an unmapped layout.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(0);

    @Override
    public final List<b_2> a() {
        // Capacity 4 equals the number of add calls, and each call builds a new list.
        ArrayList result = new ArrayList(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calvodex.kmp.feature.common.DataBinderMapperImpl());
        result.add(new com.calvodex.kmp.feature.create.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final h_2 b(View view, int layoutId) {
        int localizedLayoutId = layoutIdMap.get(layoutId);
        // Only a positive index counts as mapped; even a mapped layout with a tag ends in null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final h_2 c(View[] views, int layoutId) {
        // Returning before the lookup keeps views[0] below from throwing on an empty array.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
