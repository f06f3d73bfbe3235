/*
 * Maps a LocalizedString to a LocalizedStringConfig, taking its language as default and storing
 * its computed value.
 */
package app.helpers

import app.util3.LocalizedString
import app.util3.LocalizedStringConfig

val LocalizedString.toConfig: LocalizedStringConfig
    get() = LocalizedStringConfig(
        defaultTranslation = lang,
        defaultTranslationValue = compute(),
        translations = translations
    )
