/*
 * Publishes a finished content translation as a Success in contentTranslationStore. The parameter
 * named contentId actually receives the translated title, and description receives the joined
 * body.
 */
package com.calvinor.android.features.contentlegacy

import app.content.model.ContentUserTranslation
import app.locale.TranslatedLocale

internal class LoadComponentsResultCoroutine(
    private val viewModel: ContentDetailViewModel,
    private val locale: TranslatedLocale,
    private val contentId: String?,
    private val description: String
) {
    suspend fun run() {
        viewModel.contentTranslationStore.dispatch(
            ContentTranslationAction.Success(ContentUserTranslation(locale, contentId, description))
        )
    }
}
