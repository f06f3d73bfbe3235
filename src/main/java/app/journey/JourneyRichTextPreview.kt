/*
 * Pairs a lang string with its text value, and neither may be null.
 */
package app.journey

data class JourneyRichTextPreview(
    val lang: String,
    val value: String
)
