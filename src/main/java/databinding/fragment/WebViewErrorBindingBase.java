/*
 * Abstract binding shared by the activity and fragment web-view bindings. It stores the web view,
 * progress bar and toolbar as final fields, along with the error image, title and scrollable info
 * views. The static inflate helper builds a binding from the fragment_web layout with no binding
 * component.
 */
package databinding.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import androidx.databinding.DataBindingComponent;
import q5.h_2;

public abstract class WebViewErrorBindingBase extends h_2 {

  public static final int LOCAL_FIELD_COUNT;

  static {
    LOCAL_FIELD_COUNT = 0;
  }

  public final Guideline errorImageGuide;

  public final WebView webView;

  public final AppCompatImageView webViewErrorImage;

  public final ScrollView webViewErrorInfoScroll;

  public final MaterialTextView webViewErrorInfo;

  public final MaterialTextView webViewErrorTitle;

  public final LinearProgressIndicator webViewProgressBar;

  public final View webViewToolbar;

  public final ConstraintLayout rootLayout;

  public WebViewErrorBindingBase(DataBindingComponent _bindingComponent, View _root, ConstraintLayout rootLayout, Guideline errorImageGuide, WebView webView, AppCompatImageView webViewErrorImage, MaterialTextView webViewErrorInfo, ScrollView webViewErrorInfoScroll, MaterialTextView webViewErrorTitle, LinearProgressIndicator webViewProgressBar, View webViewToolbar) {
    // Each view is assigned exactly once here and the fields are final, so subclasses see the same
    // view instances for the life of the binding.
    super(_bindingComponent, _root, 0);
    this.errorImageGuide = errorImageGuide;
    this.webView = webView;
    this.webViewErrorImage = webViewErrorImage;
    this.webViewErrorTitle = webViewErrorTitle;
    this.webViewErrorInfoScroll = webViewErrorInfoScroll;
    this.webViewErrorInfo = webViewErrorInfo;
    this.webViewProgressBar = webViewProgressBar;
    this.webViewToolbar = webViewToolbar;
    this.rootLayout = rootLayout;
  }

  /**
   * The layout is fixed to fragment_web and the binding component to null; parent and
   * attachToParent are passed through unchanged.
   */
  public static WebViewErrorBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
    return h_2.f(inflater, com.calvodex.pmp.R.layout.fragment_web, parent, attachToParent, null);
  }
}
