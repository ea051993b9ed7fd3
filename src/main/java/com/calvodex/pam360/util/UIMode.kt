/*
 * Maps each day/night theme choice to its label resource and the matching AppCompatDelegate
 * night-mode constant. getDefault picks the starting choice by Android version.
 */
package com.calvodex.pam360.util

import android.os.Build

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES

import com.calvodex.pmp.R

@Keep
enum class UIMode(val displayNameRes: Int, val appCompatDelegateConstant: Int) {
    NIGHT(R.string.ui_mode_night, MODE_NIGHT_YES),
    LIGHT(R.string.ui_mode_light, MODE_NIGHT_NO),
    BATTERY(R.string.ui_mode_battery, MODE_NIGHT_AUTO_BATTERY),
    SYSTEM(R.string.ui_mode_system, MODE_NIGHT_FOLLOW_SYSTEM);

    companion object {
        /**
         * Android 10 (API 29) and later are above P (API 28) and get SYSTEM, which follows the
         * system dark theme. API 28 and below get BATTERY.
         */
        fun getDefault(): UIMode {
            return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                SYSTEM
            } else BATTERY
        }
    }
}
