/*
 * Shows a screen of switches that turn crash reporting, usage stats and email sharing on or off.
 * onCreate applies an optional theme from the launching intent and binds the layout. It then sets
 * each control's starting state from UInfoProcessor's user info or, when there is none, from
 * PrefWrapper. Only after that does it attach listeners that forward every change to ZAnalytics,
 * and finally it tints the status bar with the theme's colorPrimaryDark.
 */
package com.zoho.zanalytics;

import android.app.Application;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;

import com.zoho.zanalytics.databinding.ActivityZanalyticsSettingsBinding;

import f.h_2;

public class ZAnalyticsSettings extends h_2 {

    public ActivityZanalyticsSettingsBinding binding = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means the intent carries no theme extra; setTheme must run before setContentView so
        // the inflated views pick up the theme.
        int themeid = getIntent().getIntExtra("theme",-1);
        if(themeid != -1)
        setTheme(themeid);
        binding = (ActivityZanalyticsSettingsBinding) DataBindingUtil.setContentView(this,com.calvodex.pmp.R.layout.activity_zanalytics_settings);
        if (H() != null) {
            H().s("Analytics");
            H().o(true);
            H().m(true);
        }

        UInfo uInfo = UInfoProcessor.getUInfo();
        // With no user info the email row stays hidden for the life of the screen, because the
        // listeners below only change its visibility when uInfo is not null.
        if(uInfo == null)
        {
            binding.includeEmailLayout.setVisibility(View.GONE);
            binding.shareStatsSwitch.setChecked(PrefWrapper.getDefaultTrueBoolean("is_enabled"));
            binding.shareCrashSwitch.setChecked(PrefWrapper.isSendCrashAlone());
        }
        else
        {
                String crashDisableFlag = uInfo.sendCrash;
                String statsDisableFlag = uInfo.dontSendStats;


            // Hidden only when crash sending is off and stats are off. For example, sendCrash
            // "false" with dontSendStats "true" hides it, while sendCrash "true" shows it whatever
            // dontSendStats holds.
            if(!crashDisableFlag.equals("true") && statsDisableFlag.equals("true"))
                binding.includeEmailLayout.setVisibility(View.GONE);
            else
            {
                binding.includeEmailLayout.setVisibility(View.VISIBLE);
                binding.shareEmailCheckBox.setChecked(!uInfo.hideEmail.equals("true"));
            }

            // The stats switch is checked unless dontSendStats is "true", and the crash switch
            // only when sendCrash is "true", so the email row starts visible exactly when at least
            // one switch is on.
            binding.shareStatsSwitch.setChecked(!statsDisableFlag.equals("true"));
            binding.shareCrashSwitch.setChecked(crashDisableFlag.equals("true"));

        }


        // Listeners are attached only after the switches got their starting state, so the
        // setChecked calls above make no enable or disable calls into ZAnalytics.
        binding.shareCrashSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b)
                    ZAnalytics.enableCrashReport();
                else
                    ZAnalytics.disableCrashReport();
                // Reading the other switch's current state keeps the rule the same from both
                // listeners: the email row is visible while either switch is on.
                if(uInfo != null)
                {
                    if (b || binding.shareStatsSwitch.isChecked()) {
                        binding.includeEmailLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.includeEmailLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        binding.shareStatsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Application application = (Application) getApplicationContext();

                if(b)
                    ZAnalytics.enableStats(application);
                else
                    ZAnalytics.disableStats(application);
                if(uInfo != null)
                {
                    if (b || binding.shareCrashSwitch.isChecked()) {
                        binding.includeEmailLayout.setVisibility(View.VISIBLE);
                    } else {
                        binding.includeEmailLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        binding.shareEmailCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ZAnalytics.User user = ZAnalytics.getUser();
                // Both branches act only when Utils.getContext() is not null and otherwise drop
                // the change. ZAnalytics$User$8 runs when checked and ZAnalytics$User$7 when
                // unchecked, each for the user from ZAnalytics.getUser(), with
                // Utils.isMainThread() passed to runTask.
                if(b) {
                    if(Utils.getContext() != null)
                      ZAnalytics.runTask(Utils.isMainThread(), new ZAnalytics$User$8(user));
                }
                else {

                    if(Utils.getContext() != null)
                    ZAnalytics.runTask(Utils.isMainThread(), new ZAnalytics$User$7(user));

                }

            }
        });

        // for status bar color
        Window window = getWindow();
        // The translucent flag is cleared and system bar backgrounds are enabled because
        // setStatusBarColor has no effect unless the window draws the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(com.calvodex.pmp.R.attr.colorPrimaryDark, typedValue, true);
        window.setStatusBarColor(typedValue.data);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections are consumed here; only the home
        // button closes the screen.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
