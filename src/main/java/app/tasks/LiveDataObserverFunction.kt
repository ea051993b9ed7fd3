package app.tasks

/** A one-argument observer function that LiveDataObserverAdapter wraps (kinds 0, 9, 10, 11). */
interface LiveDataObserverFunction : (Any?) -> Unit
