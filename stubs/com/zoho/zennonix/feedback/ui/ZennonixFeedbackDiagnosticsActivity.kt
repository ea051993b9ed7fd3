// Stand-in for the vendor feedback SDK's diagnostics screen (the tree's com/zoho/zennonix/feedback/ui/
// ZennonixFeedbackDiagnosticsActivity.kt needs the SDK core's diagnostics and log holders, which can't be had;
// the manifest declares no such screen): the type app.qrscanner.ClickListener case 19 finishes.
package com.zoho.zennonix.feedback.ui

import androidx.appcompat.app.AppCompatActivity

internal class ZennonixFeedbackDiagnosticsActivity : AppCompatActivity()
