package com.calvodex.pam360.feature.filepreview;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import app.databinding.AvatarMessageBinding;
import databinding.activity.ActivityFilePreviewBindingImpl;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;

/**
 * Only activity_file_preview is mapped here; any other layout id makes b() return null.
 */
public class DataBinderMapperImpl extends b_2 {

    /**
     * Keys are layout resource ids and values are case numbers starting at 1, because
     * SparseIntArray.get returns 0 for a missing key.
     */
    public static final SparseIntArray filePreviewLayoutIds = new SparseIntArray(1);
    static {
        filePreviewLayoutIds.put(R.layout.activity_file_preview, 1);
    }

    /**
     * @return The mappers of the modules this one depends on.
     */
    @Override
    public final List a() {
        // Capacity 2 matches the two dependency mappers added below.
        ArrayList result = new ArrayList(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
        return result;
    }

    /**
     * @param view <p>View associated with the databinder. Note that this might be a merged
     * layout.</p>
     * @param localizedLayoutId <p>{@literal @Layout} of the layout root</p>
     * @return A DataBinder specific for the given layout type, or null for an unknown layout
     * @throws RuntimeException Indicating that the layout root associated view did not have a
     * {@code tag}
     * @throws IllegalArgumentException Indicating that the {@code tag} of the layout root
     * associated view was not valid
     */
    @Override
    public final h_2 b(final View view, final int localizedLayoutId) {
        // A result of 0 means this module does not map the layout, so the method skips to
        // returning null.
        final int layoutId = filePreviewLayoutIds.get(localizedLayoutId);
        if(layoutId > 0) {
            final Object tag = view.getTag();
            // The null check comes before the switch. An untagged root fails with a
            // RuntimeException, and a wrongly tagged root fails with an IllegalArgumentException.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(layoutId) {
                case  1: {
                    // The tag must match exactly. Any other string, including another layout's
                    // tag, is rejected.
                    if (!"layout/activity_file_preview_0".equals(tag)) {
                        throw new IllegalArgumentException(a_2.f(tag, "The tag for activity_file_preview is invalid. Received: "));
                    }
                    Object includedLayouts = ActivityFilePreviewBindingImpl.includes;
                    // There are 12 slots, indices 0 to 11. Each cast below must match the layout's
                    // view order, or it fails with a ClassCastException.
                    Object[] bindings = h_2.i(view, 12, ActivityFilePreviewBindingImpl.includes, ActivityFilePreviewBindingImpl.viewsWithIds);
                    MaterialButton button = (MaterialButton) bindings[7];
                    Guideline guideline = (Guideline) bindings[5];
                    AvatarMessageBinding avatarMessage = (AvatarMessageBinding) bindings[1];
                    Guideline secondGuideline = (Guideline) bindings[4];
                    AppCompatImageView imageView = (AppCompatImageView) bindings[10];
                    Guideline thirdGuideline = (Guideline) bindings[3];
                    MaterialButton otherButton = (MaterialButton) bindings[11];
                    ProgressBar progressBar = (ProgressBar) bindings[9];
                    Guideline fourthGuideline = (Guideline) bindings[2];
                    MaterialTextView textView = (MaterialTextView) bindings[8];
                    Guideline fifthGuideline = (Guideline) bindings[6];
                    ActivityFilePreviewBindingImpl binding = new ActivityFilePreviewBindingImpl(null, view, button, avatarMessage, imageView, otherButton, progressBar, textView);
                    // -1L sets all 64 bits, so every flag starts raised.
                    binding.dirtyFlags = -1L;
                    // Link the included layout's binding to its containing binding
                    h_2 containedBinding = binding.stateLayout;
                    // This link is skipped when no included binding is present.
                    if (containedBinding != null) {
                        containedBinding.i = binding;
                    }
                    ((ConstraintLayout) bindings[0]).setTag(null);
                    binding.o(view);
                    binding.g();
                    return binding;
                }
            }
        }
        return null;
    }

    /**
     * @param views <p>Array with one element, which is view associated with the databinder. Note
     * that this might be a merged layout.</p>
     * @param layoutId <p>{@literal @Layout} of the layout root</p>
     * @return Always null, as no merged layouts are mapped here
     * @throws RuntimeException Indicating that the layout root associated view was not
     * valid since it did not have a {@code tag}
     */
    @Override
    public final h_2 c(final View[] views,
            final int layoutId) {
        //Check tag once for every layout that would recuse to the current one
        if(views.length != 0 && filePreviewLayoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            // Only a mapped layout whose first view has no tag throws. An empty array or an
            // unmapped id just returns null.
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

}
