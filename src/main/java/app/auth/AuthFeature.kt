package app.auth

import app.feature2.Feature
import app.media.DirectoryId
import kotlinx.coroutines.flow.Flow

/**
 * The shortcuts of the homepage's shortcuts section, as ShortcutsMiddleware observes them: each
 * emission is the whole list. The DI graph hands it to ShortcutsSectionViewModel. The shortcut
 * management (JourneyHomeStore's middlewares) also observes the features and a directory's entries
 * that can be chosen, and saves the chosen list.
 */
interface AuthFeature {
    fun observeShortcuts(): Flow<List<Feature>>

    fun observeShortcuts(directoryId: DirectoryId): Flow<List<Feature>>

    fun observeFeatureShortcuts(): Flow<List<Feature>>

    suspend fun updateShortcuts(shortcuts: List<Feature>)
}
