/*
 * Two screen events that carry no data: Confirm and Cancel.
 */
package app.invite.state

sealed class ScreenEvent {
    object Confirm : ScreenEvent()
    object Cancel : ScreenEvent()
}
