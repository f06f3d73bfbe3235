/*
 * Builds header values for the API version, a weighted Accept-Language list and Bearer
 * authorization.
 */
package app.api

import app.helpers.LanguageCode

object HeaderUtils {

    @JvmStatic
    fun currentApiVersion(): String = ApiVersion.Current.apiVersion

    @JvmStatic
    fun acceptLanguageHeader(languages: List<LanguageCode>): String {
        val base = languages.map { it.languageTag }
        val codes = base + "*"
        val numberOfCodes = codes.size
        // Example: [en, fr] gives en,fr;q=0.66,*;q=0.33, because 2*100/3 truncates to 66; an empty
        // list gives just *.
        return codes
            .mapIndexed { index, code -> if (index != 0) "$code;q=${((numberOfCodes - index) * 100 / numberOfCodes).toDouble() / 100}" else code }
            .reduce { acc, c -> "$acc,$c" }
    }

    @JvmStatic
    fun bearerHeader(authToken: String) = "Bearer $authToken"
}
