package localeutils

import app.locale.TranslatedLocale
import java.util.Locale

/** The language to translate into, from the locale that the user picked. */
fun toTranslatedLocale(locale: Locale): TranslatedLocale = TranslatedLocale(locale.language)

/** The locale of a translation, from the language that it was made in. */
fun toJavaLocale(locale: TranslatedLocale): Locale = Locale(locale.language)
