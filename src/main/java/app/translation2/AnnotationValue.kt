/*
 * Holds a text together with its original text, locale and hidden flag.
 */
package app.translation2

import java.util.Locale

data class AnnotationValue(
    val originalText: CharSequence?,
    val locale: Locale,
    val text: CharSequence?,
    val hidden: Boolean
) {
    /**
     * Labels the output "Translation", not the class name.
     */
    override fun toString(): String =
        "Translation(originalText=$originalText, locale=$locale, text=$text, hidden=$hidden)"
}
