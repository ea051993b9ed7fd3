package app.workspec

// Type converter for AUTOLOGON_LIST: the list is stored comma-joined (see OfflineEntityInserter).
class ListConverters(val kind: Int) {
    companion object {
        @JvmStatic fun fromString(value: String?): List<String>? = value?.split(",")

        @JvmStatic fun stringToList(value: String?): List<String>? = fromString(value)
    }
}
