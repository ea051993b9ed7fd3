/*
 * Subclasses TaskQueue without adding any members of its own.
 */
package app.concurrency;

import app.coroutines.internal.TaskQueue;

public final class DefaultDispatcherImpl extends TaskQueue {}
