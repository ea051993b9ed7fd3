/*
 * Pairs a d9.t_2 store built on a PeriodicEmitter with an assignable coroutine Job.
 */
package analytics;

public final class AnalyticsHolder {
    public final d9.t_2 store = new d9.t_2(new PeriodicEmitter(2, null));
    public kotlinx.coroutines.Job subscription;
}
