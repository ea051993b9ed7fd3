// AppCompat's ContextThemeWrapper under R8's name (the update alert inflates its view in the alert's theme).
package n

typealias c_2 = androidx.appcompat.view.ContextThemeWrapper
