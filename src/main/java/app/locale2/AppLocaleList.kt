package app.locale2

/**
 * The device's locales in the user's order of preference.
 */
class AppLocaleList(val locales: List<AppLocale>)
