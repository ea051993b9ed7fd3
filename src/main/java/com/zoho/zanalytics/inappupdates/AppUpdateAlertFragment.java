/*
 * Dialog that shows an app update alert built from AppUpdateAlertData and styled by
 * AppUpdateAlertUI, both read from a Bundle when the fragment is set up. Its three actions are
 * ignore on headerText, remind later on bodyText and update on secondaryButton; each sends a stat
 * through Executors, stores preference state where needed and broadcasts an AppUpdateAlertEvents
 * value on one shared listener action. Ignore and the non-forced update also broadcast
 * onCompleted, while remind later does not. A forced update goes through impressionHelper instead
 * of opening a link.
 */
package com.zoho.zanalytics.inappupdates;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zoho.zanalytics.inappupdates.databinding.VersionAlertBinding;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import y4.a_2;
import y4.b_2;

public class AppUpdateAlertFragment extends DialogFragment {

    public AppUpdateAlertData alertData;
    public AppUpdateAlertUI alertUi;
    public boolean isForceUpdate = false;
    /**
     * When null, the forced update path registers an AppUpdateAlertFragment$4 callback instead of
     * using this value directly.
     */
    public a_2 impressionCriteria = null;

    @Override
    public void U(Bundle savedInstanceState) {
        super.U(savedInstanceState);
        // A missing versionAlertData key leaves alertData null, which the view setup dereferences
        // at once; a missing alertUi key falls back to resource-based defaults, and isForceUpdate
        // stays false.
        if (this.k1 != null) {
            if (this.k1.containsKey("versionAlertData")) {
                alertData = this.k1.getParcelable("versionAlertData");
            }
            if (this.k1.containsKey("alertUi")) {
                alertUi = this.k1.getParcelable("alertUi");
            } else {
                alertUi = new AppUpdateAlertUI();
            }
            if (this.k1.containsKey("isAndroidForceUpdate")) {
                isForceUpdate = this.k1.getBoolean("isAndroidForceUpdate");
            }
        }
    }

