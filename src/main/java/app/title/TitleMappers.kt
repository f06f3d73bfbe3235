package app.title

import app.error.LocalizedString
import com.calvinor.android.database.model.DbLocalizedString2

/**
 * Node titles as the stored navigation keeps them; language, text and translations are copied as
 * they are.
 */
fun LocalizedString.toDbTitle(): DbLocalizedString2 = DbLocalizedString2(lang, value, translations)

fun DbLocalizedString2.toDomainTitle(): LocalizedString = LocalizedString(lang, value, translations)
