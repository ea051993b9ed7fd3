/*
 * Holds the views of a screen that shows a WebView alongside URL and timer text, a progress bar,
 * an info icon and text, and close and retry buttons. Each view is a final field set once in the
 * constructor. DuoBinding adds the flag handling on top and passes every view straight through.
 */
package app.auth.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

public abstract class DuoBaseBinding extends q5.h_2 {
    public static final int DEFAULT_VALUE = 0;
    public final MaterialButton closeButton;
    public final AppCompatImageView infoIcon;
    public final MaterialTextView infoText;
    public final MaterialButton retryButton;
    public final LinearProgressIndicator progressBar;
    public final MaterialTextView timerText;
    public final MaterialTextView urlText;
    public final WebView webView;

    /**
     * Three MaterialTextView and two MaterialButton parameters share a type. Only their position
     * decides which becomes timerText, urlText or infoText, and which becomes closeButton or
     * retryButton. A swapped argument still compiles.
     */
    public DuoBaseBinding(DataBindingComponent dataBindingComponent, View view, MaterialButton materialButton, LinearProgressIndicator linearProgressIndicator, MaterialTextView materialTextView, MaterialTextView materialTextView2, WebView webView, AppCompatImageView appCompatImageView, MaterialTextView materialTextView3, MaterialButton materialButton2) {
        // Passes 0 here, as every single-layout base in this package does, while
        // LoginFlipperBinding passes 3.
        super(dataBindingComponent, view, 0);
        this.closeButton = materialButton;
        this.progressBar = linearProgressIndicator;
        this.timerText = materialTextView;
        this.urlText = materialTextView2;
        this.webView = webView;
        this.infoIcon = appCompatImageView;
        this.infoText = materialTextView3;
        this.retryButton = materialButton2;
    }
}
