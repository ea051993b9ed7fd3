package app.offline.query

/** One entry of the open-source licences list: the library's name, which its row shows. */
class LicenseConfig(val name: String)
