/*
 * Copies lang and value unchanged between the stored and domain rich-text previews; toCoordinate
 * reads, toPoint writes.
 */
package app.mapper2

import app.journey.JourneyRichTextPreview
import app.storage.journeys.DbJourneyRichTextPreview

fun DbJourneyRichTextPreview.toCoordinate(): JourneyRichTextPreview = JourneyRichTextPreview(
    lang = lang,
    value = value,
)

fun JourneyRichTextPreview.toPoint(): DbJourneyRichTextPreview = DbJourneyRichTextPreview(
    lang = lang,
    value = value,
)
