package contentmodel

import analytics3.AnalyticsEvent
import java.util.Locale

/**
 * What the legacy content screen asks of the content's translation: translate it into [locale]
 * (or toggle a finished one), dismiss its error, or track an event.
 */
sealed class ContentTranslationCommand {
    data class Translate(val locale: Locale) : ContentTranslationCommand()
    object Dismiss : ContentTranslationCommand()
    data class Track(val event: AnalyticsEvent) : ContentTranslationCommand()
}
