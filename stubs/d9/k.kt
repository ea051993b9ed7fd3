// Stand-in for WorkManager's WorkGenerationalId under its obfuscated name.
package d9

data class k(val workSpecId: String, val generation: Int)
