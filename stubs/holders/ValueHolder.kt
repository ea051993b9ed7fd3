// Stand-in for an R8-merged compose holder: a single mutable value.
package holders

open class ValueHolder(@JvmField var value: Any? = null)
