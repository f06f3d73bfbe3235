/*
 * Builds initials from the first two whitespace-separated words, for example "  ada lovelace
 * byron" gives "AL".
 */
package chat.util

import java.util.Locale

fun String.capitalizeWords(): String {
    return this
        .trim()
        .split(Regex("\\s+"))
        .take(2)
        .joinToString("") { word ->
            word.take(1).uppercase(Locale.ROOT)
        }
}
