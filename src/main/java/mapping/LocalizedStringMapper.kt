/*
 * Converts localized strings between the API and domain models, carrying lang, value and the
 * translations map. Null translations stay null in every direction.
 */
package mapping

import app.util3.LocalizedString
import app.util3.OptionalLocalizedString
import com.calvinor.android.http.model.ApiLocalizedString2
import com.calvinor.android.http.model.ApiOptionalLocalizedString2
import com.calvinor.android.http.model.ApiTranslations

object LocalizedStringMapper {

    fun toApi(string: LocalizedString) = ApiLocalizedString2(
        lang = string.lang,
        value = string.value,
        translations = string.translations?.let { idMap -> ApiTranslations(idMap) },
    )

    fun toDomain(string: ApiLocalizedString2) = LocalizedString(
        lang = string.lang,
        value = string.value,
        translations = string.translations?.data,
    )

    fun toDomainOptional(string: ApiOptionalLocalizedString2) = OptionalLocalizedString(
        lang = string.lang,
        value = string.value,
        translations = string.translations?.data?.let { LinkedHashMap<String, String?>(it) },
    )

    fun toDomainOrNull(string: ApiOptionalLocalizedString2): LocalizedString? {
        // A null value makes the whole result null, which discards lang and translations.
        val value = string.value ?: return null
        return LocalizedString(
            lang = string.lang,
            value = value,
            translations = string.translations?.data,
        )
    }
}

fun ApiLocalizedString2.toDomain(): LocalizedString = LocalizedStringMapper.toDomain(this)
