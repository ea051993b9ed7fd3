// Stand-in name for Gson's com.google.gson.JsonIOException (the tree's R8 name).
package me

typealias r_2 = com.google.gson.JsonIOException
