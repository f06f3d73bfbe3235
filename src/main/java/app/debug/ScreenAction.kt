/*
 * Screen actions, each also a DebugInfoAction; the class is sealed, so a when over ScreenAction is
 * exhaustive across clicks, back, init, token expand, copy and handled acknowledgements.
 */
package app.debug

sealed class ScreenAction : DebugInfoAction {

    data class OnItemClicked(val item: LegalDocType) : ScreenAction()

    data object OnBackPressed : ScreenAction()

    data object Init : ScreenAction()

    data class OnItemClickHandled(val item: LegalDocType) : ScreenAction()

    data object OnTokenExpandClicked : ScreenAction()

    data class OnCopyClicked(val value: String) : ScreenAction()

    data object CopyDebugInfoHandled : ScreenAction()
}
