package app.shortcuts

import app.feature2.Feature
import app.mobileconfig2.MobileConfiguration
import kotlinx.coroutines.flow.Flow

/**
 * The stored homepage shortcuts, as DatabaseShortcutRepository keeps them: the configuration given
 * resolves the features' titles; a submitted list replaces the stored one, in its order, and
 * refresh clears it (DatabaseCleaner).
 */
interface ContentSource {
    fun observeState(state: MobileConfiguration): Flow<List<Feature>>

    fun submitItems(shortcuts: List<Feature>)

    fun currentItems(state: MobileConfiguration): List<Feature>

    fun refresh()
}
