/*
 * Runnable that calls back into OrganizationActivity to update its empty state, passing false and
 * the no_search_image drawable resource.
 */
package app.organization.list;

import com.calvodex.pam360.feature.organization.OrganizationActivity;

public final class OrganizationRunnable implements Runnable {
    public final /* synthetic */ int action;
    public final /* synthetic */ OrganizationActivity activity;

    /**
     * Stores the activity that run will call and the action that run switches on.
     */
    public /* synthetic */ OrganizationRunnable(OrganizationActivity organizationActivity, int i) {
        this.action = i;
        this.activity = organizationActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The action value does not change the outcome: every value passes false and the default image.
        switch (this.action) {
            case 0:
                OrganizationActivity organizationActivity = this.activity;
                // What false and the drawable do is decided inside updateEmptyState; this class
                // only forwards them.
                organizationActivity.updateEmptyState(false, com.calvodex.pmp.R.drawable.no_search_image);
                return;
            default:
                OrganizationActivity organizationActivity2 = this.activity;
                // The default branch makes the same call, so any action value other than 0 behaves
                // exactly like 0.
                organizationActivity2.updateEmptyState(false, com.calvodex.pmp.R.drawable.no_search_image);
                return;
        }
    }
}
