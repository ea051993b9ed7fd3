/*
 * Turns a view inflated from one of the settings layouts into its binding object. It maps the
 * layout resource id to a local index through INTERNAL_LAYOUT_ID_LOOKUP, then requires the view's
 * tag to equal that layout's expected tag string. It then casts the slots of the array from h_2.i
 * to typed views and passes them to the binding constructor. Each successful path sets all dirty
 * flags, clears tags, and calls o(view) then g() on the new binding before returning it. a() lists
 * the mappers of other modules that this one depends on, and c() covers the case of an array of
 * views.
 */
package com.calvodex.pam360.feature.settings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

import app.databinding.settings.AboutBinding;
import app.databinding.settings.SettingsContainerBinding;
import app.databinding.settings.SettingsFragmentBinding;
import app.databinding.settings.ToggleItemBindingImpl;
import app.databinding.settings.SettingsItemBinding;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;

/**
 * Instances hold no state of their own; the only shared data is the static lookup table, which is
 * filled once when the class loads.
 */
public class DataBinderMapperImpl extends b_2 {
  // Maps each layout resource of this module to its local index.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    // Keys are R.layout ids and values 1 to 4 select a switch case in b(). No key maps to 0, so
    // the 0 that SparseIntArray.get returns for a missing key can stand for "not a layout of this
    // module".
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.activity_settings, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.bottom_sheet_about, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.fragment_settings, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.layout_settings_item, 4);
  }

  @Override
  public final List<b_2> a() {
    // A new list is built on every call, sized for the five mappers added below.
    ArrayList result = new ArrayList(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.inappbrowser.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.personal.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.qrscanner.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final h_2 b(View view, int layoutId) {
    // For example, fragment_settings yields 3 and goes to case 3. A layout id not in the table
    // yields 0, skips the whole block and ends in the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read once, before the switch, because every case compares it with its own
      // expected string. A view with no tag fails here for any known layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the exact tag "layout/activity_settings_0" is accepted. Calling equals on the
          // literal means a tag such as "layout/activity_settings_1", or a tag that is not a
          // String, reaches the IllegalArgumentException below.
          if ("layout/activity_settings_0".equals(tag)) {
            Object viewsWithIds = SettingsContainerBinding.viewIdMap;
            // Two slots are requested with no includes table; slot 1 becomes the FrameLayout
            // container and slot 0 the ConstraintLayout whose tag is cleared. The count must
            // exceed the highest index read, or the array access throws.
            Object[] bindings = h_2.i(view, 2, null, SettingsContainerBinding.viewIdMap);
            FrameLayout container = (FrameLayout) bindings[1];
            SettingsContainerBinding binding = new SettingsContainerBinding(null, view, container);
            // -1L sets all 64 bits of the flag mask, so every flag is marked before o(view) and
            // g() run.
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for activity_settings is invalid. Received: "));
        }
        case  2: {
          if ("layout/bottom_sheet_about_0".equals(tag)) {
            Object viewsWithIds = AboutBinding.viewIdMap;
            // Eight slots cover indices 0 to 7. The constructor takes slots 5, 7, 4 and 6 in that
            // order; swapping two text-view slots would compile and bind the wrong view.
            Object[] bindings = h_2.i(view, 8, null, AboutBinding.viewIdMap);
            MaterialTextView textView5 = (MaterialTextView) bindings[5];
            MaterialTextView textView7 = (MaterialTextView) bindings[7];
            AppCompatImageView imageView4 = (AppCompatImageView) bindings[4];
            MaterialTextView textView6 = (MaterialTextView) bindings[6];
            Guideline guideline2 = (Guideline) bindings[2];
            Guideline guideline1 = (Guideline) bindings[1];
            Guideline guideline3 = (Guideline) bindings[3];
            AboutBinding binding = new AboutBinding(null, view, textView5, textView7, imageView4, textView6);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for bottom_sheet_about is invalid. Received: "));
        }
        case  3: {
          // The fragment layout follows the same rule: one exact tag string, otherwise
          // IllegalArgumentException.
          if ("layout/fragment_settings_0".equals(tag)) {
            Object includes = SettingsFragmentBinding.includes;
            // This is the only case here that passes an includes table. There are 53 slots for
            // indices 0 to 52: slots 8 to 29 are cast to SettingsItemBinding, and slots 0 to 7
            // hold the containers whose tags are cleared below.
            Object[] bindings = h_2.i(view, 53, SettingsFragmentBinding.includes, SettingsFragmentBinding.viewIdMap);
            Guideline guideline33 = (Guideline) bindings[33];
            Guideline guideline32 = (Guideline) bindings[32];
            SettingsItemBinding item23 = (SettingsItemBinding) bindings[23];
            SettingsItemBinding item13 = (SettingsItemBinding) bindings[13];
            SettingsItemBinding item15 = (SettingsItemBinding) bindings[15];
            MaterialTextView text52 = (MaterialTextView) bindings[52];
            SettingsItemBinding item21 = (SettingsItemBinding) bindings[21];
            SettingsItemBinding item27 = (SettingsItemBinding) bindings[27];
            MaterialCardView card50 = (MaterialCardView) bindings[50];
            MaterialTextView text42 = (MaterialTextView) bindings[42];
            SettingsItemBinding item28 = (SettingsItemBinding) bindings[28];
            MaterialCardView card43 = (MaterialCardView) bindings[43];
            MaterialTextView text37 = (MaterialTextView) bindings[37];
            SettingsItemBinding item29 = (SettingsItemBinding) bindings[29];
            SettingsItemBinding item16 = (SettingsItemBinding) bindings[16];
            SettingsItemBinding item24 = (SettingsItemBinding) bindings[24];
            SettingsItemBinding item17 = (SettingsItemBinding) bindings[17];
            SettingsItemBinding item12 = (SettingsItemBinding) bindings[12];
            MaterialCardView card47 = (MaterialCardView) bindings[47];
            SettingsItemBinding item25 = (SettingsItemBinding) bindings[25];
            MaterialTextView text40 = (MaterialTextView) bindings[40];
            MaterialButton button = (MaterialButton) bindings[45];
            MaterialCardView card44 = (MaterialCardView) bindings[44];
            SettingsItemBinding item26 = (SettingsItemBinding) bindings[26];
            SettingsItemBinding item18 = (SettingsItemBinding) bindings[18];
            SettingsItemBinding item19 = (SettingsItemBinding) bindings[19];
            NestedScrollView scrollView = (NestedScrollView) bindings[36];
            MaterialCardView card46 = (MaterialCardView) bindings[46];
            MaterialTextView text39 = (MaterialTextView) bindings[39];
            SettingsItemBinding item9 = (SettingsItemBinding) bindings[9];
            SettingsItemBinding item14 = (SettingsItemBinding) bindings[14];
            MaterialTextView text38 = (MaterialTextView) bindings[38];
            SettingsItemBinding item10 = (SettingsItemBinding) bindings[10];
            SettingsItemBinding item20 = (SettingsItemBinding) bindings[20];
            MaterialTextView text48 = (MaterialTextView) bindings[48];
            SettingsItemBinding item11 = (SettingsItemBinding) bindings[11];
            MaterialCardView card49 = (MaterialCardView) bindings[49];
            MaterialTextView text41 = (MaterialTextView) bindings[41];
            MaterialTextView text35 = (MaterialTextView) bindings[35];
            SettingsItemBinding item22 = (SettingsItemBinding) bindings[22];
            SettingsItemBinding item8 = (SettingsItemBinding) bindings[8];
            MaterialTextView text51 = (MaterialTextView) bindings[51];
            Guideline guideline31 = (Guideline) bindings[31];
            Guideline guideline30 = (Guideline) bindings[30];
            Guideline guideline34 = (Guideline) bindings[34];
            // The argument order is fixed by the constructor. It takes twenty-two item bindings,
            // plus the button from slot 45, the card from 44 and the text views from 38 and 51.
            // Swapping two arguments of the same type would give no error and bind the wrong row.
            SettingsFragmentBinding binding = new SettingsFragmentBinding(null, view, item23, item13, item15, item21, item27, item28, item29, item16, item24, item17, item12, item25, button,
                    card44, item26, item18, item19, item9, item14, text38, item10, item20, item11, item22, item8, text51);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            ((LinearLayout) bindings[1]).setTag(null);
            ((ConstraintLayout) bindings[2]).setTag(null);
            ((LinearLayout) bindings[3]).setTag(null);
            ((LinearLayout) bindings[4]).setTag(null);
            ((LinearLayout) bindings[5]).setTag(null);
            ((LinearLayout) bindings[6]).setTag(null);
            ((ConstraintLayout) bindings[7]).setTag(null);
            // Link each included layout back to the enclosing binding.
            h_2 included23 = binding.aboutItem;
            // Each link is guarded by a null check, so a row field that is null is skipped instead
            // of throwing NullPointerException.
            if (included23 != null) {
              included23.i = binding;
            }
            h_2 included13 = binding.keepAliveItem;
            if (included13 != null) {
              included13.i = binding;
            }
            h_2 included15 = binding.clipboardItem;
            if (included15 != null) {
              included15.i = binding;
            }
            h_2 included21 = binding.crashReportItem;
            if (included21 != null) {
              included21.i = binding;
            }
            h_2 included27 = binding.feedbackItem;
            if (included27 != null) {
              included27.i = binding;
            }
            h_2 included28 = binding.lockItem;
            if (included28 != null) {
              included28.i = binding;
            }
            h_2 included29 = binding.logoutItem;
            if (included29 != null) {
              included29.i = binding;
            }
            h_2 included16 = binding.clearCacheItem;
            if (included16 != null) {
              included16.i = binding;
            }
            h_2 included24 = binding.openSourceItem;
            if (included24 != null) {
              included24.i = binding;
            }
            h_2 included17 = binding.clearPersonalCacheItem;
            if (included17 != null) {
              included17.i = binding;
            }
            h_2 included12 = binding.swiftPersonalItem;
            if (included12 != null) {
              included12.i = binding;
            }
            h_2 included25 = binding.privacyPolicyItem;
            if (included25 != null) {
              included25.i = binding;
            }
            h_2 included26 = binding.rateUsItem;
            if (included26 != null) {
              included26.i = binding;
            }
            h_2 included18 = binding.passphraseResetItem;
            if (included18 != null) {
              included18.i = binding;
            }
            h_2 included19 = binding.screenshotItem;
            if (included19 != null) {
              included19.i = binding;
            }
            h_2 included9 = binding.serverAddressItem;
            if (included9 != null) {
              included9.i = binding;
            }
            h_2 included14 = binding.skipPassphraseItem;
            if (included14 != null) {
              included14.i = binding;
            }
            h_2 included10 = binding.qrWebLoginItem;
            if (included10 != null) {
              included10.i = binding;
            }
            h_2 included20 = binding.statisticsItem;
            if (included20 != null) {
              included20.i = binding;
            }
            h_2 included11 = binding.swiftLoginItem;
            if (included11 != null) {
              included11.i = binding;
            }
            h_2 included22 = binding.uiModeItem;
            if (included22 != null) {
              included22.i = binding;
            }
            // usernameItem is the last of the twenty-two rows linked. All links are therefore in
            // place before o(view) and g() are called below.
            h_2 included8 = binding.usernameItem;
            if (included8 != null) {
              included8.i = binding;
            }
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_settings is invalid. Received: "));
        }
        case  4: {
          // The settings item layout accepts only this exact tag string, like the other cases.
          if ("layout/layout_settings_item_0".equals(tag)) {
            Object viewsWithIds = ToggleItemBindingImpl.sViewsWithIds;
            // Seven slots cover indices 0 to 6. The constructor takes the image views from slots 4
            // and 2, the title from 1, the switch from 5 and the description from 3. The Barrier
            // in slot 6 and the ConstraintLayout in slot 0 are not passed to it.
            Object[] bindings = h_2.i(view, 7, null, ToggleItemBindingImpl.sViewsWithIds);
            AppCompatImageView imageView4 = (AppCompatImageView) bindings[4];
            AppCompatImageView imageView2 = (AppCompatImageView) bindings[2];
            MaterialTextView textView1 = (MaterialTextView) bindings[1];
            Barrier barrier = (Barrier) bindings[6];
            MaterialSwitch switchView = (MaterialSwitch) bindings[5];
            MaterialTextView textView3 = (MaterialTextView) bindings[3];
            ToggleItemBindingImpl binding = new ToggleItemBindingImpl(null, view, imageView4, imageView2, textView1, switchView, textView3);
            // This binding class names its flag field mDirtyFlags, but the all-bits -1L value
            // matches the other cases.
            binding.mDirtyFlags = -1L;
            // These tags are cleared through fields read back from the binding after its
            // constructor returns. This step relies on the constructor having stored the views it
            // received.
            binding.icon.setTag(null);
            binding.arrowIcon.setTag(null);
            binding.titleView.setTag(null);
            binding.toggleSwitch.setTag(null);
            binding.descriptionView.setTag(null);
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_settings_item is invalid. Received: "));
        }
      }
    }
    // Null is returned only for a layout id outside the four in the lookup table. A known id with
    // a wrong or missing tag throws instead.
    return null;
  }

  @Override
  public final h_2 c(View[] views, int layoutId) {
    // An empty array returns null before views[0] is read, which avoids an
    // ArrayIndexOutOfBoundsException.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. For a known layout with a tag the result is still
      // null, as on every other path, so no binding is ever built from an array of views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      return null;
    }
    return null;
  }
}
