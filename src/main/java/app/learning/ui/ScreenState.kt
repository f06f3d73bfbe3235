/*
 * Navigation outcome carried by Data: stay idle or open a training URL.
 */
package app.learning.ui

sealed class ScreenState {
    data object Idle : ScreenState()
    data class OpenTraining(val url: String) : ScreenState()
}
