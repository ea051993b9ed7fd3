/*
 * Runs one of two data-source actions as a Kotlin Function0, chosen by classId: 0 refreshes the
 * data source, and any other value runs the pending paging retry.
 */
package app.actions;

import app.paging.PagingBoundaryCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionInvoker implements Function0 {
    public final int classId;
    public final ResourceAccountsDataSource dataSource;

    public ActionInvoker(ResourceAccountsDataSource dataSource, int classId) {
        this.classId = classId;
        this.dataSource = dataSource;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.dataSource.refresh();
                return Unit.INSTANCE;
            default: {
                // Takes the pending retry so it runs only once.
                PagingBoundaryCallback callback = this.dataSource;
                Function0 retry = callback.getRetryAction();
                // Clearing before invoking keeps any retry that the action itself registers, and
                // leaves nothing pending if the action throws.
                callback.setRetryAction(null);
                if (retry != null) {
                    retry.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
