package app.auth.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import q5.c_2;
import q5.h_2;

/**
 * Holds the SAML screen's views, each final and set once by the constructor. The third super
 * argument is 0 here; LoginBindingBase passes 1.
 */
public abstract class SamlBindingBase extends h_2 {
    public static final int DEFAULT_MODE;
    public final AppCompatImageView logoView;
    public final MaterialTextView urlText;
    public final MaterialButton closeButton;
    public final MaterialButton logoutButton;
    public final LinearProgressIndicator progressBar;
    public final MaterialTextView infoText;
    public final WebView webView;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * The url view is kept as urlText and statusText as infoText.
     */
    public SamlBindingBase(c_2 bindingComponent, View root, AppCompatImageView logo, MaterialTextView url, MaterialButton closeButton, MaterialButton logoutButton, LinearProgressIndicator progressBar, MaterialTextView statusText, WebView webView) {
        super(bindingComponent, root, 0);
        this.logoView = logo;
        this.urlText = url;
        this.closeButton = closeButton;
        this.logoutButton = logoutButton;
        this.progressBar = progressBar;
        this.infoText = statusText;
        this.webView = webView;
    }
}
