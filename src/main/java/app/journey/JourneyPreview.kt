/*
 * Summarises one journey with its id, a required title and an optional description.
 */
package app.journey

import app.error.OptionalLocalizedString
import app.error.LocalizedString

data class JourneyPreview(
    val id: JourneyId,
    val title: LocalizedString,
    val description: OptionalLocalizedString?,
)
