package app.player.state

/**
 * Whether a panel of the video details screen shows its full content.
 */
enum class ExpansionState {
    EXPANDED,
    COLLAPSED,
}
