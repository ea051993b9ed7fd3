// AppCompat's AlertDialog under R8's name.
package j

typealias f_2 = androidx.appcompat.app.AlertDialog
