/*
 * Shows the locales offered by the injected provider as a radio list and returns the one the user
 * picks to the calling activity. Callers build the launch intent with createIntent, which passes
 * the current language and country. The row whose locale matches both values is shown as selected.
 * Tapping a row finishes with RESULT_OK and the chosen codes under EXTRA_SELECTED_LANGUAGE and
 * EXTRA_SELECTED_COUNTRY. The Up icon finishes with RESULT_CANCELED and no data.
 */
package com.calvinor.android.features.post.ui.save

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.helpers.LanguageCode
import app.helpers.LanguageProvider
import app.helpers.toDisplayName
import resources.ResId
import app.ui.selectable.SelectableItem
import app.ui.selectable.UiSelectableItem
import theme.AppTheme
import app.topbar.NavigationIcon.Up
import app.topbar.TopAppBarState.Regular
import app.topbar.TopNavigation
import app.text.ComponentType
import app.text.ResourceOrString
import java.util.Locale

@AndroidEntryPoint
class SelectLanguageActivity : Hilt_SelectLanguageActivity() {

    /**
     *  The [LanguageProvider] which provides the supported languages
     */
    @Inject
    lateinit var languageProvider: LanguageProvider

    /**
     * The list is built once per creation. Locales are first deduplicated by their display name in
     * their own language, which keeps only the first locale of each name, and then sorted by that
     * same name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are null when createIntent was given a null LanguageCode; in that case no
        // row matches and nothing is shown as selected.
        val lang = intent.extras?.getString(EXTRA_LANGUAGE)
        val country = intent.extras?.getString(EXTRA_COUNTRY)

        // Create a sorted list of locales based on display names
        val locales = languageProvider.availableLocales.distinctBy { locale -> locale.toDisplayName(locale) }.sortedWith(LanguageComparator())
        setContent {
            AppTheme {
                ScaffoldContent(locales, lang, country)
            }
        }
    }

    @Composable
    private fun ScaffoldContent(
        locales: List<Locale>,
        lang: String?,
        country: String?
    ) {
        Scaffold(
            contentWindowInsets = WindowInsets.systemBars,
            topBar = { CloseActivityContent() }
        ) { contentPadding ->
            LanguageListContent(contentPadding, locales, lang, country)
        }
    }

    @Composable
    private fun CloseActivityContent() {
        TopNavigation(
            uiTopNavigation = Regular(
                topNavigationIcon = Up { closeActivity() },
                topAppBarTitle = ResourceOrString.ofResource(ResId.candidate_select_language_label)
            )
        )
    }

    /**
     * A canceled result with no data lets the caller tell backing out apart from a real selection.
     */
    private fun closeActivity() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    @Composable
    private fun LanguageListContent(
        contentPadding: PaddingValues,
        locales: List<Locale>,
        lang: String?,
        country: String?
    ) {
        LazyColumn(
            contentPadding = contentPadding
        ) {
            buildLanguageList(locales, lang, country)
        }
    }

    private fun LazyListScope.buildLanguageList(
        items: List<Locale>,
        lang: String?,
        country: String?
    ) {
        // Items are addressed by index, so each row receives its locale straight from the sorted
        // list.
        items(items.size) { idx ->
            LanguageItemContent(items[idx], lang, country)
        }
    }

    @Composable
    private fun LanguageItemContent(locale: Locale, lang: String?, country: String?) {
        // Selection needs an exact match on both codes. For example, lang "en" with a null country
        // matches no row, because Locale.country is an empty string rather than null when a locale
        // has no country.
        val isSelected = locale.language == lang && locale.country == country
        SelectableItem(
            UiSelectableItem(
                title = ResourceOrString.ofText(locale.toDisplayName(locale)),
                actionDrawable = ComponentType.RadioButton(isSelected) {},
                actionCallback = SelectLanguageAction(locale)
            )
        )
    }

    /**
     * This comparator sorts [Locale] objects alphabetically by display name.
     */
    private class LanguageComparator : Comparator<Locale> {
        /**
         * Each locale is named in its own language, so the order follows those native names.
         * compareValues puts nulls first and otherwise uses natural ordering.
         */
        override fun compare(lhs: Locale, rhs: Locale): Int {
            val lhDisplayName = lhs.toDisplayName(lhs)
            val rhDisplayName = rhs.toDisplayName(rhs)
            return compareValues(lhDisplayName, rhDisplayName)
        }
    }

    /**
     * Returns a separate closure for each row, capturing that row's locale. Running it returns the
     * language and the country, which may be empty, and then closes the screen.
     */
    private fun SelectLanguageAction(locale: Locale): () -> Unit {
        return {
            val resultIntent = Intent()
            resultIntent.putExtra(EXTRA_SELECTED_LANGUAGE, locale.language)
            resultIntent.putExtra(EXTRA_SELECTED_COUNTRY, locale.country)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    companion object {
        /**
         * Only the result keys are public; the input keys are set solely through createIntent.
         */
        private const val EXTRA_LANGUAGE = "com.calvinor.android.extra.LANG"
        private const val EXTRA_COUNTRY = "com.calvinor.android.extra.COUNTRY"
        const val EXTRA_SELECTED_LANGUAGE = "com.calvinor.android.extra.selectedLanguage"
        const val EXTRA_SELECTED_COUNTRY = "com.calvinor.android.extra.selectedCountry"

        /**
         * A function that makes [Intent] to start this activity.
         */
        fun createIntent(context: Context, language: LanguageCode?): Intent {
            val result = Intent(context, SelectLanguageActivity::class.java)
            // A null language stores null values under both keys, so the extras are present but
            // read back as null.
            result.putExtra(EXTRA_LANGUAGE, language?.lang)
            result.putExtra(EXTRA_COUNTRY, language?.country)
            return result
        }
    }
}
