// Stand-in for the default value (R8 name t1.l.a) of a Compose material3 CompositionLocal, case 14 of
// app.personal.StaticDefaultProvider. Nothing in the tree reads it and the code does not tell which library object it
// is, so a is a plain instance of this holder.
package t1

object l {
    val a get() = this
}