    @Override
    public View V(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the version alert layout together with its binding
        VersionAlertBinding binding = (VersionAlertBinding) ViewDataBinding.r(inflater,
                com.calvodex.pmp.R.layout.version_alert, container, false, null);

        // secondaryButton shows updateLabel, bodyText remindLaterLabel and headerText ignoreLabel,
        // matching the update, remind-later and ignore handlers below; the two HTML fields are
        // URL-decoded first, so "%20" or "+" becomes a space.
        binding.secondaryButton.setText(alertData.updateLabel);
        binding.bodyText.setText(alertData.remindLaterLabel);
        binding.headerText.setText(alertData.ignoreLabel);
        binding.descriptionText.setText(URLDecoder.decode(alertData.messageHtml));
        binding.primaryButton.setText(URLDecoder.decode(alertData.descriptionHtml));
        // The cast requires the layout to give secondaryButton a GradientDrawable background;
        // recoloring it with accentColor tints the button.
        GradientDrawable background = (GradientDrawable) binding.secondaryButton.getBackground();
        background.setColor(alertUi.accentColor);

        // alertType "2" hides the ignore option and "3" hides both ignore and remind later,
        // leaving only update; any other value shows all three, and alertType must be non-null
        // here.
        if (alertData.alertType.equalsIgnoreCase("2")) {
            binding.headerText.setVisibility(View.GONE);
        }
        if (alertData.alertType.equalsIgnoreCase("3")) {
            binding.headerText.setVisibility(View.GONE);
            binding.bodyText.setVisibility(View.GONE);
        }

        binding.setAlertUi(alertUi);

        binding.headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A0(false, false);
                l0().C().V("appUpdateAlert", 1);
                PrefWrapper.setBoolean(true, "is_appupdate_cancelled");
                Executors.sendUpdateStat(alertData.updateId, "ignore");
                sendEventBroadcast(AppUpdateAlertFragment.this, AppUpdateAlertEvents.ZA_IGNORE_EVENT);
                sendCompletedBroadcast(AppUpdateAlertFragment.this);
            }
        });

        binding.bodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A0(false, false);
                l0().C().V("appUpdateAlert", 1);
                // Locale.US keeps the stored string in day/month/year form with ASCII digits
                // whatever the device locale is.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                PrefWrapper.setString(l0(), "appupdate_popup_last_show_date", dateFormat.format(new Date()), "JProxyHandsetId");
                // Increments the stored remind-later counter read back from preferences, so a
                // stored 2 becomes 3.
                int remindLaterClicks = PrefWrapper.getInt("appupdate_remind_me_clicks");
                PrefWrapper.setInt(remindLaterClicks + 1, "appupdate_remind_me_clicks");
                Executors.sendUpdateStat(alertData.updateId, "later");
                sendEventBroadcast(AppUpdateAlertFragment.this, AppUpdateAlertEvents.ZA_REMIND_ME_LATER_EVENT);
            }
        });

        binding.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A0(false, false);
                l0().C().V("appUpdateAlert", 1);
                Executors.sendUpdateStat(alertData.updateId, "download");
                sendEventBroadcast(AppUpdateAlertFragment.this, AppUpdateAlertEvents.ZA_UPDATE_EVENT);
                // Any exception in this block is swallowed, so a failed launch also skips
                // sendCompletedBroadcast; the download stat and ZA_UPDATE_EVENT above have already
                // been sent.
                try {
                    // A forced update skips the link and the completed broadcast and calls
                    // impressionHelper.e with 1 and 601, directly when impressionCriteria is set
                    // and otherwise through an AppUpdateAlertFragment$4 callback registered on
                    // impressionHelper.d().
                    if (isForceUpdate) {
                        FragmentActivity activity = l0();
                        b_2 impressionHelper = y4.u_2.i(activity);
                        if (impressionCriteria != null) {
                            impressionHelper.e(impressionCriteria, 1, activity, 601);
                            Executors.sendUpdateStat(alertData.updateId, "impression");
                        } else {
                            impressionHelper.d().c(new AppUpdateAlertFragment$4(AppUpdateAlertFragment.this, impressionHelper));
                        }
                    } else {
                        // A non-empty downloadUrl is opened with ACTION_VIEW; a null or empty one
                        // falls back to openPlayStore.
                        if (alertData.downloadUrl != null && !alertData.downloadUrl.isEmpty()) {
                            Intent in = new Intent(Intent.ACTION_VIEW);
                            in.setData(Uri.parse(alertData.downloadUrl));
                            l0().startActivity(in);
                        } else {
                            AppUpdateAlert.openPlayStore(l0());
                        }
                        sendCompletedBroadcast(AppUpdateAlertFragment.this);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        return binding.i1;
    }

    @Override
    public void d0() {
        super.d0();
        Dialog dialog = this.n2;
        // 90% of the screen width on a transparent background
        if (dialog != null && dialog.getWindow() != null) {
            // Width is 90% of the display width truncated to int, so 1080 pixels gives 972; the
            // height wraps the content.
            int displayWidth = (int) (H().getDisplayMetrics().widthPixels * 0.9);
            dialog.getWindow().setLayout(displayWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public Dialog B0(Bundle savedInstanceState) {
        Dialog dialog = super.B0(savedInstanceState);
        if (dialog.getWindow() != null) {
            // The title feature is requested on the freshly created dialog, before any content is
            // set, because requestFeature must come before content is added.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Exceptions from this call are swallowed so that super.onDismiss still runs.
            l0().C().V("appUpdateAlert", 1);
        } catch (Exception ignored) {
        }
        super.onDismiss(dialog);
    }

    /**
     * Event broadcasts carry the enum under "event", while completion broadcasts on the same
     * action carry only onCompleted set to true, so receivers tell them apart by their extras.
     */
    public static void sendEventBroadcast(AppUpdateAlertFragment appUpdateAlertFragment, AppUpdateAlertEvents eventName) {
        Intent listenerBroadcast = new Intent("com.zoho.zanalytics.inappupdates.listener");
        listenerBroadcast.putExtra("event", eventName);
        appUpdateAlertFragment.l0().sendBroadcast(listenerBroadcast);
    }

    public static void sendCompletedBroadcast(AppUpdateAlertFragment appUpdateAlertFragment) {
        Intent listenerBroadcast = new Intent("com.zoho.zanalytics.inappupdates.listener");
        listenerBroadcast.putExtra("onCompleted", true);
        appUpdateAlertFragment.l0().sendBroadcast(listenerBroadcast);
    }
}
