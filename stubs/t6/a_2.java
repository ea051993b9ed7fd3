// Stand-in for androidx.hilt.work.HiltWorkerFactory (hilt-work is not served): a WorkerFactory that
// looks the worker's class name up in the map and lets the WorkerFactory its provider gives make it.
package t6;

import android.content.Context;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import java.util.Map;

public final class a_2 extends WorkerFactory {
    private final Map<String, ? extends app.provider.ValueProvider<?>> factories;

    public a_2(Map<String, ? extends app.provider.ValueProvider<?>> factories) {
        this.factories = factories;
    }

    @Override
    public ListenableWorker createWorker(Context appContext, String workerClassName, WorkerParameters workerParameters) {
        app.provider.ValueProvider<?> provider = factories.get(workerClassName);
        return provider == null ? null
                : ((WorkerFactory) provider.get()).createWorker(appContext, workerClassName, workerParameters);
    }
}
