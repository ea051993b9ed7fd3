/*
 * Turns an inflated view for one of nine shared layouts into its matching binding object.
 * layoutIds maps a layout resource id to a local index from 1 to 9. b checks the view's tag
 * against the exact expected string, casts the slots returned by h_2.i by position and builds the
 * matching BindingImpl. Most cases then clear the root ConstraintLayout's tag and call o(view) and
 * then g(). The layout_detail_item case instead clears iconContainer's tag and stores the binding
 * on the view under R.id.dataBinding. a returns only the base-adapters mapper, and c never returns
 * a binding.
 */
package com.calvodex.pam360.feature.common;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pam360.feature.common.view.PasswordToggleView;
import com.calvodex.pmp.R;
import com.fensaza.views.ChipsView;

import app.databinding.AvatarMessageBinding;
import app.databinding.AvatarMessageBindingImpl;
import app.databinding.DialogViewBindingImpl;
import app.databinding.FilterNameBindingImpl;
import app.databinding.LayoutDetailItemBindingImpl;
import app.databinding.ProgressMessageBindingImpl;
import app.databinding.SearchSpinnerBindingImpl;
import app.databinding.SpinnerTextBindingImpl;
import app.databinding.StatusProgressBindingImpl;
import app.databinding.TagsBindingImpl;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
    /**
     * Indices start at 1 because SparseIntArray.get returns 0 for an unregistered id, and b and c
     * treat 0 as "not handled here" through their localizedLayoutId > 0 tests.
     */
    private static final int LAYOUT_BOTTOMSHEETSPINNER = 1;

    private static final int LAYOUT_LAYOUTDETAILITEM = 2;

    private static final int LAYOUT_LAYOUTEMPTYVIEW = 3;

    private static final int LAYOUT_LAYOUTPROGRESSBARDIALOG = 4;

    private static final int LAYOUT_LAYOUTPROGRESSPROMPT = 5;

    private static final int LAYOUT_LAYOUTTAGS = 6;

    private static final int LAYOUT_RECYCLERITEMFILTER = 7;

    private static final int LAYOUT_RECYCLERITEMFOOTER = 8;

    private static final int LAYOUT_SPINNERLIST = 9;

    // Maps layout resource ids to the binding indices handled by this module.
    public static final SparseIntArray layoutIds = new SparseIntArray(9);

    static {
        // There are nine entries for the nine indices; for example R.layout.spinner_list maps to 9
        // and reaches the LAYOUT_SPINNERLIST case in b.
        layoutIds.put(R.layout.bottom_sheet_spinner, LAYOUT_BOTTOMSHEETSPINNER);
        layoutIds.put(R.layout.layout_detail_item, LAYOUT_LAYOUTDETAILITEM);
        layoutIds.put(R.layout.layout_empty_view, LAYOUT_LAYOUTEMPTYVIEW);
        layoutIds.put(R.layout.layout_progress_bar_dialog, LAYOUT_LAYOUTPROGRESSBARDIALOG);
        layoutIds.put(R.layout.layout_progress_prompt, LAYOUT_LAYOUTPROGRESSPROMPT);
        layoutIds.put(R.layout.layout_tags, LAYOUT_LAYOUTTAGS);
        layoutIds.put(R.layout.recycler_item_filter, LAYOUT_RECYCLERITEMFILTER);
        layoutIds.put(R.layout.recycler_item_footer, LAYOUT_RECYCLERITEMFOOTER);
        layoutIds.put(R.layout.spinner_list, LAYOUT_SPINNERLIST);
    }

    @Override
    public final List a() {
        // The capacity of 1 matches the single mapper added; unlike the advance-search mapper, no
        // feature-package mappers are listed here, and each call returns a new list.
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final h_2 b(View view, int layoutId) {
        // An id missing from layoutIds reads as 0, skips the switch and yields null at the end of
        // b.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // Any handled layout needs a tagged root view; a null tag throws a RuntimeException
            // before any case runs.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_BOTTOMSHEETSPINNER: {
                    // The tag must equal this string exactly, compared with equals; any other
                    // value, including a non-String tag, reaches the IllegalArgumentException
                    // whose message a_2.f builds from the tag and a prefix naming the layout.
                    if ("layout/bottom_sheet_spinner_0".equals(tag)) {
                        Object includes = SearchSpinnerBindingImpl.includes;
                        // Thirteen slots are requested: slot 0 is the root ConstraintLayout and
                        // slots 1 to 12 are read by fixed index below, so the count and every
                        // index have to change together.
                        Object[] bindings = h_2.i(view, 13, SearchSpinnerBindingImpl.includes, SearchSpinnerBindingImpl.viewIds);
                        AvatarMessageBinding emptyView = (AvatarMessageBinding) bindings[1];
                        Guideline guideline3 = (Guideline) bindings[3];
                        Barrier barrier = (Barrier) bindings[8];
                        AppCompatImageView imageView = (AppCompatImageView) bindings[6];
                        MaterialTextView textView = (MaterialTextView) bindings[7];
                        LinearProgressIndicator progressIndicator = (LinearProgressIndicator) bindings[11];
                        TextInputEditText editText = (TextInputEditText) bindings[10];
                        TextInputLayout inputLayout = (TextInputLayout) bindings[9];
                        AppCompatTextView titleView = (AppCompatTextView) bindings[5];
                        RecyclerView recyclerView = (RecyclerView) bindings[12];
                        Guideline guideline2 = (Guideline) bindings[2];
                        Guideline guideline4 = (Guideline) bindings[4];
                        // The constructor takes the AvatarMessageBinding from slot 1, the image
                        // view from 6, the text view from 7, the title from 5 and the recycler
                        // view from 12, in that order.
                        SearchSpinnerBindingImpl binding = new SearchSpinnerBindingImpl(null, view, emptyView, imageView, textView, titleView, recyclerView);
                        // -1L sets all 64 bits of dirtyFlags.
                        binding.dirtyFlags = -1L;
                        // In this binding the included layout is held in includedAvatar; when it
                        // is non-null its i field is set to the new binding.
                        h_2 includedLayout = binding.includedAvatar;
                        if (includedLayout != null) {
                            includedLayout.i = binding;
                        }
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for bottom_sheet_spinner is invalid. Received: "));
                }
                case  LAYOUT_LAYOUTDETAILITEM: {
                    if ("layout/layout_detail_item_0".equals(tag)) {
                        Object viewsWithIds = LayoutDetailItemBindingImpl.viewIds;
                        // Nine slots are requested with null in place of an includes array, since
                        // no slot here holds a nested binding.
                        Object[] bindings = h_2.i(view, 9, null, LayoutDetailItemBindingImpl.viewIds);
                        MaterialButton firstButton = (MaterialButton) bindings[6];
                        // Slot 0 is passed to the constructor as a ConstraintLayout, not just
                        // cleared as the root is in the other cases.
                        ConstraintLayout layout = (ConstraintLayout) bindings[0];
                        AppCompatTextView labelView = (AppCompatTextView) bindings[1];
                        AppCompatTextView valueView = (AppCompatTextView) bindings[2];
                        MaterialButton secondButton = (MaterialButton) bindings[7];
                        LinearLayout linearLayout = (LinearLayout) bindings[3];
                        PasswordToggleView passwordToggleView = (PasswordToggleView) bindings[5];
                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) bindings[4];
                        MaterialButton thirdButton = (MaterialButton) bindings[8];
                        // The constructor takes three MaterialButtons in slot order 6, 7 and 8,
                        // alongside the label, value, password toggle and circular progress views.
                        LayoutDetailItemBindingImpl binding = new LayoutDetailItemBindingImpl(null, view, firstButton, layout, labelView, valueView, secondButton, passwordToggleView, progressIndicator, thirdButton);
                        binding.dirtyFlags = -1L;
                        // Here the tag cleared is iconContainer's, a field of the new binding,
                        // rather than that of the slot 0 root.
                        binding.iconContainer.setTag(null);
                        // This case stores the binding on the view under R.id.dataBinding and then
                        // calls g(), without the o(view) call that every other case makes.
                        view.setTag(R.id.dataBinding, binding);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_detail_item is invalid. Received: "));
                }
                case  LAYOUT_LAYOUTEMPTYVIEW: {
                    if ("layout/layout_empty_view_0".equals(tag)) {
                        Object viewsWithIds = AvatarMessageBindingImpl.viewIds;
                        // Three slots: the root in 0, an AppCompatImageView in 1 and a
                        // MaterialTextView in 2, with both non-root views passed to the
                        // constructor.
                        Object[] bindings = h_2.i(view, 3, null, AvatarMessageBindingImpl.viewIds);
                        AppCompatImageView imageView = (AppCompatImageView) bindings[1];
                        MaterialTextView textView = (MaterialTextView) bindings[2];
                        AvatarMessageBindingImpl binding = new AvatarMessageBindingImpl(null, view, imageView, textView);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_empty_view is invalid. Received: "));
                }
                case  LAYOUT_LAYOUTPROGRESSBARDIALOG: {
                    if ("layout/layout_progress_bar_dialog_0".equals(tag)) {
                        Object viewsWithIds = ProgressMessageBindingImpl.viewIds;
                        // Three slots, like layout_empty_view, but the constructor receives only
                        // the MaterialTextView from slot 2.
                        Object[] bindings = h_2.i(view, 3, null, ProgressMessageBindingImpl.viewIds);
                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) bindings[1];
                        MaterialTextView textView = (MaterialTextView) bindings[2];
                        ProgressMessageBindingImpl binding = new ProgressMessageBindingImpl(null, view, textView);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_progress_bar_dialog is invalid. Received: "));
                }
                case  LAYOUT_LAYOUTPROGRESSPROMPT: {
                    if ("layout/layout_progress_prompt_0".equals(tag)) {
                        Object viewsWithIds = DialogViewBindingImpl.viewIds;
                        // Five slots: the root in 0, a FrameLayout in 1, a LinearLayout in 2, a
                        // CircularProgressIndicator in 3 and a MaterialTextView in 4; the
                        // constructor takes them as LinearLayout, indicator, text and frame, which
                        // is not slot order.
                        Object[] bindings = h_2.i(view, 5, null, DialogViewBindingImpl.viewIds);
                        LinearLayout linearLayout = (LinearLayout) bindings[2];
                        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) bindings[3];
                        MaterialTextView textView = (MaterialTextView) bindings[4];
                        FrameLayout frameLayout = (FrameLayout) bindings[1];
                        DialogViewBindingImpl binding = new DialogViewBindingImpl(null, view, linearLayout, progressIndicator, textView, frameLayout);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_progress_prompt is invalid. Received: "));
                }
                case  LAYOUT_LAYOUTTAGS: {
                    if ("layout/layout_tags_0".equals(tag)) {
                        Object viewsWithIds = TagsBindingImpl.viewIds;
                        // Three slots: the root in 0, a TextInputLayout in 1 and a ChipsView in 2.
                        Object[] bindings = h_2.i(view, 3, null, TagsBindingImpl.viewIds);
                        TextInputLayout inputLayout = (TextInputLayout) bindings[1];
                        ChipsView chipsView = (ChipsView) bindings[2];
                        // The binding is built from the view and the value 0, with no widgets
                        // passed.
                        TagsBindingImpl binding = new TagsBindingImpl(null, view, 0);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_tags is invalid. Received: "));
                }
                case  LAYOUT_RECYCLERITEMFILTER: {
                    if ("layout/recycler_item_filter_0".equals(tag)) {
                        Object viewsWithIds = FilterNameBindingImpl.viewIds;
                        // Seven slots: guidelines in 1 to 4, an AppCompatImageView in 5 and an
                        // AppCompatTextView in 6, which is the one widget the constructor takes.
                        Object[] bindings = h_2.i(view, 7, null, FilterNameBindingImpl.viewIds);
                        Guideline guideline2 = (Guideline) bindings[2];
                        Guideline guideline4 = (Guideline) bindings[4];
                        AppCompatImageView imageView = (AppCompatImageView) bindings[5];
                        AppCompatTextView textView = (AppCompatTextView) bindings[6];
                        Guideline guideline3 = (Guideline) bindings[3];
                        Guideline guideline1 = (Guideline) bindings[1];
                        FilterNameBindingImpl binding = new FilterNameBindingImpl(null, view, textView);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for recycler_item_filter is invalid. Received: "));
                }
                case  LAYOUT_RECYCLERITEMFOOTER: {
                    if ("layout/recycler_item_footer_0".equals(tag)) {
                        Object viewsWithIds = StatusProgressBindingImpl.viewIds;
                        // Four slots: a ProgressBar in 1, a MaterialTextView in 2 and a
                        // MaterialButton in 3; the constructor takes them as bar, button and text,
                        // so a change to slots 2 or 3 must keep this argument order straight.
                        Object[] bindings = h_2.i(view, 4, null, StatusProgressBindingImpl.viewIds);
                        ProgressBar progressBar = (ProgressBar) bindings[1];
                        MaterialButton button = (MaterialButton) bindings[3];
                        MaterialTextView textView = (MaterialTextView) bindings[2];
                        StatusProgressBindingImpl binding = new StatusProgressBindingImpl(null, view, progressBar, button, textView);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for recycler_item_footer is invalid. Received: "));
                }
                case  LAYOUT_SPINNERLIST: {
                    if ("layout/spinner_list_0".equals(tag)) {
                        Object viewsWithIds = SpinnerTextBindingImpl.viewIds;
                        // Five slots: guidelines in 1 and 2, a MaterialTextView in 3 and an
                        // AppCompatImageView in 4; only the text view goes to the constructor.
                        Object[] bindings = h_2.i(view, 5, null, SpinnerTextBindingImpl.viewIds);
                        Guideline guideline2 = (Guideline) bindings[2];
                        MaterialTextView textView = (MaterialTextView) bindings[3];
                        AppCompatImageView imageView = (AppCompatImageView) bindings[4];
                        Guideline guideline1 = (Guideline) bindings[1];
                        SpinnerTextBindingImpl binding = new SpinnerTextBindingImpl(null, view, textView);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for spinner_list is invalid. Received: "));
                }
            }
        }
        // Reached only for ids outside layoutIds, because each of the nine cases either returns a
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
        // For a handled layout, an untagged first view throws a RuntimeException; on every other
        // path c returns null, so no binding is ever built here.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
