package utils

/**
 * The text to show for a given string: the string itself, or null when it is blank.
 */
fun displayTextOf(text: String): String? = text.ifBlank { null }
