// Stand-in for kotlinx-coroutines' ScopeCoroutine (internal, can't be named from Kotlin): a job of a coroutine scope builder.
package app.scope

import kotlinx.coroutines.Job

interface ScopedCoroutine : Job
