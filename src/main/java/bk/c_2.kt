// The tree's R8 name for analytics.StartupCoroutine (the SuspendLambda body picked by label that callers build as
// bk.c_2(receiver, null, label)).
package bk

typealias c_2 = analytics.StartupCoroutine
