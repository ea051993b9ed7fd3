package androidx.lifecycle

import androidx.lifecycle.Lifecycle.State as v_2

class s_2 {

    companion object {

        /**
         * Maps a state to the event that moves it one step up. States with no such step give null.
         */
        @JvmStatic
        fun a(state: v_2): u_2? = when (state) {
            v_2.INITIALIZED -> {
                u_2.ON_CREATE
            }

            v_2.CREATED -> {
                u_2.ON_START
            }

            v_2.STARTED -> {
                u_2.ON_RESUME
            }

            else -> null
        }
    }
}
