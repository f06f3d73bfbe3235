/*
 * The screen is either showing details or finished; Finished records a fromUp flag.
 */
package app.zaltatra

sealed class ScreenLevel {
    data object Details : ScreenLevel()
    data class Finished(val fromUp: Boolean) : ScreenLevel()
}
