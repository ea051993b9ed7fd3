/*
 * Click handler for OrganizationActivity whose behaviour is fixed by the integer action given at
 * construction: 0 turns search on, and any other value acts as a back press.
 */
package app.organization.list;

import android.view.View;

import com.calvodex.pam360.feature.organization.OrganizationActivity;

public final class OrganizationClickListener implements View.OnClickListener {
    public final /* synthetic */ int action;
    public final /* synthetic */ OrganizationActivity activity;

    public /* synthetic */ OrganizationClickListener(OrganizationActivity organizationActivity, int i) {
        this.action = i;
        this.activity = organizationActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only 0 has its own case; for example, action 1 or -1 both fall to default and navigate
        // back.
        switch (this.action) {
            case 0:
                OrganizationActivity organizationActivity = this.activity;
                // Sets the view model's searchActive value to TRUE; the listener itself changes no
                // views.
                organizationActivity.getViewModel().getSearchActive().setValue(Boolean.TRUE);
                return;
            default:
                OrganizationActivity organizationActivity2 = this.activity;
                // Goes through the back-pressed dispatcher, so registered back callbacks are
                // offered the event before default handling.
                organizationActivity2.getOnBackPressedDispatcher().onBackPressed();
                return;
        }
    }
}
