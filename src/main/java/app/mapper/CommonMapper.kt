package app.mapper

import app.error.LocalizedString
import app.error.OptionalLocalizedString

/**
 * Copies the localized strings of the user models (app.error) into the stored ones (app.util3) and
 * back, as the stored user mappers (app.mapper6) call it; an optional string's translations without
 * a text are left out on the way back.
 */
object CommonMapper {
    fun toDomainLocalizedString(dtoData: LocalizedString): app.util3.LocalizedString =
        app.util3.LocalizedString(dtoData.lang, dtoData.value, dtoData.translations)

    fun toDtoLocalizedString(domainData: app.util3.LocalizedString): LocalizedString =
        LocalizedString(domainData.lang, domainData.value, domainData.translations)

    fun toDomainOptionalLocalizedString(dtoData: OptionalLocalizedString): app.util3.OptionalLocalizedString =
        app.util3.OptionalLocalizedString(dtoData.lang, dtoData.value, dtoData.translations?.let { LinkedHashMap<String, String?>(it) })

    fun toDtoOptionalLocalizedString(domainData: app.util3.OptionalLocalizedString): OptionalLocalizedString =
        OptionalLocalizedString(
            domainData.lang,
            domainData.value,
            domainData.translations?.let { translations ->
                LinkedHashMap<String, String>().apply {
                    translations.forEach { (lang, text) -> if (text != null) put(lang, text) }
                }
            }
        )
}
