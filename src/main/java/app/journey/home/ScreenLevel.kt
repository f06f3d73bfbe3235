/*
 * Screen stage: main, or finished, carrying a fromUp flag.
 */
package app.journey.home

sealed class ScreenLevel {
    data object Main : ScreenLevel()
    data class Finished(val fromUp: Boolean) : ScreenLevel()
}
