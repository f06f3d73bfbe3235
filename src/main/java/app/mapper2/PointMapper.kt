package app.mapper2

import app.journey.JourneyRichTextPreview
import app.storage.journeys.RichTextPreview

/**
 * Copies lang and value unchanged; toPoint is the reverse.
 */
fun RichTextPreview.toCoordinate(): JourneyRichTextPreview = JourneyRichTextPreview(
    lang = lang,
    value = value,
)

fun JourneyRichTextPreview.toPoint(): RichTextPreview = RichTextPreview(
    lang = lang,
    value = value,
)
