// Stand-in for glance's internal Session base (R8 name): the object a session manager keeps per key.
package h6

open class l
