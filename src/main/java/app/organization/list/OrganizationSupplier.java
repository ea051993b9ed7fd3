/*
 * Supplies ViewModel wiring on demand: action 0 yields the activity's default ViewModelProvider
 * factory, 1 its ViewModelStore, and any other value its default creation extras.
 */
package app.organization.list;

import com.calvodex.pam360.feature.organization.OrganizationActivity;

import kotlin.jvm.functions.Function0;

public final class OrganizationSupplier implements Function0 {
    public final /* synthetic */ int action;
    public final /* synthetic */ OrganizationActivity activity;

    public /* synthetic */ OrganizationSupplier(OrganizationActivity organizationActivity, int i) {
        this.action = i;
        this.activity = organizationActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing is cached here; each invoke asks the activity again for the selected object.
        switch (this.action) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
