package com.calvodex.pam360.feature.inappbrowser;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import java.util.ArrayList;
import java.util.List;

import databinding.fragment.ActivityWebViewBindingImpl;
import databinding.fragment.FragmentContainerBindingImpl;
import databinding.fragment.FragmentWebViewBindingImpl;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {

    /**
     * activity_web maps to case 1 and fragment_web maps to case 2. The value 0 stays free to mean
     * an id not in the map.
     */
    public static final SparseIntArray webLayoutIds = new SparseIntArray(2);
    static {
        webLayoutIds.put(R.layout.activity_web, 1);
        webLayoutIds.put(R.layout.fragment_web, 2);
    }

    /**
     * @return The mappers of the modules this one depends on.
     */
    @Override
    public final List a() {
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
        // A result of 0 means the layout is not mapped here, so the method falls through to null.
        final int layoutId = webLayoutIds.get(localizedLayoutId);
        if(layoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(layoutId) {
                case  1: {
                    if (!"layout/activity_web_0".equals(tag)) {
                        throw new IllegalArgumentException(a_2.f(tag, "The tag for activity_web is invalid. Received: "));
                    }
                    // activity_web is bound to FragmentContainerBindingImpl over two slots: the
                    // ConstraintLayout root at 0 and a FrameLayout at 1.
                    Object[] bindings = h_2.i(view, 2, null, FragmentContainerBindingImpl.sViewsWithIds);
                    FragmentContainerBindingImpl binding = new FragmentContainerBindingImpl(null, view, (FrameLayout) bindings[1]);
                    binding.mDirtyFlags = -1L;
                    ((ConstraintLayout) bindings[0]).setTag(null);
                    binding.o(view);
                    binding.g();
                    return binding;
                }
                case  2: {
                    // fragment_web accepts two tags. The default layout tag is tried first and
                    // builds ActivityWebViewBindingImpl.
                    if ("layout/fragment_web_0".equals(tag)) {
                        // There are nine slots, indices 0 to 8. Both variants use the same casts,
                        // so both layout files must keep the same view order.
                        Object[] bindings = h_2.i(view, 9, null, ActivityWebViewBindingImpl.sViewsWithIds);
                        ActivityWebViewBindingImpl binding = new ActivityWebViewBindingImpl(null, view, (ConstraintLayout) bindings[0],
                                (Guideline) bindings[5], (WebView) bindings[2], (AppCompatImageView) bindings[4], (MaterialTextView) bindings[8],
                                (ScrollView) bindings[7], (MaterialTextView) bindings[6], (LinearProgressIndicator) bindings[3], (View) bindings[1]);
                        binding.mDirtyFlags = -1L;
                        binding.rootLayout.setTag(null);
                        // The binding is stored under a keyed tag, which is kept apart from the
                        // plain tag cleared on the root just above.
                        view.setTag(R.id.dataBinding, binding);
                        binding.g();
                        return binding;
                    }
                    // The landscape tag, from the layout-land resource folder, builds
                    // FragmentWebViewBindingImpl instead. Any third tag is rejected.
                    if (!"layout-land/fragment_web_0".equals(tag)) {
                        throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_web is invalid. Received: "));
                    }
                    Object[] bindings = h_2.i(view, 9, null, FragmentWebViewBindingImpl.sViewsWithIds);
                    FragmentWebViewBindingImpl binding = new FragmentWebViewBindingImpl(null, view, (ConstraintLayout) bindings[0],
                            (Guideline) bindings[5], (WebView) bindings[2], (AppCompatImageView) bindings[4], (MaterialTextView) bindings[8],
                            (ScrollView) bindings[7], (MaterialTextView) bindings[6], (LinearProgressIndicator) bindings[3], (View) bindings[1]);
                    binding.mDirtyFlags = -1L;
                    binding.rootLayout.setTag(null);
                    view.setTag(R.id.dataBinding, binding);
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
        if(views.length != 0 && webLayoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            // Only a mapped layout whose first view has no tag throws. An empty array or an
            // unmapped id returns null without checking anything.
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

}
