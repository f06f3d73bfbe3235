/*
 * Sealed set of feature actions: idle, translate to a locale, or track an analytics event.
 */
package app.content.model

import analytics3.AnalyticsEvent
import java.util.Locale

sealed class Feature {
    object Idle : Feature()
    data class Translate(val locale: Locale) : Feature()
    data class TrackTranslationFeature(val event: AnalyticsEvent) : Feature()
}
