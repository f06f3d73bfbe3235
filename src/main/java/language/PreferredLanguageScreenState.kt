/*
 * Holds the available languages, creation state and optional preferred language.
 */
package language

import app.creation.CreationState

data class PreferredLanguageScreenState(
    val availableLanguages: List<SearchChannelCommand>,
    val state: CreationState,
    val preferredLanguage: SearchChannelCommand?
)
