package app.auth

import app.feature2.Feature
import kotlinx.coroutines.flow.Flow

/**
 * The shortcuts of the homepage's shortcuts section, as ShortcutsMiddleware observes them: each
 * emission is the whole list. The DI graph hands it to ShortcutsSectionViewModel.
 */
interface AuthFeature {
    fun observeShortcuts(): Flow<List<Feature>>
}
