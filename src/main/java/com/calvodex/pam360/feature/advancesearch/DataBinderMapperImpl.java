/*
 * Turns an inflated view for one of three advanced-search layouts into its binding object. The
 * static layoutIds table converts a layout resource id into a local index from 1 to 3. b checks
 * the root view's tag against the exact string expected for that index. It then casts the slots of
 * the array returned by h_2.i to widget types and builds the binding. a returns new instances of
 * four mappers from other packages, and c only checks the first view's tag and returns null.
 */
package com.calvodex.pam360.feature.advancesearch;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;
import app.ui.databinding2.AdvanceSearchBinding;
import app.ui.databinding2.AdvanceSearchFilterBinding;
import app.ui.databinding2.SearchTabsBinding;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import listeners.DbKey;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
    /**
     * Local indices start at 1 because SparseIntArray.get returns 0 for an unmapped key, so a
     * value of 0 means the layout is not handled here, which is what the localizedLayoutId > 0
     * tests in b and c rely on.
     */
    private static final int LAYOUT_BOTTOMSHEETADVANCESEARCHFILTER = 1;

    private static final int LAYOUT_FRAGMENTADVANCEDSEARCH = 2;

    private static final int LAYOUT_LAYOUTADVANCESEARCH = 3;

    // Maps layout resource ids to the binding indices handled by this module.
    public static final SparseIntArray layoutIds = new SparseIntArray(3);

    static {
        // Keys are generated R.layout resource ids, and values are the local indices above; for
        // example R.layout.layout_advance_search maps to 3, which b sends to the
        // LAYOUT_LAYOUTADVANCESEARCH case.
        layoutIds.put(R.layout.bottom_sheet_advance_search_filter, LAYOUT_BOTTOMSHEETADVANCESEARCHFILTER);
        layoutIds.put(R.layout.fragment_advanced_search, LAYOUT_FRAGMENTADVANCEDSEARCH);
        layoutIds.put(R.layout.layout_advance_search, LAYOUT_LAYOUTADVANCESEARCH);
    }

    @Override
    public final List a() {
        // The capacity of 4 matches the four mappers added below, and every call creates fresh
        // instances.
        ArrayList result = new ArrayList(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.personal.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.resource.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final h_2 b(View view, int layoutId) {
        // An id missing from layoutIds reads as 0, skips the whole switch and makes b return null
        // at the end.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // A handled layout's root view must carry a tag; a null tag throws before any casting
            // happens.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_BOTTOMSHEETADVANCESEARCHFILTER: {
                    // Only this exact string is accepted, compared with equals, so a tag from
                    // another layout or one that is not a String falls through to the
                    // IllegalArgumentException below.
                    if ("layout/bottom_sheet_advance_search_filter_0".equals(tag)) {
                        Object includes = AdvanceSearchFilterBinding.includes;
                        // The count 9 covers slot 0, cast to ConstraintLayout further down, plus
                        // slots 1 to 8 read by fixed index, so the count and the indices have to
                        // change together.
                        Object[] bindings = h_2.i(view, 9, AdvanceSearchFilterBinding.includes, AdvanceSearchFilterBinding.viewsWithIds);
                        RecyclerView recyclerView = (RecyclerView) bindings[7];
                        // Slot 1 is cast to AvatarMessageBinding, a binding rather than a plain
                        // widget, and goes to the constructor with the recycler view, progress
                        // bar, text view and button.
                        AvatarMessageBinding emptyView = (AvatarMessageBinding) bindings[1];
                        Guideline guideline3 = (Guideline) bindings[3];
                        ProgressBar progressBar = (ProgressBar) bindings[8];
                        MaterialTextView textView = (MaterialTextView) bindings[5];
                        MaterialButton button = (MaterialButton) bindings[6];
                        Guideline guideline2 = (Guideline) bindings[2];
                        Guideline guideline4 = (Guideline) bindings[4];
                        AdvanceSearchFilterBinding binding = new AdvanceSearchFilterBinding(null, view, recyclerView, emptyView, progressBar, textView, button);
                        // -1L sets all 64 bits of dirtyFlags.
                        binding.dirtyFlags = -1L;
                        h_2 includedLayout = binding.viewModel;
                        // The viewModel field may be null; when it holds an h_2, that object's i
                        // field is set to the new binding.
                        if (includedLayout != null) {
                            includedLayout.i = binding;
                        }
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        // As in every case of b, o(view) and then g() run on the binding before it
                        // is returned.
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    // The exception message is built by a_2.f from the rejected tag and a prefix
                    // naming the layout.
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for bottom_sheet_advance_search_filter is invalid. Received: "));
                }
                case  LAYOUT_FRAGMENTADVANCEDSEARCH: {
                    if ("layout/fragment_advanced_search_0".equals(tag)) {
                        Object viewsWithIds = SearchTabsBinding.viewsWithIds;
                        // This case passes null where the other cases pass an includes array, and
                        // SearchTabsBinding is built from the view, the ViewPager2 in slot 8 and
                        // the TabLayout in slot 7.
                        Object[] bindings = h_2.i(view, 9, null, SearchTabsBinding.viewsWithIds);
                        MaterialTextView textView = (MaterialTextView) bindings[6];
                        Guideline guideline2 = (Guideline) bindings[2];
                        Guideline guideline4 = (Guideline) bindings[4];
                        Guideline guideline3 = (Guideline) bindings[3];
                        ViewPager2 viewPager = (ViewPager2) bindings[8];
                        TabLayout tabLayout = (TabLayout) bindings[7];
                        Guideline guideline1 = (Guideline) bindings[1];
                        Guideline guideline5 = (Guideline) bindings[5];
                        SearchTabsBinding binding = new SearchTabsBinding(view, viewPager, tabLayout, null);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_advanced_search is invalid. Received: "));
                }
                case  LAYOUT_LAYOUTADVANCESEARCH: {
                    if ("layout/layout_advance_search_0".equals(tag)) {
                        Object includes = AdvanceSearchBinding.includes;
                        // Thirteen slots are requested: slots 0 and 2 have their tags cleared as
                        // ConstraintLayout and FrameLayout, and slot 3 holds the
                        // AvatarMessageBinding.
                        Object[] bindings = h_2.i(view, 13, AdvanceSearchBinding.includes, AdvanceSearchBinding.viewsWithIds);
                        MaterialButton button = (MaterialButton) bindings[10];
                        RecyclerView recyclerView = (RecyclerView) bindings[12];
                        AvatarMessageBinding emptyView = (AvatarMessageBinding) bindings[3];
                        Guideline guideline5 = (Guideline) bindings[5];
                        Guideline guideline7 = (Guideline) bindings[7];
                        Guideline guideline6 = (Guideline) bindings[6];
                        FrameLayout frameLayout = (FrameLayout) bindings[9];
                        TextInputEditText editText = (TextInputEditText) bindings[1];
                        Guideline guideline4 = (Guideline) bindings[4];
                        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) bindings[11];
                        Guideline guideline8 = (Guideline) bindings[8];
                        AdvanceSearchBinding binding = new AdvanceSearchBinding(null, view, button, recyclerView, emptyView, editText, swipeRefreshLayout);
                        // viewModel2 receives a DbKey built from the binding and 27 before
                        // dirtyFlags is set and before o and g run.
                        binding.viewModel2 = new DbKey(binding, 27);
                        binding.dirtyFlags = -1L;
                        h_2 includedLayout = binding.viewModel;
                        if (includedLayout != null) {
                            includedLayout.i = binding;
                        }
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        ((FrameLayout) bindings[2]).setTag(null);
                        // Besides the root and slot 2, the tag of the binding's searchField is
                        // cleared too.
                        binding.searchField.setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_advance_search is invalid. Received: "));
                }
            }
        }
        // Reached only for ids outside layoutIds, because each handled case either returns a
        // binding or throws.
        return null;
    }

    @Override
    public final h_2 c(View[] views, int layoutId) {
        // An empty array returns null before the lookup, so views[0] is only read when at least
        // one view exists.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // For a handled layout, an untagged first view throws a RuntimeException; in every other
        // path c returns null, so it never produces a binding.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
