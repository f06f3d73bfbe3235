/*
 * Translates a content item off the main thread. The localized title is translated as plain text,
 * and each widget component's content and title as HTML. The components are then joined into one
 * body string. Translations run one after another in component order, and any failure thrown by
 * translateField ends run early with nothing posted. The finished title and body go to
 * LoadComponentsResultCoroutine on a new Main coroutine.
 */
package com.calvinor.android.features.contentlegacy

import androidx.lifecycle.viewModelScope
import com.calvinor.android.http.model.ApiComponent
import app.feed2.LocalizedString
import app.content.model.ContentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.locale.TranslatedLocale
import app.translation2.TranslationMode

internal class LoadComponentsCoroutine(
    private val content: ContentItem,
    private val viewModel: ContentDetailViewModel,
    private val locale: TranslatedLocale
) {
    suspend fun run() {
        val title = content.localizedTitle?.let { viewModel.translateField(it, locale.language, TranslationMode.DEFAULT) }
        val components = content.widgetComponents
        val translated = ArrayList<ApiComponent>(components.size)
        for (comp in components) {
            val properties = comp.properties
            // Each result is wrapped in a LocalizedString holding only the target language. An
            // empty source field yields a null translation, which is put as is.
            val desc = properties?.content?.let {
                LocalizedString.builder()
                    .put(locale.language, viewModel.translateField(it, locale.language, TranslationMode.HTML))
                    .build()
            }
            val compTitle = comp.title?.let {
                LocalizedString.builder()
                    .put(locale.language, viewModel.translateField(it, locale.language, TranslationMode.HTML))
                    .build()
            }
            // Null properties stay null. Otherwise only their content is replaced.
            val newProps = properties?.copy(content = desc)
            translated.add(comp.copy(properties = newProps, title = compTitle))
        }
        val body = content.joinWidgets(viewModel.languageProvider, translated)
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            LoadComponentsResultCoroutine(viewModel, locale, title, body).run()
        }
    }
}
