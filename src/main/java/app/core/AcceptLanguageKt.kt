/*
 * Joins language tags and a trailing "*" wildcard into an Accept-Language header value.
 */
package app.core

import app.helpers.LanguageCode

fun List<LanguageCode>.toAcceptLanguageHeader(): String {
    val languages = map { it.languageTag } + "*"
    val total = languages.size
    return languages.mapIndexed { i, language ->
        if (0 == i) language else "$language;q=${((total - i) * 100 / total).toDouble() / 100}"
    }.reduce { acc, s -> "$acc,$s" }
}
