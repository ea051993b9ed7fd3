package app.activityholder

import android.app.Activity

/**
 * Holds an [Activity] reference.
 */
class ActivityHolder(val activity: Activity)
