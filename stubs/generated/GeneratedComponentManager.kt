// Stand-in name for dagger.hilt.internal.GeneratedComponentManager as the files implement it (the member
// named componentManager): generatedComponent hands on to it.
package generated

interface GeneratedComponentManager : dagger.hilt.internal.GeneratedComponentManager<Any> {
    fun componentManager(): Any?

    override fun generatedComponent(): Any = componentManager()!!
}
