/*
 * Shows a web page, taken from the fragment arguments, in a WebView and switches between a loading
 * view, the page and an error panel. onCreateView inflates the layout, then initFragment reads the
 * URL and title, picks the loading or offline state, starts the load and sets the action bar
 * title, and then the container is animated in. After that the PMPWebViewClient callbacks drive
 * visibility. The errorStatus flag is shared by those callbacks, the SSL dialog and
 * setViewOnError, and it stops onPageFinished from revealing the page after an error.
 */
package com.calvodex.pmp.android.fragments;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodex.pmp.R;
import com.calvodex.pmp.android.activities.SliderBaseActivity;

import java.net.MalformedURLException;
import java.net.URL;

public class WebViewFragment extends BaseFragment 
{

	private WebView mWebView;
	View parentView = null;
	String title = null;
	RelativeLayout mContainer;
	private LinearLayout progressLayout, connection_error;
	private TextView textView;
	/**
	 * Set to true by load errors and SSL errors, and cleared only when the user accepts a
	 * certificate in the SSL dialog.
	 */
	private boolean errorStatus = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		parentView = inflater.inflate(R.layout.layout_webview_fragment, null);
		mContainer = (RelativeLayout) parentView.findViewById(R.id.container);
		// The cast assumes the host activity is a SliderBaseActivity; any other host throws
		// ClassCastException here.
		setActionBarListener((com.calvodex.pmp.android.activities.SliderBaseActivity) getActivity());
		initFragment();
		// Runs after initFragment, so the views it animates are already set up.
		animateContainer();
		return parentView;
	}

	private void initFragment()
	{
		Bundle bundle = getArguments();

		// Without arguments nothing is looked up: the views stay unassigned, title stays null and
		// no page is loaded.
		if (bundle != null)
		{
			String url = bundle.getString("webview_url");
			title = bundle.getString("page_title");
			mWebView = (WebView) parentView.findViewById(R.id.webView);
			progressLayout = (LinearLayout) parentView.findViewById(R.id.pageLoadingView);
			textView = (TextView) parentView.findViewById(R.id.webview_text);
			connection_error = (LinearLayout) parentView.findViewById(R.id.connection_error_layout);
			// Starting state: only the loading view shows until a client callback or the offline
			// branch changes it.
			connection_error.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			
			// The WebView is configured and loaded only when pmpUtility allows it; otherwise the
			// no-network panel replaces both the page and the loading view.
			if (pmpUtility.checkAppModeAndNetworkStatus())
			{
				// Overview mode together with a wide viewport scales the page to fit the screen
				// width.
				mWebView.getSettings().setLoadWithOverviewMode(true);
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.getSettings().supportZoom();
				// The clients are attached before loadUrl so that callbacks for the first load
				// reach them.
				mWebView.setWebChromeClient(new PMPWebCromeClient());
				mWebView.setWebViewClient(new PMPWebViewClient());
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.loadUrl(url);

			}
			else
			{
				connection_error.setVisibility(View.VISIBLE);
				ImageView imageView = (ImageView) parentView.findViewById(R.id.connection_error_image);
				imageView.setImageResource(R.drawable.ic_no_network_connetion);
				textView.setText(getString(R.string.no_network_connectivity_title));
				mWebView.setVisibility(View.GONE);
				progressLayout.setVisibility(View.GONE);
			}
			// Runs in both branches, so the title shows even when offline.
			setActionBarTitle();
		}
	}

	@Override
	public void onClick(View v)
	{
	}


	@Override
	public void onRemove()
	{
	}

	@Override
	public String getTitle()
	{
		// Null when there were no arguments or the "page_title" key was absent.
		return title;

	}

	@Override
	public String getSubTitle()
	{
		return "";
	}

	private void setActionBarTitle()
	{
		SliderBaseActivity activity = (SliderBaseActivity) getActivity();
		if (activity != null)
		{
			// Turns off the drawer indicator while this page is shown.
			activity.actionBarDrawerToggle
					.setDrawerIndicatorEnabled(false);
			activity.getSupportActionBar().setTitle(getTitle());
			activity.getSupportActionBar().setSubtitle(getSubTitle());
		}
	}

	private void animateContainer()
	{
		mContainer.setVisibility(View.VISIBLE);
		if (getActivity() != null)
		{
			Animation containerAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.frag_enter_anim);
			// Replaces the duration from the animation resource with 300 ms.
			containerAnimation.setDuration(300);
			mContainer.startAnimation(containerAnimation);
		}
	}

	class PMPWebViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// onPageFinished also fires after a failed load, so the flag keeps the error panel in
			// place instead of showing a broken page.
			if (!errorStatus)
			{
				progressLayout.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}

		}


		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			errorStatus = true;
			mWebView.setVisibility(View.INVISIBLE);
			connection_error.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
			// Shows the WebView's own error description in the error panel.
			textView.setText(description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error)
		{
			// Skipped when the fragment is detached or the activity is finishing, because
			// getString and the dialog need a live activity.
			if (getActivity() != null && !getActivity().isFinishing())
			{
					setViewOnError(true);
					progressLayout.setVisibility(View.GONE);

					// Stays empty if the URL cannot be parsed; the dialog then formats its message
					// with an empty host, after a separate invalid-URL message.
					String host = "";

					try
					{
						URL url = new URL(error.getUrl());
						host = url.getHost();

					}
					catch (MalformedURLException e)
					{
						pmpUtility.showErrorMessage(getString(R.string.error), getString(R.string.invalid_url));
					}

					textView.setText(getString(R.string.ssl_not_valid));

					// The load waits on the handler until the dialog's OK button calls proceed.
					showSslErrorAlert(handler, error, host);
				}
			}
		}

	/**
	 * Builds a custom confirmation dialog from dialog_latest that names the host. OK calls proceed
	 * on the handler, and Cancel only closes the dialog.
	 */
	public void showSslErrorAlert(final SslErrorHandler handler, SslError error, String host)
	{
		final AlertDialog.Builder alertDialogBuilder = pmpAlert.getAlertDialogBuilder(getActivity());
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		final View alertView = layoutInflater.inflate(R.layout.dialog_latest, null);
		TextView titleView = (TextView) alertView.findViewById(R.id.settings_title);
		titleView.setText(getString(R.string.accept_website_certificate_title));

		TextView msg = (TextView) alertView.findViewById(R.id.settings_subtitle);
		// The host is put into the ssl_error format string.
		msg.setText(String.format(getString(R.string.ssl_error), host));
		final TextView cancel = (TextView) alertView.findViewById(R.id.cancelButton);
		cancel.setText(R.string.cancel);
		final TextView done = (TextView) alertView.findViewById(R.id.doneButton);
		done.setText(R.string.ok);
		alertDialogBuilder.setView(alertView);
		cancel.setText(R.string.cancel_button);
		final AlertDialog trustDialog = alertDialogBuilder.create();
		done.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{

				// Proceed anyway.
				handler.proceed();
				// Clearing the flag lets the next onPageFinished hide the progress view and show
				// the page; the progress view is visible meanwhile.
				setViewOnError(false);
				progressLayout.setVisibility(View.VISIBLE);
				trustDialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				// Leaves the error panel and the SSL message in place.
				trustDialog.dismiss();
			}
		});
		trustDialog.show();
	}

	class PMPWebCromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result)
		{
			// Falls back to the default JavaScript alert handling.
			return super.onJsAlert(view, url, message, result);
		}
	}

	/**
	 * Records the error state and swaps between the page and the error panel; callers set the
	 * progress view themselves.
	 */
	private void setViewOnError(boolean status)
	{
		errorStatus = status;
		mWebView.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
		// Hides the panel with INVISIBLE here, while the other paths use GONE.
		connection_error.setVisibility(status ? View.VISIBLE: View.INVISIBLE);
	}

}
