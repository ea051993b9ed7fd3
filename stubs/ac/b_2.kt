// Material's MaterialAlertDialogBuilder under R8's name, which the update alert takes as a d2.n_2 (AppCompat's
// AlertDialog.Builder, its base): the builder with the theme given.
package ac

import android.content.Context

class b_2(context: Context, theme: Int) : d2.n_2(context, theme)
