/*
 * Three view states; only Finished carries data, the fromUp flag.
 */
package app.feed.action

sealed class ViewState
{
    data object Idle : ViewState()
    data class Finished(val fromUp: Boolean) : ViewState()
    data object Details : ViewState()
}
