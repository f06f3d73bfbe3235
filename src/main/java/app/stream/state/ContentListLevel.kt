/*
 * Models the list level as Idle, or Finished carrying fromUp.
 */
package app.stream.state

sealed class ContentListLevel {
    data class Finished(val fromUp: Boolean) : ContentListLevel()
    object Idle : ContentListLevel()
}
