// Stand-in for the vendor analytics SDK's consent settings screen (the tree's com/zoho/zennonix/analytics/
// ZennonixAnalyticsSettingsActivity.kt needs the SDK core's consent store and its obfuscated listeners, which
// can't be had; the manifest declares no such screen): the type app.qrscanner.ClickListener case 1 finishes.
package com.zoho.zennonix.analytics

import androidx.appcompat.app.AppCompatActivity

class ZennonixAnalyticsSettingsActivity : AppCompatActivity()
