/*
 * Turns an inflated view hierarchy for one of eleven login-feature layouts into its typed binding
 * object. b() maps a layout resource id to a case number through the static LAYOUT_ID_LOOKUP
 * table, which the static block fills once and which is only read afterwards. It then compares the
 * root view's tag string to pick the exact variant; three layouts have separate portrait and
 * "layout-land" variants, each with its own binding class. Within a case, views are taken by index
 * from the array returned by h_2.i and cast, the binding is constructed, dirtyFlags is set, tags
 * are cleared, and the case ends with g(). a() lists three other mappers, and c() takes an array
 * of root views.
 */
package com.calvodex.pam360.feature.login;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.calvodex.pmp.R;

import java.util.ArrayList;
import java.util.List;

import app.auth.binding.DomainSheetBinding;
import app.auth.binding.DomainTextBinding;
import app.auth.binding.DuoBinding;
import app.auth.binding.LoginBindingWithLogo;
import app.auth.binding.LoginBindingWithSplit;
import app.auth.binding.LoginFormBinding;
import app.auth.binding.DomainLabelUpdater;
import app.auth.binding.PassphraseBinding;
import app.auth.binding.DomainFieldUpdater;
import app.auth.binding.PassphraseTabletBinding;
import app.auth.binding.LoginFieldUpdater;
import app.auth.binding.PrivacyPolicyBinding;
import app.auth.binding.SamlBinding;
import app.auth.binding.SecondFactorBinding;
import app.auth.binding.SecondFactorBindingBase;
import app.auth.binding.ServerDetailsBinding;
import app.auth.binding.ServerLabelUpdater;
import app.auth.binding.ServerSetupBinding;
import app.auth.binding.ServerSetupBindingBase;
import app.auth.binding.PasswordFieldUpdater;
import app.auth.binding.TermsPrivacyBinding;
import app.auth.binding.LoginBindingBase;

import callbacks.IndexedCallback;

import org.spongycastle.crypto.digests.a_2;

import q5.b_2;
import q5.h_2;

/**
 * Extends b_2 and overrides its methods a, b and c. All per-layout knowledge sits in the static
 * table plus the switch inside b, so adding a layout means adding both a put below and a matching
 * case.
 */
public class DataBinderMapperImpl extends b_2 {
    // Maps each layout resource to the case number handled in b()
    public static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(11);

