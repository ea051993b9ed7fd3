package app.web

/** What the fragment component does for WebFragment (Hilt's generated-injector shape). */
internal interface WebFragment_GeneratedInjector {
    fun injectWebFragment(webFragment: WebFragment)
}
