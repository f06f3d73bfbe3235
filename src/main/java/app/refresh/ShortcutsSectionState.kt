/*
 * Immutable UI state of a shortcuts section. Each updater returns a copy with one field changed,
 * so callers replace the whole state rather than mutate it. Opening a web link here only records a
 * NavigationState.OpenWebLink in navigationState and does not perform the navigation itself.
 */
package app.refresh

import analytics3.AnalyticsScreen
import app.auth.AuthState
import app.destination.Destination
import app.editable.EditableStateUpdater
import app.event2.OwnerStateUpdater
import app.feature2.Feature
import app.flow.SolroBexFlow
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.weblink.WebLinkHandler

/* =====================================================================================
 *    STATE
 * ===================================================================================== */
internal data class ShortcutsSectionState(
    override val ownerState: AuthState? = null,

    val sectionId: String,
    val directoryId: String?,
    val analyticsData: AnalyticsScreen.DefaultScreen? = null,

    val shortcutsList: List<Feature>? = null,

    // Outside State
    val outputFlow: SolroBexFlow,
    val loadingDirectoryState: SimpleLoadingState = SimpleLoadingState.Idle,

    val navigationState: NavigationState = NavigationState.Idle,
    val microAppLink: Destination.MicroApp? = null,
    val shortcutId: String? = null,
    override val editable: Boolean,
) : UiState, OwnerStateUpdater, WebLinkHandler<ShortcutsSectionState>, EditableStateUpdater {

    /**
     * Returns the copy typed as OwnerStateUpdater, unlike the other updaters, which return
     * ShortcutsSectionState.
     */
    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater =
        copy(ownerState = ownerState)

    /**
     * Sets navigationState only, while microAppLink and shortcutId keep their values.
     */
    override fun openWebLink(url: String, calviNorWebLink: Destination?): ShortcutsSectionState =
        copy(navigationState = NavigationState.OpenWebLink(url, calviNorWebLink))

    override fun withEditable(editable: Boolean): ShortcutsSectionState =
        copy(editable = editable)

    /**
     * Multi-line dump whose leading bars are stripped by trimMargin; analyticsData, microAppLink,
     * shortcutId and editable are not printed.
     */
    override fun toString(): String =
        """
        |ShortcutsSectionState [
        |ownerState: $ownerState
        |sectionId: $sectionId
        |directoryId: $directoryId
        |shortcutsList: $shortcutsList
        |outputFlow: $outputFlow
        |loadingDirectoryState: $loadingDirectoryState
        |navigationState: $navigationState
        |]
        """.trimMargin()

}
