// Stand-in for glance's private SessionWorker.key (R8 name k): the session key the worker was started with,
// read from its input data as the worker reads it.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:JvmName("SessionWorkerKey")
package androidx.glance.session

internal val SessionWorker.k: String?
    get() = inputData.getString("KEY")
