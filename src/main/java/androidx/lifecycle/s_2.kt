/*
 * Maps a lifecycle State to a u_2 constant: INITIALIZED to ON_CREATE, CREATED to ON_START, STARTED
 * to ON_RESUME, and null for every other state.
 */
package androidx.lifecycle

import androidx.lifecycle.Lifecycle.State

class s_2 {

    companion object {

        @JvmStatic
        fun a(state: State): u_2? = when (state) {
            State.INITIALIZED -> {
                u_2.ON_CREATE
            }

            State.CREATED -> {
                u_2.ON_START
            }

            State.STARTED -> {
                u_2.ON_RESUME
            }

            else -> null
        }
    }
}
