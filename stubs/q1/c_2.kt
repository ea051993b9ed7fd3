// Stand-in for the default value (R8 name q1.c_2.b) of a Compose CompositionLocal, case 8 of
// app.personal.StaticDefaultProvider. Nothing in the tree reads it and the code does not tell which library object it
// is, so b is a plain instance of this holder.
package q1

object c_2 {
    val b get() = this
}
