package valdenor

/**
 * The personal feed screen's navigation: closed, or showing the feed in a state.
 */
sealed class ValdeNorNavigation {
    data object Close : ValdeNorNavigation()
    data class Show(val state: ValdeNorState) : ValdeNorNavigation()
}
