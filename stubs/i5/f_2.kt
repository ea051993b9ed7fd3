// Stand-in for an R8-merged media-session/accessibility callback holder built around its owner.
package i5

class f_2(val owner: Any?)
