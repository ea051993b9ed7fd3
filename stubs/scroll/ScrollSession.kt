// Stand-in for compose-foundation's nested scroll session as the merged scroll lambda reads it: its scrolling logic.
package scroll

open class ScrollSession(@JvmField val logic: ScrollNode.Logic)
