// Stand-in for play-services-oss-licenses' License entry (R8 names): v is the offset and w the length of the
// licence text inside the raw "third_party_licenses" resource; name is the library it covers.
package gb

class x1_2(@JvmField val v: Long, @JvmField val w: Int, @JvmField val name: String = "") {
    override fun toString() = name
}
