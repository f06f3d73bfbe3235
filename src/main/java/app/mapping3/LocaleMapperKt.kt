package app.mapping3

import app.error.LocalizedString
import app.network.error.ApiLocalizedString

/**
 * [LocaleMapper.toSessionInfo] as the extension its callers name: null, after a report, when lang
 * or value is missing.
 */
fun ApiLocalizedString.toSessionInfo(): LocalizedString? = LocaleMapper.toSessionInfo(this)
