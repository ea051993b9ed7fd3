/*
 * Holds one Activity reference so it can be passed around as a value.
 */
package app.activity

import android.app.Activity

class ActivityHolder(val activity: Activity)
