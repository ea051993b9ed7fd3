// Stand-in name for Gson's com.google.gson.Gson (the tree's R8 name).
package me

typealias m_2 = com.google.gson.Gson
