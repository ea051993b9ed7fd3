// Stand-in for an R8-merged holder built around one value.
package mm

class p_2(val value: Any?)
