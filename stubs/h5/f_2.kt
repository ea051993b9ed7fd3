// Stand-in for androidx.core's ContentInfoCompat under its R8 name: holds its Compat implementation.
package h5

class f_2(val compat: e_2)
