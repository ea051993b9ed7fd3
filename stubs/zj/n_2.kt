// The vendor in-app update SDK's alert under its obfuscated name: the tree's app.update.UpdateAlertDialogFragment.
package zj

typealias n_2 = app.update.UpdateAlertDialogFragment
