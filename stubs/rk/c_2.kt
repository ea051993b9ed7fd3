// Stand-in under R8's name for the vendor crash SDK's record kind (its core can't be had): b, the kind
// app.security.SuspendTask case 6 passes with a recorded throwable.
package rk

enum class c_2 { b }
