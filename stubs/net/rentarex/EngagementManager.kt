// Stand-in name for Retrofit's retrofit2.Converter (the tree's R8 name for the response converter).
package net.rentarex

typealias EngagementManager = retrofit2.Converter<Any?, Any?>
