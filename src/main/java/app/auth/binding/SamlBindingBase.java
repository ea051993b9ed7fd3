/*
 * Holds the eight views of the fragment_saml layout as final fields that the constructor assigns
 * once. A static inflate builds the binding for that layout through DataBindingUtil. The class
 * passes 0 to the h_2 constructor and declares no model or abstract setter, which matches
 * SamlBinding having nothing to bind.
 */
package app.auth.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class SamlBindingBase extends h_2 {
    /**
     * Assigned in the static block rather than at declaration, so it is not a compile-time
     * constant and callers read it from the class at run time.
     */
    public static final int DEFAULT_MODE;
    public final AppCompatImageView infoIV;
    public final MaterialTextView infoTV;
    public final MaterialButton retryBtn;
    public final MaterialButton samlCloseButton;
    public final MaterialButton samlLogoutButton;
    public final LinearProgressIndicator samlProgressBar;
    public final MaterialTextView samlUrlTextview;
    public final WebView samlWebView;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Views by their layout ids, in the order of those names (the binding compiler's order, as the
     * mapper passes them).
     */
    public SamlBindingBase(DataBindingComponent bindingComponent, View root, AppCompatImageView infoIV, MaterialTextView infoTV, MaterialButton retryBtn, MaterialButton samlCloseButton, MaterialButton samlLogoutButton, LinearProgressIndicator samlProgressBar, MaterialTextView samlUrlTextview, WebView samlWebView) {
        super(bindingComponent, root, 0);
        this.infoIV = infoIV;
        this.infoTV = infoTV;
        this.retryBtn = retryBtn;
        this.samlCloseButton = samlCloseButton;
        this.samlLogoutButton = samlLogoutButton;
        this.samlProgressBar = samlProgressBar;
        this.samlUrlTextview = samlUrlTextview;
        this.samlWebView = samlWebView;
    }

    public static SamlBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate infers its generic return type as SamlBindingBase here. The
        // layout's binding must therefore be of this type, or this return fails with
        // ClassCastException.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.calvodex.pmp.R.layout.fragment_saml, root, attachToRoot);
    }
}
