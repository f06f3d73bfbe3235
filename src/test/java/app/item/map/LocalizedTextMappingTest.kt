/*
 * Checks toLocalizedText on the journey rich-text preview. A complete value maps to
 * JourneyRichTextPreview, and a value missing a field maps to null and sends one report to the
 * registered ErrorReporter, whose metadata names the missing field.
 */
package app.item.map

import app.journey.JourneyRichTextPreview
import app.logging2.ErrorReporter
import app.logging2.Log2
import app.logging2.LogMonitorRegistry
import journeys.models.ApiLocalizedRichTextPreview
import journeys.models.ApiLocalizedRichTextPreviewValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LocalizedTextMappingTest {

    @Test
    fun mapsAJourneyTextAndReportsTheFirstMissingMandatoryField() {
        val reports = mutableListOf<Log2>()
        // The reporter is registered on a shared registry and collects every report this test
        // causes.
        LogMonitorRegistry.register(object : ErrorReporter {
            override fun report(log: Log2) {
                reports += log
            }
        })

        val mapped = ApiLocalizedRichTextPreview("fr", ApiLocalizedRichTextPreviewValue("Bonjour")).toLocalizedText()
        assertEquals(JourneyRichTextPreview(lang = "fr", value = "Bonjour"), mapped)
        assertEquals(0, reports.size)

        // Each of these inputs lacks one field and gives one report: first lang, then value.text.
        assertNull(ApiLocalizedRichTextPreview(null, ApiLocalizedRichTextPreviewValue("Bonjour")).toLocalizedText())
        assertNull(ApiLocalizedRichTextPreview("fr", ApiLocalizedRichTextPreviewValue(null)).toLocalizedText())
        assertEquals(listOf("lang", "value.text"), reports.map { it.metadata["missingField"] })
    }
}
