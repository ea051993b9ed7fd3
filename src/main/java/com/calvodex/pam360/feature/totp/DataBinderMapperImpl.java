/*
 * Builds the binding objects for the three TOTP layouts from an inflated view. It follows the same
 * sequence: resource id to local index, exact tag check, cast the slots from h_2.i, then construct
 * the binding, set all dirty flags and clear tags. a() lists the dependency mappers, and c() only
 * validates input before returning null.
 */
package com.calvodex.pam360.feature.totp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.crypto.digests.a_2;

import totp.binding.ConfigurationModeBinding;
import totp.binding.TotpDialogBinding;
import totp.binding.AddTotpBinding;

import q5.b_2;
import q5.h_2;

public class DataBinderMapperImpl extends b_2 {
  // Maps each layout resource of this module to its local index.
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    // Values 1 to 3 pick the switch case in b(); 0 never appears, so an unknown id falls through
    // to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.activity_totp_configuration, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.dialog_fragment_totp, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.calvodex.pmp.R.layout.fragment_totp_manual_details, 3);
  }

  @Override
  public final List<b_2> a() {
    // The list holds three dependency mappers: base adapters, common and qrscanner. The settings
    // mapper's list also includes inappbrowser and personal.
    ArrayList result = new ArrayList(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
    result.add(new com.calvodex.pam360.feature.qrscanner.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final h_2 b(View view, int layoutId) {
    // An id missing from the table gives 0 and returns null without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // A tag that differs in any way, such as "layout/activity_totp_configuration_1", reaches
          // the IllegalArgumentException below.
          if ("layout/activity_totp_configuration_0".equals(tag)) {
            Object viewsWithIds = ConfigurationModeBinding.viewIdMap;
            // Three slots are requested: slot 1 is the button, slot 2 the fragment container, and
            // slot 0 the layout whose tag is cleared.
            Object[] bindings = h_2.i(view, 3, null, ConfigurationModeBinding.viewIdMap);
            MaterialButton button = (MaterialButton) bindings[1];
            FragmentContainerView fragmentContainer = (FragmentContainerView) bindings[2];
            ConfigurationModeBinding binding = new ConfigurationModeBinding(null, view, button, fragmentContainer);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for activity_totp_configuration is invalid. Received: "));
        }
        case  2: {
          if ("layout/dialog_fragment_totp_0".equals(tag)) {
            Object viewsWithIds = TotpDialogBinding.viewIdMap;
            // Slots 1 to 7 are each cast here, so a slot of another type throws
            // ClassCastException. The constructor itself receives only null, the view and 0.
            Object[] bindings = h_2.i(view, 8, null, TotpDialogBinding.viewIdMap);
            MaterialButton button1 = (MaterialButton) bindings[1];
            MaterialButton button7 = (MaterialButton) bindings[7];
            MaterialTextView textView2 = (MaterialTextView) bindings[2];
            Barrier barrier = (Barrier) bindings[3];
            ConstraintLayout constraintLayout4 = (ConstraintLayout) bindings[4];
            CircularProgressIndicator progressIndicator = (CircularProgressIndicator) bindings[5];
            MaterialTextView textView6 = (MaterialTextView) bindings[6];
            TotpDialogBinding binding = new TotpDialogBinding(null, view, 0);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for dialog_fragment_totp is invalid. Received: "));
        }
        case  3: {
          if ("layout/fragment_totp_manual_details_0".equals(tag)) {
            Object viewsWithIds = AddTotpBinding.viewIdMap;
            // Fourteen slots cover indices 0 to 13. The constructor receives slots 10, 6, 12, 8,
            // 1, 13 and 2 in that order, so that order must match its parameter list.
            Object[] bindings = h_2.i(view, 14, null, AddTotpBinding.viewIdMap);
            TextInputEditText editText10 = (TextInputEditText) bindings[10];
            TextInputLayout inputLayout9 = (TextInputLayout) bindings[9];
            MaterialButton button = (MaterialButton) bindings[6];
            TextInputEditText editText12 = (TextInputEditText) bindings[12];
            TextInputLayout inputLayout11 = (TextInputLayout) bindings[11];
            Guideline guideline5 = (Guideline) bindings[5];
            TextInputEditText editText8 = (TextInputEditText) bindings[8];
            TextInputLayout inputLayout1 = (TextInputLayout) bindings[1];
            Guideline guideline4 = (Guideline) bindings[4];
            MaterialTextView textView7 = (MaterialTextView) bindings[7];
            Guideline guideline3 = (Guideline) bindings[3];
            TextInputEditText editText13 = (TextInputEditText) bindings[13];
            TextInputLayout inputLayout2 = (TextInputLayout) bindings[2];
            AddTotpBinding binding = new AddTotpBinding(null, view, editText10, button, editText12, editText8, inputLayout1, editText13, inputLayout2);
            binding.dirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // secretLayout and validityLayout are read back from the binding after construction,
            // and their tags are cleared along with the one on slot 0.
            binding.secretLayout.setTag(null);
            binding.validityLayout.setTag(null);
            binding.o(view);
            binding.g();
            return binding;
          }
          throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_totp_manual_details is invalid. Received: "));
        }
      }
    }
    // Reached only for layout ids outside this module's table.
    return null;
  }

  @Override
  public final h_2 c(View[] views, int layoutId) {
    // Checking the length first keeps views[0] from throwing on an empty array.
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout still requires a tag on the first view, but every path ends in null, so no
      // binding is built from an array of views.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      return null;
    }
    return null;
  }
}
