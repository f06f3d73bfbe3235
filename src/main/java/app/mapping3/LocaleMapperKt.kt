package app.mapping3

import app.error.LocalizedString
import app.error.OptionalLocalizedString
import app.network.error.ApiLocalizedString

/**
 * [LocaleMapper.toSessionInfo] as the extension its callers name: null, after a report, when lang
 * or value is missing.
 */
fun ApiLocalizedString.toSessionInfo(): LocalizedString? = LocaleMapper.toSessionInfo(this)

/**
 * [LocaleMapper.toLocalizedResult] as the extension its callers name: null, after a report, when
 * lang is missing.
 */
fun ApiLocalizedString.toLocalizedResult(): OptionalLocalizedString? = LocaleMapper.toLocalizedResult(this)
