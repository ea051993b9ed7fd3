/*
 * Runnable whose action is picked by the mode given at construction. Mode 0 passes the activity to
 * EngagementManager.updateActivity, and any other mode invalidates the activity's options menu.
 */
package app.compat;

import app.activity.BaseActivity;

public final class OptionsMenuRunnable implements Runnable {
    public final int mode;
    public final BaseActivity activity;

    public OptionsMenuRunnable(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                EngagementManager.updateActivity(this.activity);
                return;
            default:
                this.activity.invalidateOptionsMenu();
                return;
        }
    }
}
