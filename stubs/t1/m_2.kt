// Stand-in for the default value (R8 name t1.m_2.a) of a Compose material3 CompositionLocal, case 15 of
// app.personal.StaticDefaultProvider. Nothing in the tree reads it and the code does not tell which library object it
// is, so a is a plain instance of this holder.
package t1

object m_2 {
    val a get() = this
}
