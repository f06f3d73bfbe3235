/*
 * Sealed navigation destinations: CybeRexList, or Finished carrying a fromUp flag.
 */
package app.learning6

sealed class NavigationTarget {
    data object CybeRexList : NavigationTarget()
    data class Finished(val fromUp: Boolean) : NavigationTarget()
}
