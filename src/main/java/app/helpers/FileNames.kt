package app.helpers

/** The part of a file name after its last dot, or an empty string when it has none. */
fun String.getExtension(): String = substringAfterLast('.', "")

/** The file name without the part from its last dot on. */
fun String.removeExtension(): String = substringBeforeLast('.')
