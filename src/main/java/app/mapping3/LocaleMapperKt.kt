package app.mapping3

import app.core.LanguageCode
import app.error.LocalizedString
import app.error.OptionalLocalizedString
import app.network.error.ApiLocalizedString
import app.network.error.ApiTranslations

/**
 * [LocaleMapper.toSessionInfo] as the extension its callers name: null, after a report, when lang
 * or value is missing.
 */
fun ApiLocalizedString.toSessionInfo(): LocalizedString? = LocaleMapper.toSessionInfo(this)

/**
 * [LocaleMapper.selectLocalizedEntry] as the extension the user mappers name, for their language
 * codes: the first preferred language with a text, else any language with one.
 */
fun ApiTranslations.localize(preferredUserLanguages: List<String>): OptionalLocalizedString? =
    LocaleMapper.selectLocalizedEntry(this, preferredUserLanguages.map { LanguageCode(it, null) })

/**
 * [LocaleMapper.toLocalizedResult] as the extension its callers name: null, after a report, when
 * lang is missing.
 */
fun ApiLocalizedString.toLocalizedResult(): OptionalLocalizedString? = LocaleMapper.toLocalizedResult(this)
