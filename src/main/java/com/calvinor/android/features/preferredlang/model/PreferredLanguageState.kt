package com.calvinor.android.features.preferredlang.model

import app.auth.Owner
import app.store3.SimpleLoadingState
import java.util.Locale

/**
 * What the store keeps: the step the flow is on and whether the languages are loading.
 */
data class PreferredLanguageContent(
    val step: PreferredLanguageStep,
    val uiState: SimpleLoadingState
)

/**
 * A content language by its tag, named in its own language (null when the tag names none).
 */
data class PreferredLanguageItem(val tag: String, val name: String?)

/** The picked row of the list, by the name the list shows. */
data class PreferredLanguageSelection(val language: String)

/**
 * The shown state: the store's content, the names of the organisation's languages, the row of the
 * current language among them and the current language itself.
 */
data class PreferredLanguageState(
    val content: PreferredLanguageContent,
    val items: List<String>,
    val selection: PreferredLanguageSelection?,
    val language: PreferredLanguageItem?
)

fun preferredLanguageItem(tag: String): PreferredLanguageItem {
    val locale = Locale.forLanguageTag(tag)
    return PreferredLanguageItem(tag, locale.getDisplayName(locale).ifEmpty { null })
}

/** The organisation's available content languages, in its order, those without a name left out. */
fun Owner.availableLanguages(): List<PreferredLanguageItem> =
    organizationInfo.availableLangs.orEmpty().filterIsInstance<String>().map(::preferredLanguageItem)
        .filter { it.name != null }
