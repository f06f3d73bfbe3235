package app.languages

import app.locale.capitalizeFirst

/**
 * Formats a language name for display: its first letter upper-cased, as the pickers list them.
 */
object TextFormatter {
    fun format(text: String): String = text.capitalizeFirst()
}
