package app.kmp.create

/** The singleton of the key-management create screens (binding 40); no caller reads a member yet. */
class KmpCreator
