package ui2

/** The activity that hosts the navigation sheet and shows the section picked in it. */
interface NavigationHost
