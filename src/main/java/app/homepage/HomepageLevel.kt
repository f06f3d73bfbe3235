/*
 * Main homepage level, or finished with a fromUp flag.
 */
package app.homepage

sealed class HomepageLevel {
    data object Main : HomepageLevel()
    data class Finished(val fromUp: Boolean) : HomepageLevel()
}
