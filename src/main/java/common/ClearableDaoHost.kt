package common

/** The holder that LoginStateObserver2's default kind keeps the last observed value in (no caller in the tree builds that kind). */
interface ClearableDaoHost {
    var clit: Any?
}
