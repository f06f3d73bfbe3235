/*
 * Immutable snapshot of the home screen: signed-in owner, screen stage, three shortcut lists, the
 * current directory and its id, and the directory loading status. Changes are made by copying, as
 * withOwnerState does, and create supplies the starting value.
 */
package app.journey.home

import app.auth.AuthState
import app.event2.OwnerStateUpdater
import app.feature2.Feature
import app.media.Directory
import app.media.DirectoryId
import app.store3.SimpleLoadingState
import app.store3.UiState

data class JourneyHomeState(override val ownerState: AuthState?,
                            val screenLevel: ScreenLevel,
                            val shortcutsSelectedList: List<Feature>? = null,
                            val featureShortcutList: List<Feature>? = null,
                            val directoryId: DirectoryId? = null,
                            val directory: Directory? = null,
                            val directoryShortcutList: List<Feature>? = null,
                            val loadingDirectoryState: SimpleLoadingState = SimpleLoadingState.Idle
) : UiState,
        OwnerStateUpdater {

    /**
     * Multi-line dump with one field per line; trimMargin strips everything up to and including
     * each leading pipe.
     */
    override fun toString(): String {
        return """
    |JourneyHomeState [
    |ownerState: $ownerState
    |screenLevel: $screenLevel
    |shortcutsSelectedList: $shortcutsSelectedList
    |featureShortcutList: $featureShortcutList
    |directoryId: $directoryId
    |directory: $directory
    |directoryShortcutList: $directoryShortcutList
    |loadingDirectoryState: $loadingDirectoryState
    |]
    """.trimMargin()
    }


    override fun withOwnerState(ownerState: AuthState?): OwnerStateUpdater = copy(ownerState = ownerState)


    companion object {
        // Starts with no owner on the main level, and every other field keeps its default of null
        // or Idle.
        fun create() = JourneyHomeState(ownerState = null, screenLevel = ScreenLevel.Main)
    }
}
