/*
 * Gives a JobScheduler limited to one fixed namespace, so its jobs stay apart from jobs in other
 * namespaces.
 */
package app.compat;

import android.app.job.JobScheduler;

public abstract class JobSchedulerCompat {
    public static JobScheduler forWorkNamespace(JobScheduler base) {
        return base.forNamespace("androidx.work.systemjobscheduler");
    }
}
