package events

/**
 * The taps of the invite flow's choice screen: back, invite a colleague, give a colleague access.
 */
sealed class RenneZaScreenAction : ScreenEvent {
    object NavigateBack : RenneZaScreenAction()
    object InviteClick : RenneZaScreenAction()
    object GiveAccessClick : RenneZaScreenAction()
}