    static {
        // Keys are layout resource ids and values are the case numbers 1 to 11, one per layout, so
        // the initial capacity of 11 matches the entry count. Example: R.layout.fragment_login
        // maps to 5, and case 5 then splits again on the portrait or landscape tag. A value stored
        // here without a matching case in b would fall out of the switch, and b would return null.
        LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_dialog_domain, 1);
        LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_terms_and_privacy, 2);
        LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_policy_content, 3);
        LAYOUT_ID_LOOKUP.put(R.layout.fragment_duo_web_auth, 4);
        LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, 5);
        LAYOUT_ID_LOOKUP.put(R.layout.fragment_passphrase, 6);
        LAYOUT_ID_LOOKUP.put(R.layout.fragment_saml, 7);
        LAYOUT_ID_LOOKUP.put(R.layout.layout_second_factor, 8);
        LAYOUT_ID_LOOKUP.put(R.layout.layout_server_details, 9);
        LAYOUT_ID_LOOKUP.put(R.layout.layout_user_login, 10);
        LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_domain, 11);
    }

    /**
     * Returns a new list on each call holding three other mappers, in this order: the androidx
     * data binding base adapters mapper, then the mappers of the common and settings feature
     * packages. The initial capacity of 3 equals the number of entries added.
     */
    @Override
    public final List a() {
        ArrayList result = new ArrayList(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.common.DataBinderMapperImpl());
        result.add(new com.calvodex.pam360.feature.settings.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for one inflated root view. The lookup gives the case number, and the
     * root's plain tag selects the exact layout variant. The matching case casts entries of the
     * h_2.i array into typed views, constructs the binding, marks it dirty, clears view tags and
     * returns it. A missing or unexpected tag throws, and a layout id outside the table returns
     * null.
     */
    @Override
    public final h_2 b(View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it does not hold. Because the case numbers start
        // at 1, the > 0 test below separates the eleven known layout ids from every other id.
        int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The plain tag is read once into this local before any case clears tags, so the
            // string comparisons below still see the original value even after setTag(null) calls.
            final Object tag = view.getTag();
            // A known layout whose root has no tag is an error, not an unknown layout. This
            // RuntimeException differs from the null that is returned for ids outside the table.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // There is no default branch. The table stores exactly the values 1 to 11 and each has
            // a case; any other value would skip the switch and reach the final return null.
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must equal this literal exactly. Because equals is called on the
                    // literal, a tag that is not a String simply fails the test and leads to the
                    // IllegalArgumentException instead of a ClassCastException.
                    if ("layout/bottom_sheet_dialog_domain_0".equals(tag)) {
                        Object viewsWithIds = DomainSheetBinding.viewIds;
                        // The count 7 is one more than the highest index read below, which is 6.
                        // Null is passed for included layouts here, as in every case except
                        // fragment_login.
                        Object[] boundViews = h_2.i(view, 7, null, DomainSheetBinding.viewIds);
                        // Each cast throws ClassCastException if the view at that index has
                        // another type, so any change to this layout's views means revisiting
                        // these indices.
                        MaterialTextView textView = (MaterialTextView) boundViews[4];
                        RecyclerView recyclerView = (RecyclerView) boundViews[6];
                        Guideline firstGuideline = (Guideline) boundViews[2];
                        Guideline secondGuideline = (Guideline) boundViews[1];
                        Barrier barrier = (Barrier) boundViews[5];
                        Guideline thirdGuideline = (Guideline) boundViews[3];
                        // The first constructor argument is null in every case of this method, and
                        // the root view is always passed second. Here only the RecyclerView from
                        // index 6 follows them.
                        DomainSheetBinding binding = new DomainSheetBinding(null, view, recyclerView);
                        // -1L has all 64 bits set, so every dirty flag of the new binding is on
                        // before g() runs at the end of the case.
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        // o(view) followed by g() closes this case and every other one except case
                        // 5, which replaces o(view) with a keyed setTag on the root view.
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    // Reached when the layout id is bottom_sheet_dialog_domain but the tag is not
                    // the expected string. The call passes the received tag together with a fixed
                    // text naming the layout, and that result becomes the exception message.
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for bottom_sheet_dialog_domain is invalid. Received: "));
                }
                case 2: {
                    // Same sequence as case 1, with 6 slots for indices up to 5. The two text
                    // views at indices 5 and 4 are passed to the constructor in that order.
                    if ("layout/bottom_sheet_terms_and_privacy_0".equals(tag)) {
                        Object viewsWithIds = TermsPrivacyBinding.viewIds;
                        Object[] boundViews = h_2.i(view, 6, null, TermsPrivacyBinding.viewIds);
                        Guideline firstGuideline = (Guideline) boundViews[2];
                        Guideline secondGuideline = (Guideline) boundViews[1];
                        AppCompatTextView firstText = (AppCompatTextView) boundViews[5];
                        MaterialTextView secondText = (MaterialTextView) boundViews[4];
                        Guideline thirdGuideline = (Guideline) boundViews[3];
                        TermsPrivacyBinding binding = new TermsPrivacyBinding(null, view, firstText, secondText);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for bottom_sheet_terms_and_privacy is invalid. Received: "));
                }
                case 3: {
                    // Four slots for indices 0 to 3. The text view at index 2 and the button at
                    // index 3 are the two views passed to the constructor.
                    if ("layout/dialog_privacy_policy_content_0".equals(tag)) {
                        Object viewsWithIds = PrivacyPolicyBinding.viewIds;
                        Object[] boundViews = h_2.i(view, 4, null, PrivacyPolicyBinding.viewIds);
                        ShapeableImageView imageView = (ShapeableImageView) boundViews[1];
                        MaterialTextView textView = (MaterialTextView) boundViews[2];
                        MaterialButton button = (MaterialButton) boundViews[3];
                        PrivacyPolicyBinding binding = new PrivacyPolicyBinding(null, view, textView, button);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for dialog_privacy_policy_content is invalid. Received: "));
                }
                case 4: {
                    // Ten slots for indices 0 to 9, holding a WebView at 5 and a progress
                    // indicator at 6.
                    if ("layout/fragment_duo_web_auth_0".equals(tag)) {
                        Object viewsWithIds = DuoBinding.viewIds;
                        Object[] boundViews = h_2.i(view, 10, null, DuoBinding.viewIds);
                        MaterialButton firstButton = (MaterialButton) boundViews[2];
                        LinearProgressIndicator progressIndicator = (LinearProgressIndicator) boundViews[6];
                        MaterialTextView firstText = (MaterialTextView) boundViews[4];
                        MaterialTextView secondText = (MaterialTextView) boundViews[3];
                        WebView webView = (WebView) boundViews[5];
                        AppCompatImageView imageView = (AppCompatImageView) boundViews[7];
                        MaterialTextView thirdText = (MaterialTextView) boundViews[8];
                        MaterialButton secondButton = (MaterialButton) boundViews[9];
                        Guideline guideline = (Guideline) boundViews[1];
                        // Arguments follow role order, not index order: 2, 6, 4, 3, 5, 7, 8, 9.
                        // Neighbours such as the texts at 4 and 3 share a type, so swapping them
                        // would compile and silently bind the wrong view.
                        DuoBinding binding = new DuoBinding(null, view, firstButton, progressIndicator, firstText, secondText,
                                webView, imageView, thirdText, secondButton);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_duo_web_auth is invalid. Received: "));
                }
                case 5: {
                    // Portrait fragment_login. This is the only case whose h_2.i calls receive
                    // included layouts, and slots 2, 3 and 4 are cast to the server setup, user
                    // login and second factor binding types rather than to plain views.
                    if ("layout/fragment_login_0".equals(tag)) {
                        Object includes = LoginBindingWithLogo.includedLayouts;
                        // 21 slots for indices 0 to 20. The landscape branch below asks for 20
                        // because its highest index is 19.
                        Object[] boundViews = h_2.i(view, 21, LoginBindingWithLogo.includedLayouts, LoginBindingWithLogo.viewIds);
                        MaterialButton firstButton = (MaterialButton) boundViews[11];
                        Guideline firstGuideline = (Guideline) boundViews[8];
                        Guideline secondGuideline = (Guideline) boundViews[6];
                        Guideline thirdGuideline = (Guideline) boundViews[10];
                        ViewFlipper viewFlipper = (ViewFlipper) boundViews[1];
                        AppCompatImageView imageView = (AppCompatImageView) boundViews[13];
                        Guideline fourthGuideline = (Guideline) boundViews[9];
                        MaterialButton secondButton = (MaterialButton) boundViews[19];
                        ProgressBar firstProgress = (ProgressBar) boundViews[20];
                        MaterialButton thirdButton = (MaterialButton) boundViews[18];
                        MaterialButton fourthButton = (MaterialButton) boundViews[15];
                        // Here the root ConstraintLayout at index 0 is passed into the
                        // constructor, and its tag is later cleared through binding.contentLayout
                        // rather than by casting boundViews[0] again.
                        ConstraintLayout rootLayout = (ConstraintLayout) boundViews[0];
                        SecondFactorBindingBase secondFactorLayout = (SecondFactorBindingBase) boundViews[4];
                        ServerSetupBindingBase serverSetupLayout = (ServerSetupBindingBase) boundViews[2];
                        MaterialButton fifthButton = (MaterialButton) boundViews[12];
                        ProgressBar secondProgress = (ProgressBar) boundViews[14];
                        Guideline fifthGuideline = (Guideline) boundViews[5];
                        MaterialButton sixthButton = (MaterialButton) boundViews[16];
                        MaterialTextView textView = (MaterialTextView) boundViews[17];
                        Guideline sixthGuideline = (Guideline) boundViews[7];
                        LoginBindingBase userLoginLayout = (LoginBindingBase) boundViews[3];
                        // Argument order matters. secondGuideline from index 6 is the only
                        // guideline passed, and six MaterialButton arguments are spread through
                        // the list, so swapping two of them would compile but bind the wrong
                        // button.
                        LoginBindingWithLogo binding = new LoginBindingWithLogo(null, view, firstButton, secondGuideline,
                                viewFlipper, imageView, secondButton, firstProgress, thirdButton, fourthButton, rootLayout,
                                secondFactorLayout, serverSetupLayout, fifthButton, secondProgress, sixthButton, textView,
                                userLoginLayout);
                        binding.dirtyFlags = -1L;
                        // Only the flipper and the root have their tags cleared in this branch;
                        // the landscape branch clears the same two.
                        binding.loginViewFlipper.setTag(null);
                        binding.contentLayout.setTag(null);
                        // Included layouts point back to the binding that contains them
                        h_2 secondFactorBinding = binding.secondFactorView;
                        // Each of the three included bindings is null-checked before its field i
                        // is set, so a null included slot does not stop the binding from being
                        // built.
                        if (secondFactorBinding != null) {
                            secondFactorBinding.i = binding;
                        }
                        h_2 serverSetupBinding = binding.serverDetailView;
                        if (serverSetupBinding != null) {
                            serverSetupBinding.i = binding;
                        }
                        h_2 userLoginBinding = binding.userLoginView;
                        if (userLoginBinding != null) {
                            userLoginBinding.i = binding;
                        }
                        // Instead of o(view), this case stores the binding on the root under the
                        // R.id.dataBinding key. A keyed tag is kept apart from the plain tag
                        // compared above, so the two do not overwrite each other.
                        view.setTag(R.id.dataBinding, binding);
                        // g() runs only after all three included bindings have been linked to this
                        // one.
                        binding.g();
                        return binding;
                    }
                    // Landscape variant of the same layout id, built as LoginBindingWithSplit.
                    // Portrait has six guidelines at indices 5 to 10 and landscape has five at 5
                    // to 9, so every later index is one lower here; for example, the first button
                    // moves from 11 to 10 and the second progress bar from 14 to 13.
                    if ("layout-land/fragment_login_0".equals(tag)) {
                        Object includes = LoginBindingWithSplit.includedLayouts;
                        Object[] boundViews = h_2.i(view, 20, LoginBindingWithSplit.includedLayouts, LoginBindingWithSplit.viewIds);
                        MaterialButton firstButton = (MaterialButton) boundViews[10];
                        Guideline firstGuideline = (Guideline) boundViews[8];
                        Guideline secondGuideline = (Guideline) boundViews[6];
                        ViewFlipper viewFlipper = (ViewFlipper) boundViews[1];
                        AppCompatImageView imageView = (AppCompatImageView) boundViews[12];
                        MaterialButton secondButton = (MaterialButton) boundViews[18];
                        ProgressBar firstProgress = (ProgressBar) boundViews[19];
                        MaterialButton thirdButton = (MaterialButton) boundViews[17];
                        MaterialButton fourthButton = (MaterialButton) boundViews[14];
                        ConstraintLayout rootLayout = (ConstraintLayout) boundViews[0];
                        SecondFactorBindingBase secondFactorLayout = (SecondFactorBindingBase) boundViews[4];
                        ServerSetupBindingBase serverSetupLayout = (ServerSetupBindingBase) boundViews[2];
                        MaterialButton fifthButton = (MaterialButton) boundViews[11];
                        ProgressBar secondProgress = (ProgressBar) boundViews[13];
                        Guideline thirdGuideline = (Guideline) boundViews[9];
                        Guideline fourthGuideline = (Guideline) boundViews[5];
                        MaterialButton sixthButton = (MaterialButton) boundViews[15];
                        MaterialTextView textView = (MaterialTextView) boundViews[16];
                        Guideline fifthGuideline = (Guideline) boundViews[7];
                        LoginBindingBase userLoginLayout = (LoginBindingBase) boundViews[3];
                        // The argument list mirrors the portrait constructor position for
                        // position, with only the source indices changed.
                        LoginBindingWithSplit binding = new LoginBindingWithSplit(null, view, firstButton, secondGuideline,
                                viewFlipper, imageView, secondButton, firstProgress, thirdButton, fourthButton, rootLayout,
                                secondFactorLayout, serverSetupLayout, fifthButton, secondProgress, sixthButton, textView,
                                userLoginLayout);
                        binding.dirtyFlags = -1L;
                        binding.loginViewFlipper.setTag(null);
                        binding.contentLayout.setTag(null);
                        // Same back-linking of the three included bindings as in the portrait
                        // branch, again guarded against null.
                        h_2 secondFactorBinding = binding.secondFactorView;
                        if (secondFactorBinding != null) {
                            secondFactorBinding.i = binding;
                        }
                        h_2 serverSetupBinding = binding.serverDetailView;
                        if (serverSetupBinding != null) {
                            serverSetupBinding.i = binding;
                        }
                        h_2 userLoginBinding = binding.userLoginView;
                        if (userLoginBinding != null) {
                            userLoginBinding.i = binding;
                        }
                        view.setTag(R.id.dataBinding, binding);
                        binding.g();
                        return binding;
                    }
                    // Reached for fragment_login when the tag matches neither the portrait string
                    // nor the landscape string.
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_login is invalid. Received: "));
                }
                case 6: {
                    // The portrait tag builds PassphraseTabletBinding and the landscape tag below
                    // builds PassphraseBinding. Both read 21 slots, for indices 0 to 20.
                    if ("layout/fragment_passphrase_0".equals(tag)) {
                        Object viewsWithIds = PassphraseTabletBinding.viewIndices;
                        Object[] boundViews = h_2.i(view, 21, null, PassphraseTabletBinding.viewIndices);
                        Guideline firstGuideline = (Guideline) boundViews[14];
                        TextInputEditText firstInput = (TextInputEditText) boundViews[3];
                        TextInputLayout firstInputLayout = (TextInputLayout) boundViews[2];
                        Guideline secondGuideline = (Guideline) boundViews[16];
                        Guideline thirdGuideline = (Guideline) boundViews[12];
                        MaterialButton firstButton = (MaterialButton) boundViews[8];
                        AppCompatImageView imageView = (AppCompatImageView) boundViews[17];
                        Guideline fourthGuideline = (Guideline) boundViews[15];
                        MaterialButton secondButton = (MaterialButton) boundViews[9];
                        ProgressBar firstProgress = (ProgressBar) boundViews[20];
                        MaterialButton thirdButton = (MaterialButton) boundViews[1];
                        TextInputEditText secondInput = (TextInputEditText) boundViews[5];
                        MaterialTextView textView = (MaterialTextView) boundViews[10];
                        TextInputLayout secondInputLayout = (TextInputLayout) boundViews[4];
                        MaterialButton fourthButton = (MaterialButton) boundViews[18];
                        ProgressBar secondProgress = (ProgressBar) boundViews[19];
                        TextInputEditText thirdInput = (TextInputEditText) boundViews[7];
                        TextInputLayout thirdInputLayout = (TextInputLayout) boundViews[6];
                        Guideline fifthGuideline = (Guideline) boundViews[11];
                        Guideline sixthGuideline = (Guideline) boundViews[13];
                        // Constructor arguments follow role order, starting at indices 3, 2, 8,
                        // 17. Three TextInputEditText and three TextInputLayout values are among
                        // them, so swapping two of one kind would compile silently.
                        PassphraseTabletBinding binding = new PassphraseTabletBinding(null, view, firstInput,
                                firstInputLayout, firstButton, imageView, secondButton, firstProgress, thirdButton,
                                secondInput, textView, secondInputLayout, fourthButton, secondProgress, thirdInput,
                                thirdInputLayout);
                        // The three listeners share one type and are told apart only by the index
                        // 0, 1 or 2. They are assigned before dirtyFlags is set and before g()
                        // runs; the landscape branch follows the same pattern with
                        // DomainFieldUpdater.
                        binding.firstListener = new LoginFieldUpdater(binding, 0);
                        binding.secondListener = new LoginFieldUpdater(binding, 1);
                        binding.thirdListener = new LoginFieldUpdater(binding, 2);
                        binding.dirtyFlags = -1L;
                        // Ten named views plus the root have their tags cleared. The landscape
                        // branch clears the same eleven in the same order.
                        binding.serverInput.setTag(null);
                        binding.serverInputLayout.setTag(null);
                        binding.serverButton.setTag(null);
                        binding.nextButton.setTag(null);
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.loginButton.setTag(null);
                        binding.userInput.setTag(null);
                        binding.errorText.setTag(null);
                        binding.userInputLayout.setTag(null);
                        binding.passwordInput.setTag(null);
                        binding.passwordInputLayout.setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    // Same slot count and constructor shape as portrait. Here a ScrollView sits at
                    // 17, the image view moves from 17 to 16, and the second button and the text
                    // view swap indices 9 and 10.
                    if ("layout-land/fragment_passphrase_0".equals(tag)) {
                        Object viewsWithIds = PassphraseBinding.viewIndices;
                        Object[] boundViews = h_2.i(view, 21, null, PassphraseBinding.viewIndices);
                        Guideline firstGuideline = (Guideline) boundViews[14];
                        TextInputEditText firstInput = (TextInputEditText) boundViews[3];
                        TextInputLayout firstInputLayout = (TextInputLayout) boundViews[2];
                        Guideline secondGuideline = (Guideline) boundViews[12];
                        MaterialButton firstButton = (MaterialButton) boundViews[8];
                        AppCompatImageView imageView = (AppCompatImageView) boundViews[16];
                        MaterialButton secondButton = (MaterialButton) boundViews[10];
                        ProgressBar firstProgress = (ProgressBar) boundViews[20];
                        MaterialButton thirdButton = (MaterialButton) boundViews[1];
                        TextInputEditText secondInput = (TextInputEditText) boundViews[5];
                        MaterialTextView textView = (MaterialTextView) boundViews[9];
                        TextInputLayout secondInputLayout = (TextInputLayout) boundViews[4];
                        MaterialButton fourthButton = (MaterialButton) boundViews[18];
                        ProgressBar secondProgress = (ProgressBar) boundViews[19];
                        TextInputEditText thirdInput = (TextInputEditText) boundViews[7];
                        TextInputLayout thirdInputLayout = (TextInputLayout) boundViews[6];
                        ScrollView scrollView = (ScrollView) boundViews[17];
                        Guideline thirdGuideline = (Guideline) boundViews[15];
                        Guideline fourthGuideline = (Guideline) boundViews[11];
                        Guideline fifthGuideline = (Guideline) boundViews[13];
                        PassphraseBinding binding = new PassphraseBinding(null, view, firstInput, firstInputLayout,
                                firstButton, imageView, secondButton, firstProgress, thirdButton, secondInput, textView,
                                secondInputLayout, fourthButton, secondProgress, thirdInput, thirdInputLayout);
                        binding.firstListener = new DomainFieldUpdater(binding, 0);
                        binding.secondListener = new DomainFieldUpdater(binding, 1);
                        binding.thirdListener = new DomainFieldUpdater(binding, 2);
                        binding.dirtyFlags = -1L;
                        binding.serverInput.setTag(null);
                        binding.serverInputLayout.setTag(null);
                        binding.serverButton.setTag(null);
                        binding.nextButton.setTag(null);
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.loginButton.setTag(null);
                        binding.userInput.setTag(null);
                        binding.errorText.setTag(null);
                        binding.userInputLayout.setTag(null);
                        binding.passwordInput.setTag(null);
                        binding.passwordInputLayout.setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_passphrase is invalid. Received: "));
                }
                case 7: {
                    // Same view set as case 4: a WebView at 5 and a progress indicator at 6 among
                    // ten slots. The constructor takes the image view at 7 first, then indices 8,
                    // 9, 2, 3, 6, 4, 5.
                    if ("layout/fragment_saml_0".equals(tag)) {
                        Object viewsWithIds = SamlBinding.viewIndices;
                        Object[] boundViews = h_2.i(view, 10, null, SamlBinding.viewIndices);
                        AppCompatImageView imageView = (AppCompatImageView) boundViews[7];
                        MaterialTextView firstText = (MaterialTextView) boundViews[8];
                        MaterialButton firstButton = (MaterialButton) boundViews[9];
                        MaterialButton secondButton = (MaterialButton) boundViews[2];
                        MaterialButton thirdButton = (MaterialButton) boundViews[3];
                        LinearProgressIndicator progressIndicator = (LinearProgressIndicator) boundViews[6];
                        MaterialTextView secondText = (MaterialTextView) boundViews[4];
                        WebView webView = (WebView) boundViews[5];
                        Guideline guideline = (Guideline) boundViews[1];
                        SamlBinding binding = new SamlBinding(null, view, imageView, firstText, firstButton, secondButton, thirdButton,
                                progressIndicator, secondText, webView);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for fragment_saml is invalid. Received: "));
                }
                case 8: {
                    // Five slots. The input at index 1 and its layout at 2 come after the text at
                    // 3 and the button at 4 in the constructor.
                    if ("layout/layout_second_factor_0".equals(tag)) {
                        Object viewsWithIds = SecondFactorBinding.viewIndices;
                        Object[] boundViews = h_2.i(view, 5, null, SecondFactorBinding.viewIndices);
                        MaterialTextView textView = (MaterialTextView) boundViews[3];
                        MaterialButton button = (MaterialButton) boundViews[4];
                        TextInputEditText input = (TextInputEditText) boundViews[1];
                        TextInputLayout inputLayout = (TextInputLayout) boundViews[2];
                        SecondFactorBinding binding = new SecondFactorBinding(null, view, textView, button, input, inputLayout);
                        // The callback receives the binding and the fixed index 13. Like the
                        // listeners in cases 6, 9 and 10, it is assigned before dirtyFlags is set
                        // and before g() runs.
                        binding.resendListener = new IndexedCallback(binding, 13);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.secondFactorField.setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_second_factor is invalid. Received: "));
                }
                case 9: {
                    // The first input and its layout sit at indices 2 and 4, and the second pair
                    // at 1 and 3. The constructor takes the first pair, then the button at 5, the
                    // progress bar at 6, and the second pair.
                    if ("layout/layout_server_details_0".equals(tag)) {
                        Object viewsWithIds = ServerSetupBinding.viewIndices;
                        Object[] boundViews = h_2.i(view, 7, null, ServerSetupBinding.viewIndices);
                        TextInputEditText firstInput = (TextInputEditText) boundViews[2];
                        TextInputLayout firstInputLayout = (TextInputLayout) boundViews[4];
                        MaterialButton button = (MaterialButton) boundViews[5];
                        ProgressBar progressBar = (ProgressBar) boundViews[6];
                        TextInputEditText secondInput = (TextInputEditText) boundViews[1];
                        TextInputLayout secondInputLayout = (TextInputLayout) boundViews[3];
                        ServerSetupBinding binding = new ServerSetupBinding(null, view, firstInput, firstInputLayout, button,
                                progressBar, secondInput, secondInputLayout);
                        // Two PasswordFieldUpdater instances, told apart by index 0 and 1, fill
                        // the serverListener and organizationListener fields.
                        binding.serverListener = new PasswordFieldUpdater(binding, 0);
                        binding.organizationListener = new PasswordFieldUpdater(binding, 1);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.organizationField.setTag(null);
                        binding.serverNameField.setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_server_details is invalid. Received: "));
                }
                case 10: {
                    // Unlike cases 5 and 6, the landscape tag is tested first here. The order has
                    // no effect, because each test is an exact string match and the two strings
                    // differ.
                    if ("layout-land/layout_user_login_0".equals(tag)) {
                        Object viewsWithIds = LoginFormBinding.sViewIds;
                        Object[] boundViews = h_2.i(view, 8, null, LoginFormBinding.sViewIds);
                        MaterialTextView textView = (MaterialTextView) boundViews[3];
                        MaterialButton button = (MaterialButton) boundViews[6];
                        ProgressBar progressBar = (ProgressBar) boundViews[7];
                        TextInputEditText firstInput = (TextInputEditText) boundViews[2];
                        TextInputLayout firstInputLayout = (TextInputLayout) boundViews[5];
                        TextInputEditText secondInput = (TextInputEditText) boundViews[1];
                        TextInputLayout secondInputLayout = (TextInputLayout) boundViews[4];
                        LoginFormBinding binding = new LoginFormBinding(null, view, textView, button, progressBar,
                                firstInput, firstInputLayout, secondInput, secondInputLayout);
                        binding.userNameListener = new DomainLabelUpdater(binding, 0);
                        binding.passwordListener = new DomainLabelUpdater(binding, 1);
                        binding.dirtyFlags = -1L;
                        binding.titleText.setTag(null);
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.passwordField.setTag(null);
                        binding.userNameField.setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    // Same slot count, indices and constructor order as the landscape branch
                    // above. Only the binding class, its sViewIds table and the listener type
                    // ServerLabelUpdater differ.
                    if ("layout/layout_user_login_0".equals(tag)) {
                        Object viewsWithIds = ServerDetailsBinding.sViewIds;
                        Object[] boundViews = h_2.i(view, 8, null, ServerDetailsBinding.sViewIds);
                        MaterialTextView textView = (MaterialTextView) boundViews[3];
                        MaterialButton button = (MaterialButton) boundViews[6];
                        ProgressBar progressBar = (ProgressBar) boundViews[7];
                        TextInputEditText firstInput = (TextInputEditText) boundViews[2];
                        TextInputLayout firstInputLayout = (TextInputLayout) boundViews[5];
                        TextInputEditText secondInput = (TextInputEditText) boundViews[1];
                        TextInputLayout secondInputLayout = (TextInputLayout) boundViews[4];
                        ServerDetailsBinding binding = new ServerDetailsBinding(null, view, textView, button, progressBar,
                                firstInput, firstInputLayout, secondInput, secondInputLayout);
                        binding.userNameListener = new ServerLabelUpdater(binding, 0);
                        binding.passwordListener = new ServerLabelUpdater(binding, 1);
                        binding.dirtyFlags = -1L;
                        binding.titleText.setTag(null);
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.passwordField.setTag(null);
                        binding.userNameField.setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for layout_user_login is invalid. Received: "));
                }
                case 11: {
                    // Four slots. The text view at index 3 is the one view passed to the
                    // constructor.
                    if ("layout/recycler_item_domain_0".equals(tag)) {
                        Object viewsWithIds = DomainTextBinding.viewIds;
                        Object[] boundViews = h_2.i(view, 4, null, DomainTextBinding.viewIds);
                        Guideline firstGuideline = (Guideline) boundViews[2];
                        MaterialTextView textView = (MaterialTextView) boundViews[3];
                        Guideline secondGuideline = (Guideline) boundViews[1];
                        DomainTextBinding binding = new DomainTextBinding(null, view, textView);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) boundViews[0]).setTag(null);
                        binding.o(view);
                        binding.g();
                        return binding;
                    }
                    throw new IllegalArgumentException(a_2.f(tag, "The tag for recycler_item_domain is invalid. Received: "));
                }
            }
        }
        // Reached only when the lookup gave 0, that is, a layout id outside the table. Every known
        // id either returns a binding or throws inside the switch.
        return null;
    }

    /**
     * Multi-root variant. Only the first view's tag is checked, and a known layout whose first
     * view has no tag throws. Every path that does not throw returns null.
     */
    @Override
    public final h_2 c(View[] views, int layoutId) {
        // This length check comes before the lookup, so views[0] below cannot throw
        // ArrayIndexOutOfBoundsException on an empty array.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
        // Same known-layout test as in b: a lookup result of 0 means the id is outside the table,
        // and the tag is not read at all.
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
