package com.google.android.gms.oss.licenses.v2

import androidx.appcompat.app.ActionBar

/** Shows the up arrow in the action bar. */
fun ActionBar.enableHomeUp() = setDisplayHomeAsUpEnabled(true)
