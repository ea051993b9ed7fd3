// Stand-ins for datastore-core's DataStoreImpl internals (Kotlin-internal) that its write actor's completion
// reads: connection = the storage connection, made lazily from the real Storage; events = its in-memory
// state cache, which a final state ends (ConnectionFailure = the library's Final(Throwable)).
package app.tasks4

import androidx.datastore.core.Storage

class ConnectionHolder(storage: Storage<*>) {
    val connection = lazy { storage.createConnection() }
    val events = StateCache()

    class StateCache {
        var state: Any? = null
            private set

        fun post(newState: Any?) {
            if (state !is ConnectionFailure) state = newState
        }
    }
}

class ConnectionFailure(val finalException: Throwable)
