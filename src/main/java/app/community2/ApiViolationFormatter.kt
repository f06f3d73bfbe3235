package app.community2

import android.content.Context
import app.di3.ResourceIds
import app.helpers.LanguageProvider
import app.json.fromJsonCalvinor
import com.calvinor.android.http.model.response.ApiErrorViolations
import com.calvinor.android.http.model.response.ApiViolationMatch

object ApiViolationFormatter {

/**
 * Formats API validation violations into a localized error message.
 *
 * @param violations The parsed validation errors returned by the API.
 * @param context Android context for retrieving localized strings.
 * @param languageProvider Provides the languages used to select violation matches.
 * @return The base message followed by the violation details.
 */
@JvmStatic
fun toMessage(violations: ApiErrorViolations, context: Context, languageProvider: LanguageProvider): String {
    val header: String = context.getString(ResourceIds.error_api_message_default)
    val footer: String = context.getString(ResourceIds.success_broadcast_message)
    return formatViolations(violations, languageProvider, header, footer)
}

/**
 * Formats API validation violations into the fallback error message.
 *
 * @param violations The parsed validation errors returned by the API.
 * @param context Android context for retrieving localized strings.
 * @param languageProvider Provides the languages used to select violation matches.
 * @return The base message followed by the violation details.
 */
@JvmStatic
fun toFallbackMessage(violations: ApiErrorViolations, context: Context, languageProvider: LanguageProvider): String {
    val header: String = context.getString(ResourceIds.error_api_fallback_message_default)
    val footer: String = context.getString(ResourceIds.error_api_fallback_message_list_default)
    return formatViolations(violations, languageProvider, header, footer)
}

private fun formatViolations(violations: ApiErrorViolations, languageProvider: LanguageProvider, header: String, footer: String): String {
    // With no violations the message is just the header, without the trailing newline.
    if (violations.violations.isEmpty()) return header

    // Each violation block is preceded by a blank line, so the header is always separated from the
    // first one.
    var message = header + "\n"

    violations.violations.forEach { violation ->
        message += "\n"

        // First language match with occurrences, otherwise any match with occurrences
        val bestMatch: ApiViolationMatch? = languageProvider.languages
            .map { violation.matches?.get(it.underscoreTag) }
            .firstOrNull { it?.occurrences?.isNotEmpty() == true }
            ?: violation.matches?.values?.firstOrNull { it.occurrences.isNotEmpty() }

        bestMatch?.let { match ->
            message += match.occurrences.joinToString(separator = ", ") + "\n"
        }

        violation.explanation?.let { explanation ->
            message += explanation + "\n"
        }
    }

    // The footer is appended only when the API reports more violations than were returned.
    if (violations.hasMoreViolations) message += "\n" + footer

    return message
}

/**
 * Any parse failure yields null, so callers fall back to a message without violation details.
 */
@JvmStatic
fun parseViolations(payload: String): ApiErrorViolations? = try {
    payload.fromJsonCalvinor(ApiErrorViolations::class.java) as ApiErrorViolations?
} catch (e: Exception) {
    null
}
}
